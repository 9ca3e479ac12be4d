/*
 * Handles the success of each cloud restore step, chosen by mode, working on state kept in the
 * shared CloudBackupRestorer. Mode 0 gets the storage listing, requires a CoupleWidget.db entry,
 * records which image files already exist locally, may upload the current database to a presave
 * path, and then runs the next step. Mode 1 takes the downloaded database in tempFile, rejects a
 * newer schema, restores it, rebuilds the flag seal and builds the list of images to fetch. Any
 * other mode copies one downloaded image into app storage and calls downloadImages again, so
 * images arrive one per callback.
 */
package app.couple.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import princ.lifestyle.CoupleWidget.R;
import task.AdTimeoutRunner;
import core.Cancellable;

/**
 * 클라우드 복원 단계별 성공 콜백.
 * mode 0: 백업 목록 조회, 1: DB 파일 다운로드, 그 외: 이미지 파일 다운로드.
 */
public final class RestoreSuccessListener implements OnSuccessListener {
    public final int mode;
    /**
     * Every stage reads and writes its listing, path lists, temp file, progress values, dialog and
     * callback through this object.
     */
    public final CloudBackupRestorer restorer;

    public RestoreSuccessListener(CloudBackupRestorer outerInstance, int mode) {
        this.mode = mode;
        this.restorer = outerInstance;
    }

    @Override
    public final void onSuccess(Object data) {

        switch (mode) {
            case 0: { // 백업 목록 조회
                // Mode 0 expects a ListResult; any other type fails this cast.
                ListResult listResult = (ListResult) data;
                CloudBackupRestorer outerInstance = restorer;
                Cancellable dlg = outerInstance.progressDialog;
                Context context = outerInstance.activity;
                List<StorageReference> taskSnapShotArray = listResult.getItems();
                // An empty listing and a listing without CoupleWidget.db end the same way: a
                // toast, the progress dialog closes and onCancel is called.
                if (taskSnapShotArray.size() > 0) {
                    boolean dbExists = false;
                    for (int i = 0; i < taskSnapShotArray.size(); i++) {
                        if (taskSnapShotArray.get(i).getName().equals("CoupleWidget.db")) {
                            dbExists = true;
                            break;
                        }
                    }
                    if (dbExists) {
                        // Kept for mode 1, which walks this listing to find image names.
                        outerInstance.restoredItems = taskSnapShotArray;

                        // 복원 전 현재 DB에서 이미지 경로 수집
                        outerInstance.pendingPaths = outerInstance.dbHelper.getDiaryPicPaths(1);
                        // The list from getDiaryPicPaths(1) is extended in place with types 2 and
                        // 3 and with the first-memory paths for 1 to 3. All of these are read from
                        // the database as it is before the restore.
                        outerInstance.pendingPaths.addAll(outerInstance.dbHelper.getDiaryPicPaths(2));
                        outerInstance.pendingPaths.addAll(outerInstance.dbHelper.getDiaryPicPaths(3));
                        outerInstance.pendingPaths.addAll(outerInstance.dbHelper.getFirstMemoryPicPaths(1));
                        outerInstance.pendingPaths.addAll(outerInstance.dbHelper.getFirstMemoryPicPaths(2));
                        outerInstance.pendingPaths.addAll(outerInstance.dbHelper.getFirstMemoryPicPaths(3));

                        // 실제 파일이 있는 경로만 남긴다
                        ArrayList<String> existing = new ArrayList<>();
                        // Paths are resolved under getFilesDir and only those whose file exists
                        // are kept; for example, "a.jpg" survives only if filesDir/a.jpg is
                        // present. Mode 1 never queues these for download.
                        File filesDir = context.getFilesDir();
                        for (String p : outerInstance.pendingPaths) {
                            if (new File(filesDir, p).exists()) {
                                existing.add(p);
                            }
                        }
                        outerInstance.pendingPaths = existing;

                        // 현재 DB가 있으면 presave 경로에 올린 뒤 다음 단계로 진행한다
                        AdTimeoutRunner fetchDiary = new AdTimeoutRunner(this, 18);

                        // fetchDiary is run at once when there is no local Widget.db or it holds
                        // no couple with id 1. Otherwise it is handed to the listeners of the
                        // presave upload.
                        File dbFile = context.getDatabasePath("Widget.db");
                        if (dbFile != null && dbFile.exists()) {
                            if (outerInstance.dbHelper.findCoupleByIdSql(1) != null) {
                                StorageReference dbRef = outerInstance.storageRef
                                        .child(outerInstance.userPath + "/presave/CoupleWidget.db");
                                Uri uri = Uri.fromFile(dbFile);
                                UploadTask uploadTask =
                                        dbRef.putFile(uri);
                                uploadTask.addOnSuccessListener(new com.google.firebase.storage.t_2(fetchDiary, 4));
                                uploadTask.addOnFailureListener(new com.google.firebase.storage.p_2(fetchDiary, 5));
                            } else {
                                fetchDiary.run();
                            }
                        } else {
                            fetchDiary.run();
                        }
                    } else {
                        Toast.makeText(context, R.string.restore_not_exist,
                                Toast.LENGTH_SHORT).show();
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                        if (outerInstance.callback != null) {
                            String string = context.getString(R.string.restore_not_exist);
                            outerInstance.callback.onCancel();
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.restore_not_exist, Toast.LENGTH_SHORT).show();
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    if (outerInstance.callback != null) {
                        String string = context.getString(R.string.restore_not_exist);
                        outerInstance.callback.onCancel();
                    }
                }
                break;
            }
            case 1: { // DB 파일 다운로드 완료
                CloudBackupRestorer outerInstance = this.restorer;
                boolean returnValue;
                File file = outerInstance.tempFile;
                int appVersion = 0;
                // Reads the backup's schema version through a read-only open (flag 1 is
                // OPEN_READONLY). If opening or the query fails, appVersion stays 0 and the file
                // passes the version check.
                try (SQLiteDatabase sQLiteDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, 1);
                     Cursor rawQuery = sQLiteDatabase.rawQuery("PRAGMA user_version", null)) {
                    if (rawQuery.moveToFirst()) {
                        appVersion = rawQuery.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
                // Backups with a schema newer than 226 are refused: the temp file is deleted, a
                // long toast appears (1 is LENGTH_LONG), the dialog closes and onCancel is called.
                // For example, version 226 proceeds and 227 stops.
                if (appVersion > 226) {
                    Log.w("DB", "\ubcf5\uad6c \uc2a4\ud0b5\ub428 - \uc11c\ubc84 DB \ubc84\uc804(" + appVersion + ") > \uc571(226)");
                    outerInstance.tempFile.delete();
                    Toast.makeText(outerInstance.activity, R.string.restore_fail_appversion, 1).show();
                    Cancellable dlg = outerInstance.progressDialog;
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    if (outerInstance.callback != null) {
                        String string = outerInstance.activity.getString(R.string.restore_fail_appversion);
                        outerInstance.callback.onCancel();
                    }
                } else {
                    try (FileInputStream inputStream = new FileInputStream(outerInstance.tempFile)) {
                        // An IOException while opening or closing the stream counts the same as a
                        // false result from restoreDatabase.
                        returnValue = AppUtils2.restoreDatabase(outerInstance.activity, inputStream);
                    } catch (IOException e) {
                        returnValue = false;
                    }
                    if (!returnValue) {
                        outerInstance.tempFile.delete();
                        outerInstance.finishRestore(false, "db copy fail.");
                    } else {
                        // 복원된 DB에 서명을 다시 기록한다
                        CoupleDatabase.resetCache();
                        CoupleDatabase recoverDb = new CoupleDatabase(outerInstance.activity);
                        // The seal is recomputed from the restored flags while holding sealLock,
                        // and an empty result writes nothing. sealDirty and sealLoaded are set
                        // after the try, so they change even when reading or writing the seal
                        // throws.
                        synchronized (ColorHelper.sealLock) {
                            try {
                                SQLiteDatabase restoreDb = recoverDb.getWritableDatabase();
                                String restoreFlag = ColorHelper.computeSeal(ColorHelper.readFlags(restoreDb));
                                if (!restoreFlag.isEmpty()) {
                                    ColorHelper.writeSeal(restoreDb, restoreFlag);
                                }
                            } catch (Exception rs) {
                                Log.e("FlagSeal", "\ubcf5\uc6d0 \ud6c4 \uc11c\uba85 \uc2e4\ud328", rs);
                            }
                            ColorHelper.sealDirty = false;
                            ColorHelper.sealLoaded = true;
                        }
                        ColorHelper.refreshFlags();
                        recoverDb.close();
                        // The counter restarts and the database temp file is removed, because the
                        // image stage reads tempFile for each image.
                        outerInstance.downloadedCount = 0;
                        outerInstance.tempFile.delete();
                        // The database step counts as 20 of 100 progress points; the images share
                        // the remaining 80.
                        outerInstance.totalProgress = 20f;
                        Cancellable dlg = outerInstance.progressDialog;
                        if (dlg != null) {
                            dlg.setProgress(20);
                        }
                        CloudBackupRestorer outer = outerInstance;
                        ArrayList<String> failedPaths = outer.failedPaths;
                        ArrayList<String> imagePaths = outer.imagePaths;

                        // Every listed name other than CoupleWidget.db becomes a candidate in
                        // failedPaths and is filtered further below.
                        for (int i = 0; i < outer.restoredItems.size(); i++) {
                            String path = ((StorageReference) outer.restoredItems.get(i)).getName();
                            if (!path.equals("CoupleWidget.db")) {
                                failedPaths.add(path);
                            }
                        }

                        // A new instance replaces the one used in mode 0, so the lookups below run
                        // against the restored database.
                        outer.dbHelper = new CoupleDatabase(outer.activity);
                        ThemeStyle t = outer.dbHelper.findCoupleByIdSql(1);
                        // A missing couple with id 1 marks the restored data invalid: no images
                        // are collected and the restore is cancelled below.
                        boolean dataValid = t != null;

                        if (dataValid) {
                            // Couples 1 to 3 are checked, and j 0 reuses the record already
                            // loaded. Each of name, label and tag is queued only if it is longer
                            // than three characters, so null, empty or short values like "abc" are
                            // skipped.
                            for (int j = 0; j < 3; ++j) {
                                if (j > 0) {
                                    t = outer.dbHelper.findCoupleByIdSql(j + 1);
                                }
                                if (t != null) {
                                    String avatarPath = t.name;
                                    if (avatarPath != null && avatarPath.length() > 3) {
                                        imagePaths.add(t.name);
                                    }
                                    String toolPath = t.label;
                                    if (toolPath != null && toolPath.length() > 3) {
                                        imagePaths.add(t.label);
                                    }
                                    String iconPath = t.tag;
                                    if (iconPath != null && iconPath.length() > 3) {
                                        imagePaths.add(t.tag);
                                    }
                                }
                            }

                            String[] codes = CoupleDatabase.LANGUAGE_CODES;
                            int[] flagKeys = new int[] { 1001, 1011, 1021 };
                            int[] flagKeys2 = new int[] { 1002, 1012, 1022 };
                            // Text flags 1001, 1011, 1021 and 1002, 1012, 1022 are read with an
                            // empty default and queued under the same length rule.
                            for (int j = 0; j < 3; ++j) {
                                String flagPath = outer.dbHelper.getFlagText(flagKeys[j], "");
                                if (flagPath != null && flagPath.length() > 3) {
                                    imagePaths.add(flagPath);
                                }

                                String flagPath2 = outer.dbHelper.getFlagText(flagKeys2[j], "");
                                if (flagPath2 != null && flagPath2.length() > 3) {
                                    imagePaths.add(flagPath2);
                                }
                            }

                            // 복원된 DB의 다이어리 이미지 경로 수집
                            ArrayList<String> serverPaths = outer.dbHelper.getDiaryPicPaths(1);
                            serverPaths.addAll(outer.dbHelper.getDiaryPicPaths(2));
                            serverPaths.addAll(outer.dbHelper.getDiaryPicPaths(3));
                            serverPaths.addAll(outer.dbHelper.getFirstMemoryPicPaths(1));
                            serverPaths.addAll(outer.dbHelper.getFirstMemoryPicPaths(2));
                            serverPaths.addAll(outer.dbHelper.getFirstMemoryPicPaths(3));

                            // 기존 로컬에 없고 복원된 DB가 참조하는 파일만 다운로드 목록에 추가
                            for (int j = 0; j < failedPaths.size(); ++j) {
                                // A listed name is queued only if listContains is false against
                                // pendingPaths, the files present before the restore, and true
                                // against serverPaths, the restored database's references. A file
                                // still on disk is therefore not downloaded again.
                                if (!outer.dbHelper.listContains(failedPaths.get(j),
                                        outer.pendingPaths)
                                        && outer.dbHelper.listContains(failedPaths.get(j),
                                                serverPaths)) {
                                    imagePaths.add(failedPaths.get(j));
                                }
                            }

                            // Each image's share is 80 divided by the queue length, which counts
                            // couple, flag and listed images together. For example, 4 images give
                            // 20 each, so the totals run 40, 60, 80, 100.
                            outer.progress = 80f / (float) imagePaths.size();
                        }

                        // Invalid data closes the dialog, shows the toast and calls onCancel
                        // instead of downloading anything.
                        if (!dataValid) {
                            Cancellable dlg2 = outerInstance.progressDialog;
                            if (dlg2 != null) {
                                dlg2.dismiss();
                            }
                            Toast.makeText(outerInstance.activity, "Error: Couple Data Empty",
                                    Toast.LENGTH_SHORT).show();
                            if (outerInstance.callback != null) {
                                outerInstance.callback.onCancel();
                            }
                        } else {
                            // 이미지 다운로드를 시작한다
                            CoupleDatabase.resetCache();
                            // downloadImages is called once here; each later call comes from the
                            // default branch after one image is stored.
                            outerInstance.downloadImages();
                        }
                    }
                }
                break;
            }
            default: { // 이미지 파일 다운로드 완료
                CloudBackupRestorer outerInstance = this.restorer;
                Context context = outerInstance.activity;
                // tempFile must hold the image named first in imagePaths. The copy is written
                // under that name in app-private storage (mode 0 is MODE_PRIVATE), replacing any
                // existing file.
                File file = outerInstance.tempFile;
                ArrayList<String> imagePaths = outerInstance.imagePaths;
                String fileName = imagePaths.get(0);
                try (InputStream inputStream = new FileInputStream(file)) {
                    try (FileOutputStream fileOutput = context.openFileOutput(fileName, 0)) {
                        byte[] buf = new byte[4096];
                        int n;
                        // Copies in 4096-byte chunks until read returns -1 at end of stream.
                        while ((n = inputStream.read(buf)) >= 0) {
                            fileOutput.write(buf, 0, n);
                        }
                    }
                } catch (IOException e) { }
                // Runs even when the copy threw, so the head entry is removed and progress still
                // advances by one share.
                imagePaths.remove(0);
                outerInstance.tempFile.delete();
                outerInstance.totalProgress += outerInstance.progress;
                Cancellable dlg = outerInstance.progressDialog;
                if (dlg != null) {
                    dlg.setProgress((int) outerInstance.totalProgress);
                }
                // The next call continues with the new head entry of imagePaths.
                outerInstance.downloadImages();
                break;
            }
        }
    }
}
