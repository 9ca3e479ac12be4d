/*
 * Drives a cloud backup as a chain of success callbacks on one shared CloudBackupManager, so every
 * listener built for the same owner reads and changes the same lists. Kind 0 takes the remote
 * listing, builds imageFiles, pendingFiles and localFiles from it and from the database, sets the
 * progress step and starts image uploads. Kind 1 drops the head of pendingFiles and asks for the
 * next image. The other kinds add one progress step and ask for the next file; the default kind
 * also drops the head of localFiles first.
 */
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

    public StorageSuccessHandler(CloudBackupManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                ListResult listResult = (ListResult) result;
                CloudBackupManager cloudBackupManager = this.owner;
                // skippedFiles is appended to, not replaced, so names from an earlier listing on
                // the same owner stay in it.
                cloudBackupManager.remoteFiles = listResult.getItems();
                for (int i = 0; i < cloudBackupManager.remoteFiles.size(); i++) {
                    String name = ((StorageReference) cloudBackupManager.remoteFiles.get(i)).getName();
                    if (!name.equals("CoupleWidget.db")) {
                        cloudBackupManager.skippedFiles.add(name);
                    }
                }
                // uploadedFiles is the list returned for diary argument 1, extended in place with
                // diary arguments 2 and 3 and then first-memory arguments 1 to 3.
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
                // The filter holds the statusReporter object's monitor, so it cannot interleave
                // with other code synchronized on that same object.
                synchronized (coupleDatabase) {
                    imageList = new ArrayList();
                    for (int j = 0; j < uploaded.size(); j++) {
                        String path = (String) uploaded.get(j);
                        if (!coupleDatabase.containsPath(path, skipped)) {
                            imageList.add(path);
                        }
                    }
                }
                cloudBackupManager.imageFiles = imageList;
                // This is a copy, so names added below go into referencedNames without changing
                // uploadedFiles.
                ArrayList referencedNames = new ArrayList(cloudBackupManager.uploadedFiles);
                for (int slot = 0; slot < 3; slot++) {
                    // findCouple is called with 1, 2 and 3, and a null result adds nothing for
                    // that slot.
                    ThemeStyle couple = cloudBackupManager.statusReporter.findCouple(slot + 1);
                    if (couple != null) {
                        String name = couple.name;
                        // Only strings longer than 3 characters count as file names. Null, empty
                        // or short values are skipped. Each kept value goes into both localFiles
                        // and referencedNames.
                        if (name != null && name.length() > 3) {
                            cloudBackupManager.localFiles.add(couple.name);
                            referencedNames.add(couple.name);
                        }
                        String label = couple.label;
                        if (label != null && label.length() > 3) {
                            cloudBackupManager.localFiles.add(couple.label);
                            referencedNames.add(couple.label);
                        }
                        String tag = couple.tag;
                        if (tag != null && tag.length() > 3) {
                            cloudBackupManager.localFiles.add(couple.tag);
                            referencedNames.add(couple.tag);
                        }
                    }
                }
                // Slot k reads flag keys 1001+10k and 1002+10k, so slot 1 reads 1011 and 1012.
                // Each text must pass the same more-than-3-characters rule as the couple fields.
                int[] flagKeys = new int[]{1001, 1011, 1021};
                int[] flagKeys2 = new int[]{1002, 1012, 1022};
                for (int slot = 0; slot < 3; slot++) {
                    String flagText = cloudBackupManager.statusReporter.getFlagText(flagKeys[slot], "");
                    if (flagText != null && flagText.length() > 3) {
                        cloudBackupManager.localFiles.add(flagText);
                        referencedNames.add(flagText);
                    }
                    String flagText2 = cloudBackupManager.statusReporter.getFlagText(flagKeys2[slot], "");
                    if (flagText2 != null && flagText2.length() > 3) {
                        cloudBackupManager.localFiles.add(flagText2);
                        referencedNames.add(flagText2);
                    }
                }
                // Remote names that are no longer referenced locally
                CoupleDatabase coupleDatabase2 = cloudBackupManager.statusReporter;
                // These are the remote names minus "CoupleWidget.db". Any that containsPath does
                // not find in referencedNames become pendingFiles.
                ArrayList remoteNames = cloudBackupManager.skippedFiles;
                ArrayList pending;
                synchronized (coupleDatabase2) {
                    pending = new ArrayList();
                    for (int j = 0; j < remoteNames.size(); j++) {
                        String name = (String) remoteNames.get(j);
                        if (!coupleDatabase2.containsPath(name, referencedNames)) {
                            pending.add(name);
                        }
                    }
                }
                cloudBackupManager.pendingFiles = pending;
                // Images go last, so localFiles holds couple fields, then flag texts, then images,
                // and is consumed from its head.
                for (int i = 0; i < cloudBackupManager.imageFiles.size(); i++) {
                    cloudBackupManager.localFiles.add((String) cloudBackupManager.imageFiles.get(i));
                }
                // The +1 keeps n steps below 90 in total: with 5 local files each step is 90/6 =
                // 15, and five steps sum to 75.
                cloudBackupManager.progressStep = 90.0f / (((float) cloudBackupManager.localFiles.size()) + 1.0f);
                cloudBackupManager.currentIndex = 0;
                this.owner.uploadNextImage();
                return;
            case 1:
                Void voidR = (Void) result;
                CloudBackupManager cloudBackupManager2 = this.owner;
                // The head is removed before the next request, so pendingFiles shrinks by one per
                // success and is handled front to back.
                cloudBackupManager2.pendingFiles.remove(0);
                cloudBackupManager2.uploadNextImage();
                return;
            case 2:
                UploadTask.TaskSnapshot taskResult = (UploadTask.TaskSnapshot) result;
                CloudBackupManager cloudBackupManager3 = this.owner;
                // progress is a float, but the dialog gets it truncated: with a step of 90/7 ≈
                // 12.857, it shows 12 after one success and 25 after two.
                float f = cloudBackupManager3.progress + cloudBackupManager3.progressStep;
                cloudBackupManager3.progress = f;
                Cancellable cancellable = cloudBackupManager3.progressDialog;
                if (cancellable != null) {
                    cancellable.updateProgress((int) f);
                }
                // Unlike the default kind, this branch leaves localFiles unchanged before asking
                // for the next file.
                cloudBackupManager3.currentIndex = 0;
                cloudBackupManager3.uploadNextFile();
                return;
            default:
                UploadTask.TaskSnapshot taskResult2 = (UploadTask.TaskSnapshot) result;
                CloudBackupManager cloudBackupManager4 = this.owner;
                cloudBackupManager4.currentIndex = 0;
                // The head of localFiles is dropped first, so uploadNextFile sees only the
                // remaining files.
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
