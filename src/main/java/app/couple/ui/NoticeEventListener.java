/*
 * Rebuilds CommunicationActivity's list each time its Firestore query delivers a snapshot. Each
 * existing document becomes a MemoryDraft with its id as title, its html, and a memo chosen by id.
 * When lastTime is present, the draft also gets a formatted date tag and a dirty mark if that date
 * is newer than the day key saved in preferences. Five fixed entries follow: review, share,
 * translation request, bug report and app version. The adapter is then told the whole list
 * changed.
 */
package app.couple.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import princ.lifestyle.CoupleWidget.CommunicationActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Firestore listener that fills the notice list and then appends the fixed menu items.
 */
public final class NoticeEventListener implements EventListener<QuerySnapshot> {
    public final CommunicationActivity activity;

    public NoticeEventListener(CommunicationActivity activity) { this.activity = activity; }

    @Override
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {
        QuerySnapshot snap = value;
        CommunicationActivity self = activity;
        ArrayList items = self.items;

        // The spinner is hidden before the error check, so a failed query still ends the progress
        // display and leaves the old items in place.
        self.progressBar.setVisibility(View.GONE);
        if (error != null || snap == null) return;

        // Cleared first so each snapshot replaces the list instead of adding to it.
        items.clear();
        List docs = snap.getDocuments();
        for (int i = 0, size = docs.size(); i < size; i++) {
            DocumentSnapshot doc = (DocumentSnapshot) docs.get(i);
            boolean exists = doc.exists();
            if (exists) {
                MemoryDraft item = new MemoryDraft();

                // Read the "html" and "lastTime" fields of the document
                String html = doc.getString("html");
                Timestamp lastTime = doc.getTimestamp("lastTime");

                // today starts as the current time and is replaced by lastTime when present. A
                // document without lastTime is therefore dated at load time and gets no tag.
                java.util.Calendar today = Calendar.getInstance();

                item.location = html;
                item.date = today;
                item.title = doc.getId();

                // The ids update and guide show localized strings; any other id is shown as the
                // raw id.
                if (item.title.equals("update")) {
                    item.memo = self.getString(R.string.n_update);
                } else if (item.title.equals("guide")) {
                    item.memo = self.getString(R.string.guide);
                } else {
                    item.memo = item.title;
                }

                if (lastTime != null) {
                    Date dateObject = lastTime.toDate();
                    today.setTime(dateObject);
                    item.date = today;

                    item.tag = AppUtils.formatDate(today, true);

                    // The item is marked dirty when its day key is later than the stored one. The
                    // default of 0 marks it dirty on first run. Every title except "update" is
                    // compared against guideDate, and a later document overwrites
                    // updateDate/guideDate.
                    if (item.title.equals("update")) {
                        // Preferences are read again for each document. The stored keys are only
                        // compared here, never written.
                        int n_update = self.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
                                .getInt("updateDate", 0);
                        self.updateDate = AppUtils.dateKey(item.date);
                        // Strictly greater, so a document dated the same day as the stored key is
                        // not marked dirty.
                        if (self.updateDate > n_update) item.dirty = true;

                    } else {
                        int n_guide = self.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
                                .getInt("guideDate", 0);
                        self.guideDate = AppUtils.dateKey(item.date);
                        if (self.guideDate > n_guide) item.dirty = true;
                    }
                } else {
                    Log.d("Firestore", "lastTime is null");
                }
                items.add(item);
            }
        }

        // The fixed entries set only memo and tag. They come after the Firestore items, so their
        // positions shift with the number of documents.
        MemoryDraft bugReview = new MemoryDraft();
        bugReview.memo = self.getString(R.string.review_nagigi);
        bugReview.tag = self.getString(R.string.review_des);
        items.add(bugReview);

        MemoryDraft shareApp = new MemoryDraft();
        shareApp.memo = self.getString(R.string.app_share);
        shareApp.tag = self.getString(R.string.app_share_des);
        items.add(shareApp);

        MemoryDraft translateReq = new MemoryDraft();
        translateReq.memo = self.getString(R.string.trans_request);
        translateReq.tag = self.getString(R.string.trans_request_des);
        items.add(translateReq);

        MemoryDraft bugReport = new MemoryDraft();
        bugReport.memo = self.getString(R.string.report_bug);
        bugReport.tag = self.getString(R.string.report_bug_des);
        items.add(bugReport);

        MemoryDraft appVersion = new MemoryDraft();
        appVersion.memo = self.getString(R.string.app_version);
        String version;
        // If the package lookup fails, the tag shows unknown instead of a version name.
        try {
            PackageManager packageManager = self.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(self.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "unknown";
        }
        appVersion.tag = version;
        items.add(appVersion);

        // A full refresh is used because one pass both removes and adds items.
        self.adapter.notifyDataSetChanged();
    }
}
