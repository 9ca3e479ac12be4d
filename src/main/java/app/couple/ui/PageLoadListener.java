/*
 * Reacts to Firestore snapshot updates for one page of one of four paged lists kept on
 * SMainActivity: mode 0 uses the balance fields, 1 the ofm fields, 2 the cq fields, and any other
 * value the loveStory fields. Each branch runs the same steps on three activity maps keyed by page
 * index (listener registrations, parsed items, last document), then rebuilds the activity's item
 * list and notifies its adapter. An error removes the page's registration, a short page prunes
 * every higher page, and a changed page boundary makes the activity load the next page again. All
 * shared state lives on the activity.
 */
package app.couple.ui;

import android.os.Handler;
import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import princ.lifestyle.CoupleWidget.SMainActivity;

/**
 * Snapshot listener for one page of a paged list in {@link SMainActivity}.
 * The mode selects which of the activity's lists the page belongs to.
 * A page with fewer than 20 documents ends the list, so any later pages are dropped.
 */
public final class PageLoadListener implements EventListener<QuerySnapshot> {
    /**
     * Read only by the switch in onEvent and fixed at construction, so one instance always serves
     * the same list and posts the same pair of MainActivityTask codes.
     */
    public final int mode;
    public final SMainActivity activity;
    /**
     * Zero-based page index, used as the key into the chosen list's three maps; page 0 also gets
     * first-load handling: its failure marks the whole list failed, and its arrival can dismiss
     * the loading overlay.
     */
    public final int page;
    /**
     * Only stores the values; the activity attaches this listener to a query and keeps the
     * returned registration in its listener map under the same page.
     */
    public PageLoadListener(SMainActivity activity, int page, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException error) {
        // Each case ends in a return, so no branch falls through into the next list's handling.
        switch (this.mode) {
            case 0:
                QuerySnapshot value = snapshot;
                SMainActivity activity = this.activity;
                // Local aliases to the activity's live maps, so every put and remove below changes
                // the activity's state directly.
                HashMap listeners = activity.balanceListeners;
                HashMap pageDocs = activity.balanceDocs;
                HashMap lastDocs = activity.balanceLastDocs;

                // Checked before any work, so a callback arriving after the activity is no longer
                // alive touches neither the maps nor the adapter.
                if (!activity.isAlive()) {
                    Log.d("SMainActivity", "Activity is not valid, skipping update");
                    return;
                }

                // For a page after the first arriving while paging is in progress, a code 4 task
                // is posted 500 ms later; this runs before the error check, so it is posted on
                // failure too.
                if (page > 0 && activity.balancePaging) {
                    new Handler().postDelayed(new MainActivityTask(activity, 4), 500L);
                }

                // A failed listen ends this page's registration: it is removed from Firestore and
                // from the map, so a later load can register the page afresh.
                if (error != null) {
                    Log.w("SMainActivity", "Listen failed for page " + page, error);

                    if (activity.isAlive()) {
                        ListenerRegistration registration = (ListenerRegistration) listeners.get(page);
                        if (registration != null) {
                            registration.remove();
                        }
                        listeners.remove(page);

                        // A later page failing only stops paging and hides the footer, leaving
                        // loaded pages on screen; page 0 failing marks the list failed, clears
                        // loading and the overlay flag, and refreshes the empty state.
                        if (page > 0) {
                            if (activity.balanceAdapter != null) {
                                activity.balanceAdapter.setFooterShown(false);
                            }
                            activity.balancePaging = false;
                        } else {
                            activity.balanceLoadFailed = true;
                            activity.setLoading(false);
                            activity.loadingOverlayShown = false;
                            activity.refreshBalanceEmptyState();
                        }
                    }
                    return;
                }

                // A null snapshot without an error is ignored, and the list keeps its previous
                // content.
                if (value == null || !activity.isAlive()) {
                    return;
                }

                // A successful snapshot clears any earlier page-0 failure flag.
                activity.balanceLoadFailed = false;
                List<DocumentSnapshot> docs = value.getDocuments();
                ArrayList parsed = new ArrayList();
                // Each document is parsed separately; one that throws is logged by id and skipped,
                // so parsed can be shorter than docs. The page-size test below uses docs.size(),
                // not the parsed count.
                for (DocumentSnapshot documentSnapshot : docs) {
                    try {
                        parsed.add(QuizAnswer.fromSnapshot(documentSnapshot));
                    } catch (Exception e) {
                        Log.w("SMainActivity", "Balance parse failed : " + documentSnapshot.getId(), e);
                    }
                }

                // The boundary recorded for this page before this update, kept so a changed
                // boundary can be detected after the list is rebuilt.
                DocumentSnapshot lastDoc = (DocumentSnapshot) lastDocs.get(page);
                String oldLastId = lastDoc != null ? lastDoc.getId() : null;

                String newLastId;
                if (!docs.isEmpty()) {
                    newLastId = ((DocumentSnapshot) android.support.v4.media.session.f_2.g(1, docs)).getId();
                } else {
                    newLastId = null;
                }

                // An empty page drops its entry instead of storing null, so lastDocs.get(page) is
                // null afterwards and the next-page reload below cannot run.
                if (!docs.isEmpty()) {
                    lastDocs.put(page, (DocumentSnapshot) android.support.v4.media.session.f_2.g(1, docs));
                } else {
                    lastDocs.remove(page);
                }

                // Replaces the page's items outright, since each QuerySnapshot carries the page's
                // full current result, not a delta.
                pageDocs.put(page, parsed);

                // The count only grows here: page 2 arriving with a count of 1 raises it to 3,
                // while page 0 arriving with a count of 3 leaves 3.
                int pageCount = activity.balancePageCount;
                int temp = page + 1;
                activity.balancePageCount = Math.max(pageCount, temp);

                // Computed after the put, so the key set always holds at least this page and
                // Collections.max never sees an empty set; true when no higher page is stored.
                Set<Integer> keySet = pageDocs.keySet();
                boolean isLastPage = page == ((Integer) Collections.max(keySet)).intValue();

                // On a short page, keys above this page are collected from both the items map and
                // the listener map, because a higher page may be registered without having
                // delivered a snapshot yet.
                if (docs.size() < 20) {
                    activity.balanceHasMore = true;
                    HashSet<Integer> stalePages = new HashSet<>();
                    Iterator<Integer> docKeys = pageDocs.keySet().iterator();
                    while (docKeys.hasNext()) {
                        Integer key = docKeys.next();
                        if (key.intValue() > page) {
                            stalePages.add(key);
                        }
                    }

                    Iterator<Integer> listenerKeys = listeners.keySet().iterator();
                    while (listenerKeys.hasNext()) {
                        Integer key = listenerKeys.next();
                        if (key.intValue() > page) {
                            stalePages.add(key);
                        }
                    }

                    // Each stale page loses its registration, items and last document together,
                    // keeping the three maps in step. Example: page 1 returns 12 documents while
                    // pages 2 and 3 exist; both are removed.
                    if (!stalePages.isEmpty()) {
                        for (Integer stalePage : stalePages) {
                            ListenerRegistration staleRegistration = (ListenerRegistration) listeners.get(stalePage);
                            if (staleRegistration != null) {
                                staleRegistration.remove();
                            }
                            listeners.remove(stalePage);
                            pageDocs.remove(stalePage);
                            lastDocs.remove(stalePage);
                        }

                        // The count becomes the highest remaining key plus one, or 0 with none
                        // left, and the current page is clamped into 0..count-1. Example: pages 0
                        // and 1 remain, count 2, current page 3 becomes 1.
                        int nextPageCount = pageDocs.isEmpty() ? 0 : ((Integer) Collections.max(pageDocs.keySet())).intValue() + 1;
                        activity.balancePageCount = nextPageCount;
                        activity.balanceCurrentPage = Math.min(activity.balanceCurrentPage, Math.max(0, nextPageCount - 1));
                        // Any pending paging request is cancelled and its footer hidden, since all
                        // pages above this one have just been removed.
                        if (activity.balancePaging) {
                            activity.balancePaging = false;
                            StoryAdapter storyAdapter = activity.balanceAdapter;
                            if (storyAdapter != null) {
                                storyAdapter.setFooterShown(false);
                            }
                        }
                    }
                } else if (isLastPage) {
                    activity.balanceHasMore = false;
                }

                ArrayList items = activity.balanceItems;
                ArrayList merged = new ArrayList();
                HashSet seenIds = new HashSet();
                // TreeSet walks page keys in ascending order, which HashMap does not guarantee, so
                // items appear page by page. seenIds.add is false for an id already placed, so a
                // document present in two pages, e.g. after shifting between snapshots, keeps only
                // its first position.
                Iterator<Integer> pageKeys = new TreeSet(pageDocs.keySet()).iterator();
                while (pageKeys.hasNext()) {
                    Integer pageKey = pageKeys.next();
                    List pageItems = (List) pageDocs.get(pageKey);
                    if (pageItems != null) {
                        for (Object item : pageItems) {
                            if (seenIds.add(((QuizAnswer) item).documentId)) {
                                merged.add(item);
                            }
                        }
                    }
                }

                // The activity receives a new id set, while items is cleared and refilled in place
                // so the adapter keeps the same list object across notifyDataSetChanged.
                activity.balanceIds = seenIds;
                items.clear();
                items.addAll(merged);
                activity.balanceAdapter.notifyDataSetChanged();

                // Runs only when this page had a recorded last document, its id has changed, and
                // the page is still non-empty; then a registered next-page listener is removed and
                // loadBalancePage is asked for page + 1. With no next page registered, nothing is
                // reloaded.
                if (oldLastId != null && !oldLastId.equals(newLastId) && lastDocs.get(page) != null) {
                    ListenerRegistration nextRegistration = (ListenerRegistration) listeners.get(temp);
                    if (nextRegistration != null) {
                        nextRegistration.remove();
                        listeners.remove(temp);
                        activity.loadBalancePage(temp, false);
                    }
                }

                // When page 0 arrives while the overlay flag is set, a code 5 task is posted 100
                // ms later; both paths return.
                if (page == 0 && activity.loadingOverlayShown) {
                    new Handler().postDelayed(new MainActivityTask(activity, 5), 100L);
                    return;
                }
                return;
            // Same sequence as the balance case on the ofm maps, with PostData items deduplicated
            // by docId, task codes 2 and 3, and the ofmAdapter footer.
            case 1:
                QuerySnapshot value2 = snapshot;
                SMainActivity activity2 = this.activity;
                HashMap listeners2 = activity2.ofmListeners;
                HashMap pageDocs2 = activity2.ofmDocs;
                HashMap lastDocs2 = activity2.ofmLastDocs;

                if (!activity2.isAlive()) {
                    Log.d("SMainActivity", "Activity is not valid, skipping update");
                    return;
                }

                // Paging follow-up with code 2, posted before the error check as in the balance
                // case.
                if (page > 0 && activity2.ofmPaging) {
                    new Handler().postDelayed(new MainActivityTask(activity2, 2), 500L);
                }

                // A later page failing only clears ofmPaging and the footer; page 0 failing sets
                // ofmLoadFailed, clears loading and refreshes the ofm empty state.
                if (error != null) {
                    Log.w("SMainActivity", "Listen failed for page " + page, error);

                    if (activity2.isAlive()) {
                        ListenerRegistration registration = (ListenerRegistration) listeners2.get(page);
                        if (registration != null) {
                            registration.remove();
                        }
                        listeners2.remove(page);

                        if (page > 0) {
                            if (activity2.ofmAdapter != null) {
                                activity2.ofmAdapter.setFooterShown(false);
                            }
                            activity2.ofmPaging = false;
                        } else {
                            activity2.ofmLoadFailed = true;
                            activity2.setLoading(false);
                            activity2.loadingOverlayShown = false;
                            activity2.refreshOfmEmptyState();
                        }
                    }
                    return;
                }

                if (value2 == null || !activity2.isAlive()) {
                    return;
                }

                activity2.ofmLoadFailed = false;
                List<DocumentSnapshot> documents2 = value2.getDocuments();
                ArrayList parsed2 = new ArrayList();
                // No try here: if PostData.fromSnapshot throws, onEvent exits before any map or
                // boundary is touched, so the page keeps its previous items and last document.
                for (Object documentSnapshot2 : documents2) {
                    parsed2.add(PostData.fromSnapshot((DocumentSnapshot) documentSnapshot2));
                }

                // Previous boundary id for this page, or null on its first delivery, which keeps
                // the reload check at the end from firing.
                DocumentSnapshot lastDoc2 = (DocumentSnapshot) lastDocs2.get(page);
                String oldLastId2 = lastDoc2 != null 
                    ? lastDoc2.getId() 
                    : null;

                String newLastId2 = !documents2.isEmpty() 
                    ? ((DocumentSnapshot) android.support.v4.media.session.f_2.g(1, documents2)).getId() 
                    : null;

                // Empty pages drop their boundary entry rather than storing null.
                if (!documents2.isEmpty()) {
                    lastDocs2.put(page, (DocumentSnapshot) android.support.v4.media.session.f_2.g(1, documents2));
                } else {
                    lastDocs2.remove(page);
                }

                pageDocs2.put(page, parsed2);

                int oldPageCount2 = activity2.ofmPageCount;
                int temp2 = page + 1;
                // Count grows to at least page + 1 and is only lowered by pruning below.
                activity2.ofmPageCount = Math.max(oldPageCount2, temp2);

                boolean isLastPage2 = page == ((Integer) Collections.max(pageDocs2.keySet())).intValue();

                // Short-page pruning over both maps, as in the balance case.
                if (documents2.size() < 20) {
                    activity2.ofmHasMore = true;
                    HashSet<Integer> stalePages = new HashSet<>();

                    Iterator<Integer> docKeys = pageDocs2.keySet().iterator();
                    while (docKeys.hasNext()) {
                        Integer key = docKeys.next();
                        if (key.intValue() > page) {
                            stalePages.add(key);
                        }
                    }

                    Iterator<Integer> listenerKeys = listeners2.keySet().iterator();
                    while (listenerKeys.hasNext()) {
                        Integer key = listenerKeys.next();
                        if (key.intValue() > page) {
                            stalePages.add(key);
                        }
                    }

                    if (!stalePages.isEmpty()) {
                        for (Integer stalePage : stalePages) {
                            ListenerRegistration staleRegistration = (ListenerRegistration) listeners2.get(stalePage);
                            if (staleRegistration != null) {
                                staleRegistration.remove();
                            }
                            listeners2.remove(stalePage);
                            pageDocs2.remove(stalePage);
                            lastDocs2.remove(stalePage);
                        }

                        // Recomputed count and clamped current page after pruning, e.g. only page
                        // 0 left gives count 1 and current page 0.
                        int nextPageCount2 = pageDocs2.isEmpty() ? 0 : ((Integer) Collections.max(pageDocs2.keySet())).intValue() + 1;
                        activity2.ofmPageCount = nextPageCount2;
                        activity2.ofmCurrentPage = Math.min(activity2.ofmCurrentPage, Math.max(0, nextPageCount2 - 1));
                        if (activity2.ofmPaging) {
                            activity2.ofmPaging = false;
                            LoveStoryAdapter loveStoryAdapter = activity2.ofmAdapter;
                            if (loveStoryAdapter != null) {
                                loveStoryAdapter.setFooterShown(false);
                            }
                        }
                    }
                } else if (isLastPage2) {
                    activity2.ofmHasMore = false;
                }

                ArrayList items2 = activity2.ofmItems;
                ArrayList merged2 = new ArrayList();
                HashSet seenIds2 = new HashSet();

                // Ascending page order with first-occurrence deduplication by docId.
                Iterator<Integer> pageKeys2 = new TreeSet(pageDocs2.keySet()).iterator();
                while (pageKeys2.hasNext()) {
                    Integer pageKey = pageKeys2.next();
                    List pageItems = (List) pageDocs2.get(pageKey);
                    if (pageItems != null) {
                        for (Object item : pageItems) {
                            if (seenIds2.add(((PostData) item).docId)) {
                                merged2.add(item);
                            }
                        }
                    }
                }

                // Same replace-then-refill order as the balance case before the adapter is
                // notified.
                activity2.ofmIds = seenIds2;
                items2.clear();
                items2.addAll(merged2);

                activity2.ofmAdapter.notifyDataSetChanged();
                // Logs the parsed count, whether the snapshot came from the local cache, and the
                // page count after any pruning.
                Log.d("SMainActivity", "Page " + page + " loaded. Items: " + parsed2.size() + ", From cache: " + value2.getMetadata().isFromCache() + ", Total pages: " + activity2.ofmPageCount);

                // Boundary-change reload of the next ofm page through loadOfmPage, under the same
                // three conditions as the balance case.
                if (oldLastId2 != null && !oldLastId2.equals(newLastId2) && lastDocs2.get(page) != null) {
                    ListenerRegistration nextRegistration = (ListenerRegistration) listeners2.get(temp2);
                    if (nextRegistration != null) {
                        nextRegistration.remove();
                        listeners2.remove(temp2);
                        activity2.loadOfmPage(temp2, false);
                    }
                }

                // First-page overlay follow-up uses code 3, posted after 100 ms.
                if (page == 0 && activity2.loadingOverlayShown) {
                    new Handler().postDelayed(new MainActivityTask(activity2, 3), 100L);
                    return;
                }
                return;
            // cq list: Question items parsed with Question.fromDocument inside a try and
            // deduplicated by docId; the footer uses setFooterVisible and the task codes are 6 and
            // 7.
            case 2:
                QuerySnapshot value3 = snapshot;
                SMainActivity activity3 = this.activity;
                HashMap listeners3 = activity3.cqListeners;
                HashMap pageDocs3 = activity3.cqDocs;
                HashMap lastDocs3 = activity3.cqLastDocs;

                if (!activity3.isAlive()) {
                    Log.d("SMainActivity", "Activity is not valid, skipping update");
                    return;
                }

                // Paging follow-up with code 6, posted before the error check.
                if (page > 0 && activity3.cqPaging) {
                    new Handler().postDelayed(new MainActivityTask(activity3, 6), 500L);
                }

                // A later page failing clears cqPaging and hides the footer; page 0 failing sets
                // cqLoadFailed and refreshes the cq empty state.
                if (error != null) {
                    Log.w("SMainActivity", "Listen failed for page " + page, error);

                    if (activity3.isAlive()) {
                        ListenerRegistration registration = (ListenerRegistration) listeners3.get(page);
                        if (registration != null) {
                            registration.remove();
                        }
                        listeners3.remove(page);

                        if (page > 0) {
                            if (activity3.cqAdapter != null) {
                                activity3.cqAdapter.setFooterVisible(false);
                            }
                            activity3.cqPaging = false;
                        } else {
                            activity3.cqLoadFailed = true;
                            activity3.setLoading(false);
                            activity3.loadingOverlayShown = false;
                            activity3.refreshCqEmptyState();
                        }
                    }
                    return;
                }

                if (value3 == null || !activity3.isAlive()) {
                    return;
                }

                activity3.cqLoadFailed = false;
                List<DocumentSnapshot> documents3 = value3.getDocuments();
                ArrayList parsed3 = new ArrayList();
                // A document that fails to parse is logged by id and skipped; the page still
                // counts as full when the query returned 20 documents.
                for (DocumentSnapshot documentSnapshot3 : documents3) {
                    try {
                        parsed3.add(Question.fromDocument(documentSnapshot3));
                    } catch (Exception e2) {
                        Log.w("SMainActivity", "CQ parse failed : " + documentSnapshot3.getId(), e2);
                    }
                }

                // Previous boundary for this page; null skips the reload at the end.
                DocumentSnapshot lastDoc3 = (DocumentSnapshot) lastDocs3.get(page);
                String oldLastId3 = lastDoc3 != null 
                    ? lastDoc3.getId() 
                    : null;

                String newLastId3 = !documents3.isEmpty() 
                    ? ((DocumentSnapshot) android.support.v4.media.session.f_2.g(1, documents3)).getId() 
                    : null;

                if (!documents3.isEmpty()) {
                    lastDocs3.put(page, (DocumentSnapshot) android.support.v4.media.session.f_2.g(1, documents3));
                } else {
                    lastDocs3.remove(page);
                }

                pageDocs3.put(page, parsed3);

                int oldPageCount3 = activity3.cqPageCount;
                int temp3 = page + 1;
                activity3.cqPageCount = Math.max(oldPageCount3, temp3);

                boolean isLastPage3 = page == ((Integer) Collections.max(pageDocs3.keySet())).intValue();

                // Short-page pruning across the cq maps, removing registrations above this page as
                // well as stored items.
                if (documents3.size() < 20) {
                    activity3.cqHasMore = true;
                    HashSet<Integer> stalePages = new HashSet<>();

                    Iterator<Integer> docKeys = pageDocs3.keySet().iterator();
                    while (docKeys.hasNext()) {
                        Integer key = docKeys.next();
                        if (key.intValue() > page) {
                            stalePages.add(key);
                        }
                    }

                    Iterator<Integer> listenerKeys = listeners3.keySet().iterator();
                    while (listenerKeys.hasNext()) {
                        Integer key = listenerKeys.next();
                        if (key.intValue() > page) {
                            stalePages.add(key);
                        }
                    }

                    if (!stalePages.isEmpty()) {
                        for (Integer stalePage : stalePages) {
                            ListenerRegistration staleRegistration = (ListenerRegistration) listeners3.get(stalePage);
                            if (staleRegistration != null) {
                                staleRegistration.remove();
                            }
                            listeners3.remove(stalePage);
                            pageDocs3.remove(stalePage);
                            lastDocs3.remove(stalePage);
                        }

                        // Count and current page recomputed from what remains after pruning.
                        int nextPageCount3 = pageDocs3.isEmpty() ? 0 : ((Integer) Collections.max(pageDocs3.keySet())).intValue() + 1;
                        activity3.cqPageCount = nextPageCount3;
                        activity3.cqCurrentPage = Math.min(activity3.cqCurrentPage, Math.max(0, nextPageCount3 - 1));
                        if (activity3.cqPaging) {
                            activity3.cqPaging = false;
                            QuestionCardAdapter questionCardAdapter = activity3.cqAdapter;
                            if (questionCardAdapter != null) {
                                questionCardAdapter.setFooterVisible(false);
                            }
                        }
                    }
                } else if (isLastPage3) {
                    activity3.cqHasMore = false;
                }

                ArrayList items3 = activity3.cqItems;
                ArrayList merged3 = new ArrayList();
                HashSet seenIds3 = new HashSet();

                // Rebuilt in ascending page order, keeping the first occurrence of each docId.
                Iterator<Integer> pageKeys3 = new TreeSet(pageDocs3.keySet()).iterator();
                while (pageKeys3.hasNext()) {
                    Integer pageKey = pageKeys3.next();
                    List pageItems = (List) pageDocs3.get(pageKey);
                    if (pageItems != null) {
                        for (Object item : pageItems) {
                            if (seenIds3.add(((Question) item).docId)) {
                                merged3.add(item);
                            }
                        }
                    }
                }

                activity3.cqIds = seenIds3;
                items3.clear();
                items3.addAll(merged3);
                activity3.cqAdapter.notifyDataSetChanged();

                // Next cq page is reloaded through loadCqPage only when this page's boundary id
                // changed and the page is still non-empty.
                if (oldLastId3 != null && !oldLastId3.equals(newLastId3) && lastDocs3.get(page) != null) {
                    ListenerRegistration nextRegistration = (ListenerRegistration) listeners3.get(temp3);
                    if (nextRegistration != null) {
                        nextRegistration.remove();
                        listeners3.remove(temp3);
                        activity3.loadCqPage(temp3, false);
                    }
                }

                // Overlay follow-up for the first page uses code 7.
                if (page == 0 && activity3.loadingOverlayShown) {
                    new Handler().postDelayed(new MainActivityTask(activity3, 7), 100L);
                    return;
                }
                return;
            // Any mode other than 0, 1 or 2 lands here, on the loveStory maps. The task codes are
            // 0 and 1.
            default:
                // StoryComment items, deduplicated by docId, with the footer toggled through
                // setLoadingFooter.
                QuerySnapshot value4 = snapshot;
                SMainActivity activity4 = this.activity;
                HashMap listeners4 = activity4.loveStoryListeners;
                HashMap pageDocs4 = activity4.loveStoryPageDocs;
                HashMap lastDocs4 = activity4.loveStoryLastDocs;

                if (!activity4.isAlive()) {
                    Log.d("SMainActivity", "Activity is not valid, skipping update");
                    return;
                }

                if (page > 0 && activity4.loveStoryPaging) {
                    new Handler().postDelayed(new MainActivityTask(activity4, 0), 500L);
                }

                // A later page failing clears loveStoryPaging and the loading footer; page 0
                // failing sets loveStoryLoadFailed and refreshes the loveStory empty state.
                if (error != null) {
                    Log.w("SMainActivity", "Listen failed for page " + page, error);

                    if (activity4.isAlive()) {
                        ListenerRegistration registration = (ListenerRegistration) listeners4.get(page);
                        if (registration != null) {
                            registration.remove();
                        }
                        listeners4.remove(page);

                        if (page > 0) {
                            if (activity4.loveStoryAdapter != null) {
                                activity4.loveStoryAdapter.setLoadingFooter(false);
                            }
                            activity4.loveStoryPaging = false;
                        } else {
                            activity4.loveStoryLoadFailed = true;
                            activity4.setLoading(false);
                            activity4.loadingOverlayShown = false;
                            activity4.refreshLoveStoryEmptyState();
                        }
                    }
                    return;
                }

                if (value4 == null || !activity4.isAlive()) {
                    return;
                }

                activity4.loveStoryLoadFailed = false;
                List<DocumentSnapshot> documents4 = value4.getDocuments();
                ArrayList parsed4 = new ArrayList();
                // No try here: an exception from StoryComment.fromSnapshot leaves onEvent before
                // the maps change, so the page's previous items stay shown.
                for (Object documentSnapshot4 : documents4) {
                    parsed4.add(StoryComment.fromSnapshot((DocumentSnapshot) documentSnapshot4));
                }

                DocumentSnapshot lastDoc4 = (DocumentSnapshot) lastDocs4.get(page);
                String oldLastId4 = lastDoc4 != null 
                    ? lastDoc4.getId() 
                    : null;

                String newLastId4 = !documents4.isEmpty() 
                    ? ((DocumentSnapshot) android.support.v4.media.session.f_2.g(1, documents4)).getId() 
                    : null;

                if (!documents4.isEmpty()) {
                    lastDocs4.put(page, (DocumentSnapshot) android.support.v4.media.session.f_2.g(1, documents4));
                } else {
                    lastDocs4.remove(page);
                }

                pageDocs4.put(page, parsed4);

                int oldPageCount4 = activity4.loveStoryPageCount;
                int temp4 = page + 1;
                activity4.loveStoryPageCount = Math.max(oldPageCount4, temp4);

                boolean isLastPage4 = page == ((Integer) Collections.max(pageDocs4.keySet())).intValue();

                // Short-page pruning across the loveStory maps, as in the other cases.
                if (documents4.size() < 20) {
                    activity4.loveStoryHasMore = true;
                    HashSet<Integer> stalePages = new HashSet<>();

                    Iterator<Integer> docKeys = pageDocs4.keySet().iterator();
                    while (docKeys.hasNext()) {
                        Integer key = docKeys.next();
                        if (key.intValue() > page) {
                            stalePages.add(key);
                        }
                    }

                    Iterator<Integer> listenerKeys = listeners4.keySet().iterator();
                    while (listenerKeys.hasNext()) {
                        Integer key = listenerKeys.next();
                        if (key.intValue() > page) {
                            stalePages.add(key);
                        }
                    }

                    if (!stalePages.isEmpty()) {
                        for (Integer stalePage : stalePages) {
                            ListenerRegistration staleRegistration = (ListenerRegistration) listeners4.get(stalePage);
                            if (staleRegistration != null) {
                                staleRegistration.remove();
                            }
                            listeners4.remove(stalePage);
                            pageDocs4.remove(stalePage);
                            lastDocs4.remove(stalePage);
                        }

                        // Count from the highest remaining key plus one; current page clamped so
                        // it never exceeds the last remaining page.
                        int nextPageCount4 = pageDocs4.isEmpty() ? 0 : ((Integer) Collections.max(pageDocs4.keySet())).intValue() + 1;
                        activity4.loveStoryPageCount = nextPageCount4;
                        activity4.loveStoryCurrentPage = Math.min(activity4.loveStoryCurrentPage, Math.max(0, nextPageCount4 - 1));
                        if (activity4.loveStoryPaging) {
                            activity4.loveStoryPaging = false;
                            StoryListAdapter storyListAdapter = activity4.loveStoryAdapter;
                            if (storyListAdapter != null) {
                                storyListAdapter.setLoadingFooter(false);
                            }
                        }
                    }
                } else if (isLastPage4) {
                    activity4.loveStoryHasMore = false;
                }

                ArrayList items4 = activity4.loveStoryItems;
                ArrayList merged4 = new ArrayList();
                HashSet seenIds4 = new HashSet();

                // Ascending page order with first-occurrence deduplication by docId.
                Iterator<Integer> pageKeys4 = new TreeSet(pageDocs4.keySet()).iterator();
                while (pageKeys4.hasNext()) {
                    Integer pageKey = pageKeys4.next();
                    List pageItems = (List) pageDocs4.get(pageKey);
                    if (pageItems != null) {
                        for (Object item : pageItems) {
                            if (seenIds4.add(((StoryComment) item).docId)) {
                                merged4.add(item);
                            }
                        }
                    }
                }

                activity4.loveStoryIds = seenIds4;
                items4.clear();
                items4.addAll(merged4);

                activity4.loveStoryAdapter.notifyDataSetChanged();
                // Logs the parsed count, whether the snapshot was served from cache, and the page
                // count after pruning.
                Log.d("SMainActivity", "Page " + page + " loaded. Items: " + parsed4.size() + ", From cache: " + value4.getMetadata().isFromCache() + ", Total pages: " + activity4.loveStoryPageCount);

                // Next loveStory page is reloaded through loadLoveStoryPage when this page's
                // boundary id changed and it is still non-empty.
                if (oldLastId4 != null && !oldLastId4.equals(newLastId4) && lastDocs4.get(page) != null) {
                    ListenerRegistration nextRegistration = (ListenerRegistration) listeners4.get(temp4);
                    if (nextRegistration != null) {
                        nextRegistration.remove();
                        listeners4.remove(temp4);
                        activity4.loadLoveStoryPage(temp4, false);
                    }
                }

                if (page == 0 && activity4.loadingOverlayShown) {
                    new Handler().postDelayed(new MainActivityTask(activity4, 1), 100L);
                    return;
                }
                return;
        }
    }
}
