package app.couple.ui;

import core.Cancellable;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;

/**
 * One listener class serves several storage callbacks. kind picks the branch: 0 takes a listing
 * result, 1 a Void result, and 2 or any other value an upload snapshot.
 */
public final class StorageSuccessHandler implements OnSuccessListener {
    public final int kind;
    public final CloudBackupManager owner;

    public StorageSuccessHandler(CloudBackupManager owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                ListResult listResult = (ListResult) obj;
                CloudBackupManager cloudBackupManager = this.owner;
                // remoteFiles is replaced by this listing. skippedFiles is only appended to, so it
                // collects the remote names on top of whatever it already holds.
                cloudBackupManager.remoteFiles = listResult.getItems();
                for (int i = 0; i < cloudBackupManager.remoteFiles.size(); i++) {
                    String c = ((StorageReference) cloudBackupManager.remoteFiles.get(i)).getName();
                    // "CoupleWidget.db" is kept out of skippedFiles, so it is never queued in
                    // pendingFiles below.
                    if (!c.equals("CoupleWidget.db")) {
                        cloudBackupManager.skippedFiles.add(c);
                    }
                }
                // The list returned for diary slot 1 becomes uploadedFiles, and the other five
                // lookups are appended to it in slot order.
                cloudBackupManager.uploadedFiles = cloudBackupManager.statusReporter.getDiaryPicPaths(1);
                cloudBackupManager.uploadedFiles.addAll(cloudBackupManager.statusReporter.getDiaryPicPaths(2));
                cloudBackupManager.uploadedFiles.addAll(cloudBackupManager.statusReporter.getDiaryPicPaths(3));
                cloudBackupManager.uploadedFiles.addAll(cloudBackupManager.statusReporter.getFirstMemoryPicPaths(1));
                cloudBackupManager.uploadedFiles.addAll(cloudBackupManager.statusReporter.getFirstMemoryPicPaths(2));
                cloudBackupManager.uploadedFiles.addAll(cloudBackupManager.statusReporter.getFirstMemoryPicPaths(3));
                // Local files that are not among the remote names
                CoupleDatabase coupleDatabase = cloudBackupManager.statusReporter;
                ArrayList skipped = cloudBackupManager.skippedFiles;
                ArrayList uploaded = cloudBackupManager.uploadedFiles;
                ArrayList imageList;
                // The membership checks run while holding the database object's monitor.
                synchronized (coupleDatabase) {
                    imageList = new ArrayList();
                    for (int j = 0; j < uploaded.size(); j++) {
                        String path = (String) uploaded.get(j);
                        if (!coupleDatabase.containsPath(path, skipped)) {
                            imageList.add(path);
                        }
                    }
                }
                // imageFiles holds the local picture paths that containsPath does not find among
                // the remote names.
                cloudBackupManager.imageFiles = imageList;
                // This copy grows into every locally referenced name, so the additions below leave
                // uploadedFiles untouched.
                ArrayList arrayList = new ArrayList(cloudBackupManager.uploadedFiles);
                for (int i2 = 0; i2 < 3; i2++) {
                    ThemeStyle findCouple = cloudBackupManager.statusReporter.findCouple(i2 + 1);
                    if (findCouple != null) {
                        String str = findCouple.name;
                        // Only strings longer than 3 characters count as file names. Null, empty
                        // or short values are skipped. Each kept value goes into both localFiles
                        // and arrayList.
                        if (str != null && str.length() > 3) {
                            cloudBackupManager.localFiles.add(findCouple.name);
                            arrayList.add(findCouple.name);
                        }
                        String str2 = findCouple.label;
                        if (str2 != null && str2.length() > 3) {
                            cloudBackupManager.localFiles.add(findCouple.label);
                            arrayList.add(findCouple.label);
                        }
                        String str3 = findCouple.tag;
                        if (str3 != null && str3.length() > 3) {
                            cloudBackupManager.localFiles.add(findCouple.tag);
                            arrayList.add(findCouple.tag);
                        }
                    }
                }
                String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
                // Each couple slot reads two keys at the same index. For example, slot 2 reads
                // 1011 and 1012.
                int[] flagKeys = new int[]{1001, 1011, 1021};
                int[] flagKeys2 = new int[]{1002, 1012, 1022};
                for (int i3 = 0; i3 < 3; i3++) {
                    String flagText = cloudBackupManager.statusReporter.getFlagText(flagKeys[i3], "");
                    if (flagText != null && flagText.length() > 3) {
                        cloudBackupManager.localFiles.add(flagText);
                        arrayList.add(flagText);
                    }
                    String flagText2 = cloudBackupManager.statusReporter.getFlagText(flagKeys2[i3], "");
                    if (flagText2 != null && flagText2.length() > 3) {
                        cloudBackupManager.localFiles.add(flagText2);
                        arrayList.add(flagText2);
                    }
                }
                // Remote names that are no longer referenced locally
                CoupleDatabase coupleDatabase2 = cloudBackupManager.statusReporter;
                // These are the remote names minus "CoupleWidget.db". Any that containsPath does
                // not find in arrayList become pendingFiles.
                ArrayList remoteNames = cloudBackupManager.skippedFiles;
                ArrayList pending;
                synchronized (coupleDatabase2) {
                    pending = new ArrayList();
                    for (int j = 0; j < remoteNames.size(); j++) {
                        String name = (String) remoteNames.get(j);
                        if (!coupleDatabase2.containsPath(name, arrayList)) {
                            pending.add(name);
                        }
                    }
                }
                cloudBackupManager.pendingFiles = pending;
                // imageFiles is appended after the name and flag entries, so those entries come
                // first in localFiles.
                for (int i4 = 0; i4 < cloudBackupManager.imageFiles.size(); i4++) {
                    cloudBackupManager.localFiles.add((String) cloudBackupManager.imageFiles.get(i4));
                }
                // 90 is split over localFiles plus one, so the divisor is at least 1. For example,
                // 8 local files give 90 / 9 = 10 per step.
                cloudBackupManager.progressStep = 90.0f / (((float) cloudBackupManager.localFiles.size()) + 1.0f);
                cloudBackupManager.currentIndex = 0;
                this.owner.uploadNextImage();
                return;
            case 1:
                Void voidR = (Void) obj;
                CloudBackupManager cloudBackupManager2 = this.owner;
                // Drops the head of pendingFiles, so the completed call is taken to be for index
                // 0.
                cloudBackupManager2.pendingFiles.remove(0);
                cloudBackupManager2.uploadNextImage();
                return;
            case 2:
                UploadTask.TaskSnapshot taskResult = (UploadTask.TaskSnapshot) obj;
                CloudBackupManager cloudBackupManager3 = this.owner;
                // Advances progress by one step and shows it truncated to int. Unlike the default
                // branch, nothing is removed from localFiles.
                float f = cloudBackupManager3.progress + cloudBackupManager3.progressStep;
                cloudBackupManager3.progress = f;
                Cancellable cancellable = cloudBackupManager3.progressDialog;
                if (cancellable != null) {
                    cancellable.updateProgress((int) f);
                }
                cloudBackupManager3.currentIndex = 0;
                cloudBackupManager3.uploadNextFile();
                return;
            default:
                UploadTask.TaskSnapshot taskResult2 = (UploadTask.TaskSnapshot) obj;
                CloudBackupManager cloudBackupManager4 = this.owner;
                cloudBackupManager4.currentIndex = 0;
                // The head of localFiles is removed before progress advances, and the next upload
                // starts from index 0.
                cloudBackupManager4.localFiles.remove(0);
                float f2 = cloudBackupManager4.progress + cloudBackupManager4.progressStep;
                cloudBackupManager4.progress = f2;
                Cancellable cancellable2 = cloudBackupManager4.progressDialog;
                if (cancellable2 != null) {
                    cancellable2.updateProgress((int) f2);
                }
                cloudBackupManager4.uploadNextFile();
                return;
        }
    }
}
