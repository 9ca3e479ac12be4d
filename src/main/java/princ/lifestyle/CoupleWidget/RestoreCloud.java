/*
 * Restores a user's backup from Firebase Storage, from the folder named by the uid, into the app's
 * database and picture storage. start shows a progress dialog and lists the folder. If
 * CoupleWidget.db is there, the code downloads it to a temp file, checks its SQLite user_version
 * and copies it in as Widget.db. It then downloads the needed images one at a time, migrates and
 * rebuilds data in end, and shows a closing popup. Each step chains from the previous step's async
 * callback, and all steps share the progress, retry, queue and temp-file fields.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class RestoreCloud
{
    FirebaseStorage                 storage;
    StorageReference                storageRef;
    List<StorageReference>          serverFileList;
    DataMgr                         dataMgr;
    PRLoadingDialog progressDialog;
    String                          mUid;
    Activity                        mAct;
    /**
     * Percent that each queued image adds to the bar. For example, 4 queued images give 80 / 4 =
     * 20, so the bar goes 20, 40, 60, 80, 100.
     */
    float                           progressTick = 0;
    /**
     * Running percent shown in the dialog: 20 once the DB is copied, then grown by progressTick
     * for each image, whether it was copied, missing or dropped.
     */
    float                           totalProgressTick = 0;
    /**
     * Shared by the DB phase and the image phase. It is reset only after a successful DB copy, so
     * image failures add up across every image in one restore.
     */
    int                             retryCnt = 0;
    /**
     * Queue of names to fetch from the uid folder. The head is always the item in progress, and it
     * is removed only once it is copied, found missing, or dropped after retries.
     */
    ArrayList<String>               downloadFileList = new ArrayList<>();
    /**
     * Diary picture names captured before the DB is replaced, so they describe what the device
     * already had.
     */
    ArrayList<String>               localPicList = new ArrayList<>();
    /**
     * Every item name in the uid folder except the DB itself.
     */
    ArrayList<String>               serverPicList = new ArrayList<>();
    /**
     * Set when an image is dropped after repeated failures. It switches the success message and
     * stops FLAG_LAST_RESTORE from being written.
     */
    boolean                         isImageLost = false;
    /**
     * Temp file reused by every download step. Each callback deletes it before it moves on or
     * retries.
     */
    File localFile = null;

    /**
     * Every terminal path reports here. Success is reported only after the user taps OK in the
     * final popup.
     */
    OnRestoreCloudListener          mListener;

    /**
     * Builds the loading dialog but does not show it; start does that.
     */
    RestoreCloud(Activity act, String uid)
    {
        mAct = act;
        mUid = uid;
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
        dataMgr = new DataMgr(mAct);
        progressDialog = new PRLoadingDialog(mAct, PRLoadingType.RESTORE);
    }

    /**
     * Entry point. The listener must be set here before any callback can reach it.
     */
    public void start(OnRestoreCloudListener lis)
    {
        mListener = lis;
        progressDialog.showDialog(mAct.getString(R.string.restoring), 0);

        getServerFileList();
    }

    /**
     * Only the folder's direct items are considered, not sub-prefixes. An empty folder, or one
     * without CoupleWidget.db, ends with a toast and onError and no popup.
     */
    public void getServerFileList()
    {
        final StorageReference fileRef = storage.getReference().child(mUid+"/");

        fileRef.listAll().addOnSuccessListener(new OnSuccessListener<ListResult>() {
            @Override
            public void onSuccess(ListResult result)
            {
                if(result.getItems().size() <= 0)
                {
                    Toast.makeText(mAct, R.string.restore_not_exist, Toast.LENGTH_SHORT).show();
                    if(progressDialog != null)
                        progressDialog.destory();
                    if(mListener != null)
                        mListener.onError(mAct.getString(R.string.restore_not_exist));
                    return;
                }

                if(isDB(result.getItems()))
                {
                    serverFileList = result.getItems();
                    // The image-path migration runs on the pre-restore data, and the callback goes
                    // on whether or not it succeeded.
                    dataMgr.migrateDiaryImagePath(mAct, new MigrateCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            // Read here, before downloadDB overwrites the database, so
                            // makeDownloadList can skip pictures the device already holds.
                            localPicList = dataMgr.getDiaryPicList();
                            downloadDB();
                        }
                    });
                }
                else
                {
                    Toast.makeText(mAct, R.string.restore_not_exist, Toast.LENGTH_SHORT).show();
                    if(progressDialog != null)
                        progressDialog.destory();
                    if(mListener != null)
                        mListener.onError(mAct.getString(R.string.restore_not_exist));
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e)
            {
                // A failed listing goes through end, which shows the failure popup with the
                // exception message.
                end(false, e.getMessage());
            }
        });
    }

    //DB 다운로드
    public void downloadDB()
    {
        StorageReference fileRef = storageRef.child(mUid+"/"+"CoupleWidget.db");
        localFile = null;
        try {
            localFile = File.createTempFile("BabyMC", "db");
        } catch (Exception e) {
            ;
        }
        if(localFile == null)
        {
            end(false, "downloadDB:tempfile creat fail.");
            return;
        }

        fileRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot)
            {
                // An unreadable file makes getUserVersion return -1, and the restore ends.
                int userVersion = getUserVersion(localFile);
                if(userVersion < 0)
                {
                    localFile.delete();
                    end(false, "db read fail.");
                    return;
                }
                // Versions equal to or below DataMgr.DB_VERSION are restored. A newer backup is
                // refused with a toast and onError instead of end, so no failure popup appears.
                if(userVersion <= DataMgr.DB_VERSION)
                {
                    // The downloaded DB is copied in under the name Widget.db. If the copy fails,
                    // the restore ends as a failure.
                    if(MyBabyBitmap.copydbFileToPeakage(mAct, localFile, "Widget.db") == false)
                    {
                        localFile.delete();
                        end(false, "db copy fail.");
                        return;
                    }
                    // Cleared so the image phase starts with a full retry allowance.
                    retryCnt = 0;
                    localFile.delete();

                    // The DB step counts as 20 percent, and the images share the remaining 80.
                    totalProgressTick = 20;
                    if(progressDialog != null)
                        progressDialog.updatePercent(20);

                    makeDownloadList();
                    downloadImage();
                }
                else
                {
                    Log.w("DB", "복구 스킵됨 - 서버 DB 버전("+userVersion+") > 앱("+DataMgr.DB_VERSION+")");
                    localFile.delete();
                    Toast.makeText(mAct, R.string.restore_fail_appversion, Toast.LENGTH_LONG).show();
                    if(progressDialog != null)
                        progressDialog.destory();
                    if(mListener != null)
                        mListener.onError(mAct.getString(R.string.restore_fail_appversion));
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // A missing DB ends the restore without retrying. Any other error retries every
                // 1.5 s, up to 10 failures in total.
                // The partial download is dropped on every path: a retry writes a new one.
                localFile.delete();
                StorageException se = (StorageException)exception;
                int errCode = se.getErrorCode();
                if( errCode == -13010) //파일없음
                {
                    if(progressDialog != null)
                        progressDialog.destory();
                    Toast.makeText(mAct, R.string.restore_not_exist, Toast.LENGTH_SHORT).show();
                    if(mListener != null)
                        mListener.onError(mAct.getString(R.string.restore_not_exist));
                    return;
                }
                else
                {
                    retryCnt++;
                    if(retryCnt >= 10)
                    {
                        end(false, exception.getMessage());
                        return;
                    }
                    else
                    {
                        Log.d("TAG", "기타 오류, 재시도("+retryCnt+")");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloadDB();
                            }
                        }, 1500);
                    }
                }
            }
        });
    }

    //현재 파일에서 다운로드할 리스트를 생성
    public void makeDownloadList()
    {
        CoupleData         myCData;
        for (int i = 0; i < serverFileList.size(); i++) {
            final StorageReference sRef = serverFileList.get(i);
            String fName = sRef.getName();
            if(fName.equals("CoupleWidget.db") == false) {
                serverPicList.add(fName);
            }
        }

        // A new DataMgr is created after the DB copy, and the reads below come from the restored
        // database.
        dataMgr = new DataMgr(mAct);
        myCData  = dataMgr.getCoupleDataNoBitmap();
        if(myCData.sImgPath1 != null && myCData.sImgPath1.length() > 3)
            downloadFileList.add(myCData.sImgPath1);
        if(myCData.sImgPath2 != null && myCData.sImgPath2.length() > 3)
            downloadFileList.add(myCData.sImgPath2);
        if(myCData.sCoupleImgPath != null && myCData.sCoupleImgPath.length() > 3)
            downloadFileList.add(myCData.sCoupleImgPath);

        // Diary pictures referenced by the restored database, as opposed to localPicList from
        // before the restore.
        ArrayList<String> dList = dataMgr.getDiaryPicList();
        for (int i = 0; i < serverPicList.size(); i++) {
            boolean isLocalFileExist = dataMgr.searchPath(serverPicList.get(i), localPicList);
            if(!isLocalFileExist) {
                boolean isDiaryFileExist = dataMgr.searchPath(serverPicList.get(i), dList);
                if(isDiaryFileExist)
                    downloadFileList.add(serverPicList.get(i));
            }
        }
        float totalCount = downloadFileList.size();
        // An empty queue makes this tick infinite, but downloadImage then ends at once without
        // using it.
        progressTick = 80f / totalCount;
    }

    /**
     * Fetches the queue head and calls itself again from its callbacks, so images download
     * strictly one after another. An empty queue finishes the restore as a success.
     */
    public void downloadImage()
    {
        if(downloadFileList.size() == 0)
        {
            end(true, "");
            return;
        }

        StorageReference fileRef = storageRef.child(mUid+"/"+downloadFileList.get(0));
        localFile = null;
        try
        {
            localFile = File.createTempFile("temp", "jpg");
        }catch (Exception e){;}
        if(localFile == null)
        {
            end(false, "downloadImage: make tempfile error.");
            return;
        }

        fileRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot)
            {
                // The image is stored under the same name it has on the server.
                MyBabyBitmap.copyFileToPeakage(mAct, localFile, downloadFileList.get(0));
                downloadFileList.remove(0);
                localFile.delete();
                totalProgressTick += progressTick;
                if(progressDialog != null)
                    progressDialog.updatePercent((int) totalProgressTick);
                downloadImage();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception)
            {
                StorageException se = (StorageException)exception;
                int errCode = se.getErrorCode();
                // An image that is missing on the server is skipped without a retry, but it still
                // advances the bar.
                if( errCode == -13010) //파일없음
                {
                    downloadFileList.remove(0);
                    localFile.delete();
                    totalProgressTick += progressTick;
                    if(progressDialog != null)
                        progressDialog.updatePercent((int) totalProgressTick);
                    downloadImage();
                    return;
                }
                else
                {
                    retryCnt++;
                    // Unlike the DB phase, giving up here drops only this image and continues.
                    // Because retryCnt is not reset, once it reaches 10 every later failure that
                    // is not a missing file drops its image on the first try.
                    if(retryCnt >= 10)
                    {
                        isImageLost = true;
                        downloadFileList.remove(0);
                        localFile.delete();
                        totalProgressTick += progressTick;
                        if(progressDialog != null)
                            progressDialog.updatePercent((int) totalProgressTick);
                        downloadImage();
                        return;
                    }
                    else
                    {
                        Log.d("TAG", "기타 오류, 재시도("+retryCnt+")");
                        localFile.delete();
                        // Retries the same head after 2 s. The head stays in the queue until it
                        // succeeds or is dropped.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloadImage();
                            }
                        }, 2000);
                    }
                }
            }
        });

    }

    /**
     * On success, it runs the image-path and date migrations in sequence, then rebuilds widget
     * images, applies the conversion branch, resets notifications and shows the result popup. On
     * failure, it closes the dialog and shows errCode, which holds a message rather than a code.
     */
    public void end(Boolean bSuc, String errCode)
    {
        if(bSuc)
        {
            dataMgr = new DataMgr(mAct);
            dataMgr.migrateDiaryImagePath(mAct, new MigrateCallback() {
                @Override
                public void onResult(boolean isSuccess) {

                    dataMgr.migrateDiaryDate(new MigrateCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            // PR.isDiaryError ends up as the negation of the date migration's
                            // result.
                            if(isSuccess)
                                PR.isDiaryError = false;
                            else
                                PR.isDiaryError = true;

                            //widget 이미지 생성
                            CoupleData data = dataMgr.getCoupleData();
                            if(data.bmPicture1 != null)
                            {
                                // bmPicture1 is replaced by its rounded version here, so the later
                                // profile copy also writes the rounded bitmap.
                                data.bmPicture1 = MyBabyBitmap.getRoundedProfileIOSSync(mAct, data.bmPicture1);
                                MyBabyBitmap.widgetFile(mAct, data.bmPicture1, PR.SPIC_FOLDER + "leftw.png");
                            }
                            if(data.bmPicture2 != null)
                            {
                                data.bmPicture2 = MyBabyBitmap.getRoundedProfileIOSSync(mAct, data.bmPicture2);
                                MyBabyBitmap.widgetFile(mAct, data.bmPicture2, PR.SPIC_FOLDER + "rightw.png");
                            }

                            // The default is 1. Any other stored value enters the conversion block
                            // below.
                            int osType = dataMgr.getFlagData(DataMgr.FLAG_OS_TYPE, 1);
                            if(osType != 1) //아이폰이면
                            {
                                //0일수 1) 환경설정, 2)0일수 On/Off 3) 프로필 2장 4) 기념일 데이터(아사이데이터중에 달력에 널박혀진) 5) 월중간0일 on/off 6) 패스워드는 기본값 꺼짐으로 생성 ,
                                dataMgr.setFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, data.nZeroDayOn);
                                if(data.bmPicture1 != null) {
                                    MyBabyBitmap.copyProfileFileToPeakage(mAct, data.bmPicture1, data.sImgPath1);
                                }
                                if(data.bmPicture2 != null) {
                                    MyBabyBitmap.copyProfileFileToPeakage(mAct, data.bmPicture2, data.sImgPath2);
                                }
                                ArrayList<aniversaryData> aList = dataMgr.getAniversaryIOSSync();
                                dataMgr.addAniversaryIOSSync(aList);

                                dataMgr.setFlagData(DataMgr.FLAG_SPECIAL_ANIVERSARY_ON, 1);
                                data.nPasswordOn = 0;
                                data.nZeroDayOn = 1;
                                data.nMonthsOn = 1;
                                dataMgr.modifyCoupleDataIOSSync(data);
                            }


                            NotificationManager notificationManager = (NotificationManager)mAct.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Clears all of the app's notifications before PR.barAlarm runs with
                            // the restored data.
                            notificationManager.cancelAll();
                            // This local final shadows the field, so the popup's Runnable captures
                            // this instance.
                            final DataMgr dataMgr = new DataMgr(mAct);

                            PR.barAlarm(mAct, dataMgr);

                            if(progressDialog != null)
                                progressDialog.destory();

                            String msg = mAct.getString(R.string.restore_success);
                            // On a partial restore the message is replaced, and the last-restore
                            // date is recorded only when no image was lost.
                            if(isImageLost)
                            {
                                msg = "DB Restoration is Successfully.\nbut some image are not Restoration.\nPlease check the image and try again.";
                            }
                            else
                                dataMgr.setFlagData(DataMgr.FLAG_LAST_RESTORE, PR.getYYYYMMDDInt(Calendar.getInstance()));
                            // The backup-check date and the two agree flags are set only when the
                            // user taps OK, just before onSuccess.
                            endPopup(mAct, mAct.getString(R.string.cloud_restore), msg, new Runnable() {
                                @Override
                                public void run() {
                                    dataMgr.setFlagData(DataMgr.FLAG_BACKUP_CHECK_DATE, PR.getYYYYMMDDInt(Calendar.getInstance()));
                                    dataMgr.setFlagData(DataMgr.FLAG_AGREE, 1);
                                    dataMgr.setFlagData(DataMgr.FLAG_AGREE_FIRST, 1);
                                    if(mListener != null)
                                        mListener.onSuccess(isImageLost);
                                }
                            });
                        }
                    });
                }
            });
            return;
        }
        else
        {
            if(progressDialog != null)
                progressDialog.destory();

            // The listener is told only after the user taps OK, so onError never fires while the
            // popup is open.
            endPopup(mAct, mAct.getString(R.string.cloud_restore), mAct.getString(R.string.restore_fail)+"\n"+ errCode, new Runnable() {
                @Override
                public void run() {
                    if(mListener != null)
                        mListener.onError(errCode);
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled, so only the OK button closes it and runs onOk. The
     * background drawable is applied after show().
     */
    public void endPopup(Context con, String Title, String contents, final Runnable onOk)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle(Title)
                .setMessage(contents)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (onOk != null) onOk.run();
                            }
                        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
    }

    /**
     * True as soon as any item is named exactly CoupleWidget.db. An empty list gives false.
     */
    public boolean isDB(List<StorageReference> list)
    {
        boolean bSet = false;
        for (int i = 0; i < list.size(); i++) {
            StorageReference sRef = list.get(i);
            if( sRef.getName().equals("CoupleWidget.db"))
            {
                bSet = true;
                break;
            }
        }
        return bSet;
    }
    public int getUserVersion(File dbFile)
    {
        int version = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);

            Cursor cursor = db.rawQuery("PRAGMA user_version", null);
            if(cursor.moveToFirst()) {
                version = cursor.getInt(0);
            }

            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            version = -1;
        }
        return version;
    }
}
