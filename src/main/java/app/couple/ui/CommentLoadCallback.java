/*
 * Loads one Firestore document into one of three comment screens and rebuilds that screen's
 * comment list from it. The kind field picks the branch and the type target is cast to. A branch
 * sends the error message to the target, or "Not Found." for a missing document. Otherwise it
 * parses the snapshot, stores the model on the screen, merges comments, notifies the adapter and
 * copies the comment count and list onto a static object of the screen class.
 */
package app.couple.ui;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.ArrayList;
import java.util.Iterator;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;

public final class CommentLoadCallback implements EventListener<DocumentSnapshot> {

    /**
     * 0 means target is a ReplyDeleteListener and 1 a DeleteReplyPresenter; any other value treats it
     * as a CQSDetailCallback, so a mismatched pair fails with ClassCastException on the first
     * load.
     */
    public final int kind;
    /**
     * Held untyped and cast in onEvent on every event according to kind.
     */
    public final Object target;

    public CommentLoadCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(DocumentSnapshot obj, FirebaseFirestoreException exc) {
        // Declared here but only assigned in the default branch, where parsing can fail.
        Question question;
        switch (this.kind) {
            case 0: {
                DocumentSnapshot snapshot = obj;
                ReplyDeleteListener callback = (ReplyDeleteListener) this.target;
                // An error goes to onDeleteError as its message only, and the dialog is left
                // untouched.
                if (exc != null) {
                    callback.onDeleteError(exc.getMessage());
                } else if (snapshot != null && snapshot.exists()) {
                    PostData updated = PostData.fromSnapshot(snapshot);
                    CommentSheetFragment dialog = callback.dialog;
                    // If the fragment is not ready the parsed post is dropped; this callback does
                    // not keep it for a later event.
                    if (!dialog.isReady()) {
                        Log.d("OFMCommentBottomSheet", "Fragment is not valid, skipping update");
                    } else {
                        dialog.userProfile = updated;
                        // Keep only the local comments that already have a document id
                        ArrayList arrayList = new ArrayList<>();
                        Iterator iter = dialog.comments.iterator();
                        while (iter.hasNext()) {
                            final Note c = (Note) iter.next();
                            // The name is misleading: this is true for a note created locally that
                            // already has a document id, and those are the notes kept.
                            boolean isDuplicate = c.isLocal && c.docId != null;
                            if (isDuplicate) {
                                arrayList.add(c);
                            }
                        }
                        // The list is cleared and refilled in place rather than replaced, so any
                        // other reference to dialog.comments sees the rebuilt contents.
                        dialog.comments.clear();
                        dialog.comments.addAll(arrayList);
                        // Merge server comments, replacing any matching local ones
                        Iterator iter2 = updated.comments.iterator();
                        while (iter2.hasNext()) {
                            final Note cx = (Note) iter2.next();
                            boolean isDuplicate = false;
                            // Worked case: the list [A local with id, B local without id, C
                            // server] and the server list [A2, D], where A2 has A's title and
                            // body. Kept becomes [A]; A2 matches, so A is removed and A2 added; D
                            // is added; the result is [A2, D].
                            Iterator iter3 = arrayList.iterator();
                            while (iter3.hasNext()) {
                                final Note cy = (Note) iter3.next();
                                // Matching uses only title and body, not docId, and calls equals
                                // on the kept note's fields, so those fields must be non-null.
                                if (cy.title.equals(cx.title) && cy.body.equals(cx.body)) {
                                    isDuplicate = true;
                                    break;
                                }
                            }
                            if (isDuplicate) {
                                Note duplicate = null;
                                Iterator iter4 = arrayList.iterator();
                                while (iter4.hasNext()) {
                                    final Note cy = (Note) iter4.next();
                                    if (cy.title.equals(cx.title) && cy.body.equals(cx.body)) {
                                        duplicate = cy;
                                        break;
                                    }
                                }
                                if (duplicate != null) {
                                    dialog.comments.remove(duplicate);
                                }
                            }
                            // Each server note is appended in server order after the surviving
                            // kept notes, whether or not it matched.
                            dialog.comments.add(cx);
                        }
                        // Readiness is checked again before touching the adapter, which may be
                        // null even when the fragment is ready.
                        if (dialog.isReady() && dialog.commentAdapter != null) {
                            dialog.commentAdapter.notifyDataSetChanged();
                            dialog.updateEmptyState();
                        }
                        // Assigns the same comments list reference to the shared session, so both
                        // then refer to one list object.
                        if (dialog.userProfile != null && CommentSheetFragment.sharedSession != null) {
                            CommentSheetFragment.sharedSession.commentCount = dialog.userProfile.commentCount;
                            CommentSheetFragment.sharedSession.comments = dialog.userProfile.comments;
                        }
                    }
                } else {
                    // Reached when the snapshot is null or exists() returns false.
                    callback.onDeleteError("Not Found.");
                }
                break;
            }
            case 1: {
                DocumentSnapshot snapshot = obj;
                // This branch follows the same steps as kind 0 for a CommentBottomSheet, reporting
                // errors and "Not Found." through onDeleteResult.
                DeleteReplyPresenter presenter = (DeleteReplyPresenter) this.target;
                if (exc != null) {
                    presenter.onDeleteResult(exc.getMessage());
                } else if (snapshot != null && snapshot.exists()) {
                    StoryComment updated = StoryComment.fromSnapshot(snapshot);
                    CommentBottomSheet dialog = presenter.dialog;
                    // An update is skipped when the view is not alive, and the parsed comment is
                    // discarded.
                    if (!dialog.isViewAlive()) {
                        Log.d("CommentBottomSheet", "Fragment is not valid, skipping update");
                    } else {
                        dialog.comment = updated;
                        ArrayList arrayList = new ArrayList<>();
                        Iterator iter5 = dialog.comments.iterator();
                        while (iter5.hasNext()) {
                            final Note cz = (Note) iter5.next();
                            // True only for local notes that already have a document id; all other
                            // current notes are dropped before the server notes are merged.
                            boolean isDuplicate2 = cz.isLocal && cz.docId != null;
                            if (isDuplicate2) {
                                arrayList.add(cz);
                            }
                        }
                        dialog.comments.clear();
                        dialog.comments.addAll(arrayList);
                        Iterator iter6 = updated.comments.iterator();
                        while (iter6.hasNext()) {
                            final Note cd = (Note) iter6.next();
                            boolean isDuplicate3 = false;
                            Iterator iter7 = arrayList.iterator();
                            while (iter7.hasNext()) {
                                final Note ce = (Note) iter7.next();
                                // As in kind 0, a server note replaces a kept local note only when
                                // both its title and body are equal.
                                if (ce.title.equals(cd.title) && ce.body.equals(cd.body)) {
                                    isDuplicate3 = true;
                                    break;
                                }
                            }
                            if (isDuplicate3) {
                                Note matchingLocalNote = null;
                                Iterator iter8 = arrayList.iterator();
                                while (iter8.hasNext()) {
                                    final Note ce = (Note) iter8.next();
                                    if (ce.title.equals(cd.title) && ce.body.equals(cd.body)) {
                                        matchingLocalNote = ce;
                                        break;
                                    }
                                }
                                if (matchingLocalNote != null) {
                                    dialog.comments.remove(matchingLocalNote);
                                }
                            }
                            dialog.comments.add(cd);
                        }
                        if (dialog.isViewAlive() && dialog.commentAdapter != null) {
                            dialog.commentAdapter.notifyDataSetChanged();
                            dialog.updateEmptyState();
                        }
                        // Copies the count and the list reference onto the static selected
                        // comment, so both share one list.
                        if (dialog.comment != null && CommentBottomSheet.selectedComment != null) {
                            CommentBottomSheet.selectedComment.commentCount = dialog.comment.commentCount;
                            CommentBottomSheet.selectedComment.comments = dialog.comment.comments;
                        }
                    }
                } else {
                    presenter.onDeleteResult("Not Found.");
                }
                break;
            }
            // Any kind other than 0 or 1 lands here and treats target as a CQSDetailCallback.
            default: {
                DocumentSnapshot snapshot = obj;
                CQSDetailCallback callback = (CQSDetailCallback) this.target;
                if (exc != null) {
                    callback.onDetailLoaded(exc.getMessage());
                } else if (snapshot != null && snapshot.exists()) {
                    // Parsing may throw; the exception message is reported and the method returns
                    // before the activity is touched.
                    try {
                        question = Question.fromDocument(snapshot);
                    } catch (Exception ex) {
                        callback.onDetailLoaded(ex.getMessage());
                        return;
                    }
                    CQSDetailActivity activity = callback.activity;
                    Question pending = CQSDetailActivity.pendingDoc;
                    // When the activity cannot show UI, the parsed question is dropped without
                    // changing doc or comments.
                    if (!activity.canShowUi()) {
                        Log.d("CQSDetailActivity", "Activity is not valid, skipping update");
                    } else {
                        activity.doc = question;
                        // The question is bound to the views before the comment list is rebuilt,
                        // so the header reflects the new document even if the adapter is null.
                        activity.bindDoc(question);
                        // Keep only the local comments that already have a document id
                        ArrayList arrayList3 = new ArrayList<>();
                        Iterator iter9 = activity.comments.iterator();
                        while (iter9.hasNext()) {
                            final Note cf = (Note) iter9.next();
                            // Keeps local notes that already have a document id; local notes
                            // without an id and all previous server notes are discarded.
                            boolean shouldRetain = cf.isLocal && cf.docId != null;
                            if (shouldRetain) {
                                arrayList3.add(cf);
                            }
                        }
                        activity.comments.clear();
                        activity.comments.addAll(arrayList3);
                        // Merge server comments, replacing any matching local ones
                        final ArrayList<Note> fetchedComments = question.comments;
                        Iterator iter10 = fetchedComments.iterator();
                        while (iter10.hasNext()) {
                            final Note cg = (Note) iter10.next();
                            boolean exists = false;
                            Iterator iter11 = arrayList3.iterator();
                            while (iter11.hasNext()) {
                                final Note ch = (Note) iter11.next();
                                if (ch.title.equals(cg.title) && ch.body.equals(cg.body)) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (exists) {
                                Note duplicateNote = null;
                                Iterator iter12 = arrayList3.iterator();
                                while (iter12.hasNext()) {
                                    final Note ch = (Note) iter12.next();
                                    if (ch.title.equals(cg.title) && ch.body.equals(cg.body)) {
                                        duplicateNote = ch;
                                        break;
                                    }
                                }
                                if (duplicateNote != null) {
                                    activity.comments.remove(duplicateNote);
                                }
                            }
                            activity.comments.add(cg);
                        }
                        // Unlike the other branches, there is no second liveness check here; only
                        // a null adapter skips the refresh.
                        if (activity.commentAdapter != null) {
                            activity.commentAdapter.notifyDataSetChanged();
                            CQSDetailActivity.updateEmptyState(activity);
                        }
                        // Besides the comment count and list, this branch also copies the like
                        // count and liked flag onto pendingDoc.
                        if (activity.doc != null && CQSDetailActivity.pendingDoc != null) {
                            CQSDetailActivity.pendingDoc.commentCount = activity.doc.commentCount;
                            CQSDetailActivity.pendingDoc.comments = activity.doc.comments;
                            CQSDetailActivity.pendingDoc.likeCount = activity.doc.likeCount;
                            CQSDetailActivity.pendingDoc.iLiked = activity.doc.iLiked;
                        }
                    }
                } else {
                    callback.onDetailLoaded("Not Found.");
                }
                break;
            }
        }
    }
}
