/*
 * Lets the user write or edit one diary entry for a date passed in the launching intent, with an
 * optional sticker and one cropped photo. An ID extra of 0 means a new entry; any other value
 * loads that stored diary, and only new entries can get a photo. The photo flow runs through the
 * system photo picker, then the crop screen, then onActivityResult, which keeps the cropped bitmap
 * in mNewBitmap. Sticker choices stay in mStickerItem until OK is tapped, and mbStickerChanged
 * decides whether they are written. The OK handler saves through DataMgr and then updates the list
 * in PR.diaryList.
 */
package princ.lifestyle.CoupleWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class DiaryViewActivity extends AppCompatActivity {
    /**
     * Limit on the total picture count returned by getDiaryPicCnt. At or above it, a new entry
     * gets its picture area collapsed and camera taps do nothing.
     */
    public static int MAX_ATTACH = 500;
    /**
     * The language code is read once, when the activity object is built, and only chooses the text
     * of the invalid-image toast.
     */
    Locale locale = Locale.getDefault();
    String languages = locale.getLanguage();
    String KOREAN = "ko";

    /**
     * The sticker for this date, or null when there is none. It comes from PR.mSelectSticker when
     * editing an entry, or it is created by the sticker popup.
     */
    StickerItem mStickerItem = null;
    /**
     * Only a popup selection sets this to true. OK writes the sticker only when it is true, and a
     * delete resets it so the removed sticker is not saved again.
     */
    boolean mbStickerChanged = false;
    @Override
    public void onBackPressed() {}

    /**
     * After onCreate, mMonth holds the 1-based month, while cur_cal was set with the raw 0-based
     * extra.
     */
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    /**
     * 0 marks a new entry. Any other value is the id of the diary loaded in onCreate and blocks
     * adding or removing a photo.
     */
    int mId = 0;
    private Calendar cur_cal = Calendar.getInstance();
    private Diary mDiary = null;

    TextView  mDateBtn = null;
    private DataMgr mDataMgr = null;

    String sOldPicPath = null;

    EditText bodyEditText = null;

    /**
     * Draws mStickerItem with two stacked views. For ids below 10000 the back view is hidden and
     * the icon itself is tinted. For id 10003, say, the tinted back image is shown, the icon's
     * filter is removed, and the icon comes from getIconResId(false, 3). With no sticker, the
     * empty placeholder is shown.
     */
    public void setSticker() {
        if (mStickerItem != null) {
            // icon ids from 10000 up are user icons drawn over a sticker background
            if (mStickerItem.nIconId < 10000) {
                ivBack.setVisibility(View.INVISIBLE);
                ivIcon.setImageResource(PR.getStikerResId(mStickerItem.nIconId) );
                PR.setImageColorFilter(ivIcon, mStickerItem.nColor);
            }
            else {
                ivBack.setVisibility(View.VISIBLE);
                ivBack.setImageResource(R.drawable.stiker_back);
                PR.setImageColorFilter(ivBack, mStickerItem.nColor);
                PR.setImageColorFilterDelete(ivIcon);
                ivIcon.setImageResource( PR.getIconResId(false,  mStickerItem.nIconId - 10000) );
            }
        }
        else {
            ivBack.setVisibility(View.INVISIBLE);
            ivIcon.setImageResource(R.drawable.empty_sticker);
        }
    }

    ImageView ivBack = null;
    ImageView ivIcon = null;

    ImageView ivImageDelete = null;

    ImageView ivCamera = null;

    /**
     * Read once in onCreate, so pictures added while this screen is open are not counted.
     */
    int  mPicCnt = 0;

    /**
     * The cropped picture waiting to be saved. Null means there is no new photo, and it is written
     * to a file only when OK is tapped for a new entry.
     */
    Bitmap mNewBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        if(decorView!=null) {
            // A light status bar gives dark status icons, which stay readable on the white color
            // set below.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        }

        setContentView(R.layout.memo_main2);
        PR.setIsMainUpate(true);

        // Must run in onCreate, because registerForActivityResult throws if it is called once the
        // activity has reached the STARTED state.
        createMainPhotoActivityResult();

        ivImageDelete = findViewById(R.id.imageView54);
        // Stays hidden until a crop result arrives in onActivityResult.
        ivImageDelete.setVisibility(View.INVISIBLE);
        ivImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (mId == 0 && ivImageDelete.getVisibility() == View.VISIBLE) {

                        // Dropping the pending bitmap means OK will not write an image file, and
                        // the camera view goes back to its placeholder.
                        mNewBitmap = null;

                        sOldPicPath = mDiary.sImgPath;
                        ivImageDelete.setVisibility(View.INVISIBLE);

                        ivCamera.setImageResource(R.drawable.diary_pic);
                    }

            }});

        ivCamera = findViewById(R.id.imageView49);
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Photo picking is offered only for new entries and only while the picture count
                // is under MAX_ATTACH.
                if (mPicCnt >= MAX_ATTACH || mId != 0) {

                }
                else {
                    if (mId == 0) {
                        pickMainMedia.launch(
                        new PickVisualMediaRequest.Builder()
                                .setMediaType(
                                        ActivityResultContracts.PickVisualMedia.ImageOnly
                                                .INSTANCE
                                ).build()
                        );
                    }
                }
            }});


        ivIcon = findViewById(R.id.imageView33);
        ivBack = findViewById(R.id.imageView333);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no sticker the popup opens directly; otherwise a two-item menu offers edit
                // (index 0) or delete.
                if (mStickerItem == null) {
                    runStickerPopup();
                }
                else {
                    final String[] items = {
                            DiaryViewActivity.this.getString(R.string.edit),
                            DiaryViewActivity.this.getString(R.string.del)};
                    final AlertDialog.Builder builder = new AlertDialog.Builder(DiaryViewActivity.this);

                    builder.setCancelable(true);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                runStickerPopup();
                            }
                            else {
                                if (mStickerItem != null) {
                                    // A sticker whose nId is -1 is not passed to deleteSticker;
                                    // for every sticker, the local and PR references are still
                                    // cleared.
                                    if (mStickerItem.nId != -1) {
                                        mDataMgr.deleteSticker(mStickerItem.nId);
                                    }
                                    mStickerItem = null;
                                    PR.mSelectSticker = null;
                                    setSticker();
                                    mbStickerChanged = false;
                                }
                            }
                        }
                    });
                    final AlertDialog dlg=builder.create();
                    dlg.show();
                }
            }
        });

        // Missing extras default to 0. Month is applied to Calendar.MONTH unchanged, so 0 is
        // January.
        mYear = getIntent().getIntExtra("Year", 0);
        mMonth = getIntent().getIntExtra("Month", 0);
        mDay = getIntent().getIntExtra("Day", 0);
        mId = getIntent().getIntExtra("ID", 0);

        cur_cal.set(Calendar.YEAR, mYear);
        cur_cal.set(Calendar.MONTH, mMonth);
        cur_cal.set(Calendar.DAY_OF_MONTH, mDay);

        // Converts to 1-based, so an extra of 11 becomes 12.
        mMonth = mMonth+1;

        mDataMgr = new DataMgr(this);

        mDiary = new Diary();

        // The activity finishes here, and none of the later setup runs, including the date label
        // and the close and OK handlers.
        if (PR.mMainAct == null) {
            finish();
            return;
        }


        mDiary.nChildId = 1;
        // The diary shares the same Calendar object as cur_cal rather than holding a separate one.
        mDiary.dDate = cur_cal;

        bodyEditText = (EditText) findViewById(R.id.editText2);

        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(bodyEditText.getWindowToken(), 0);

        // Needed before the branch below, which collapses the picture area once the cap is
        // reached.
        mPicCnt = mDataMgr.getDiaryPicCnt();

        if (mId != 0) {
            mDiary = mDataMgr.getDiaryDataAll(mId);
            // The stored date replaces the intent date, so the date label and any sticker created
            // later use the entry's own date.
            cur_cal = mDiary.dDate;


            bodyEditText.setText(mDiary.sBody);
            if (PR.mSelectSticker != null) {
                mStickerItem = PR.mSelectSticker;
                setSticker();
            }

            // A path longer than 3 characters counts as having an image. The stored picture is
            // shown, but its delete control stays hidden, so an existing photo cannot be removed
            // here.
            if (mDiary.sImgPath != null && mDiary.sImgPath.length() > 3) {
                ivCamera.setImageBitmap(mDiary.bmPicture);
                ivImageDelete.setVisibility(View.INVISIBLE);
            }
            else {
                RelativeLayout relativeLayout = (RelativeLayout) (findViewById(R.id.picview));
                ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
                // A zero width together with INVISIBLE collapses the picture area, so it takes no
                // room in the layout.
                params.width = 0;
                relativeLayout.setLayoutParams(params);

                relativeLayout.setVisibility(View.INVISIBLE);
            }
        }
        else
            if(mPicCnt >= MAX_ATTACH) {
                RelativeLayout relativeLayout = (RelativeLayout) (findViewById(R.id.picview));
                ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
                params.width = 0;
                relativeLayout.setLayoutParams(params);

                relativeLayout.setVisibility(View.INVISIBLE);
        }

        mDateBtn = (TextView)findViewById(R.id.editText1);
        mDateBtn.setText(PR.getDisplayYMDYForDiary(DiaryViewActivity.this, cur_cal));

        RelativeLayout close_rl = findViewById(R.id.close_rl);
        close_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards unsaved edits and reverses the true passed to setIsMainUpate at the
                // start of onCreate.
                PR.setIsMainUpate(false);
                finish();
                overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
            }
        });

        RelativeLayout ok_rl = findViewById(R.id.ok_rl);
        ok_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    String body = bodyEditText.getText().toString();

                    if (body.length() <= 0) {
                        body = "";
                    }

                mDiary.sBody = body;

                    if (mId == 0) {
                        // The new row is added first, and the file name below reads mDiary.nId
                        // after this call.
                        mDataMgr.addDiaryEmpty(mDiary);

                        if (mNewBitmap != null)  {
                            Calendar c = Calendar.getInstance();

                            // The name joins the child id, the diary id and the current millis,
                            // each as text. For example, child 1, id 42 and time 5000 give
                            // "1425000.webp".
                            mDiary.sImgPath = "" +  mDiary.nChildId + mDiary.nId + ""+c.getTimeInMillis()+".webp";
                            MyBabyBitmap.saveWebpToPeakage(DiaryViewActivity.this, mNewBitmap, mDiary.sImgPath);
                        }
                    }

                    // Runs for both new and edited entries, so the body text and any image path
                    // just set are stored.
                    mDataMgr.modifyDiary(mDiary);

                    if (PR.diaryList != null) {
                        FileDescriptor fd = null;
                        FileInputStream fis = null;

                        // The picture is decoded again from the app-private file named by
                        // sImgPath, so the list entry holds a bitmap that matches what was saved.
                        if (mDiary.sImgPath != null && mDiary.sImgPath.length() > 3) {

                            try {
                                fis = openFileInput(mDiary.sImgPath);
                                fd = fis.getFD();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // If the file cannot be opened, the path and bitmap are cleared on
                                // the in-memory copy, which modifyDiary has already saved.
                                mDiary.sImgPath = null;
                                mDiary.bmPicture = null;
                            }

                            if (fd != null)
                                mDiary.bmPicture = BitmapFactory.decodeFileDescriptor(fd);
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            mDiary.sImgPath = null;
                            mDiary.bmPicture = null;
                        }

                        // An edited entry replaces the list element with the same nId; a new entry
                        // is inserted at index 0.
                        if (mId != 0) {
                            for (int i = 0; i < PR.diaryList.size(); i++) {
                                if (PR.diaryList.get(i).nId == mDiary.nId) {
                                    PR.diaryList.set(i, mDiary);
                                    break;
                                }
                            }
                        } else {
                            PR.diaryList.add(0, mDiary);
                        }
                    }


                    // The sticker is written after the diary and only when the popup changed it,
                    // so deleting a sticker or leaving it unchanged writes nothing here.
                    if (mbStickerChanged) {
                        mDataMgr.setStickerData(mStickerItem);
                    }

                finish();
                overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
            }
        });



    }

    /**
     * Opens the sticker chooser preset with the current icon and color, or -1 for both when there
     * is no sticker. A selection creates a sticker dated cur_cal if none exists, updates its icon
     * and color, redraws it and marks it as changed.
     */
    public void runStickerPopup() {

        int sticker_id = -1;
        int color = -1;
        if (mStickerItem !=  null) {
            sticker_id = mStickerItem.nIconId;
            color = mStickerItem.nColor;
        }
        StikerSelectPopup popup = new StikerSelectPopup(DiaryViewActivity.this, sticker_id, color, new StikerSelectPopup.OnOkListener() {
            @Override
            public void onSelect(int sticker, int place_id, int color) {

                if (mStickerItem == null) {
                    mStickerItem = new StickerItem();
                    mStickerItem.dDate = cur_cal;
                }
                mStickerItem.nIconId = sticker;
                mStickerItem.nColor = color;
                setSticker();
                mbStickerChanged = true;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       // 203: result of the crop activity
       if (requestCode == 203) {
            // The crop result is taken from the returned intent before the result code is checked,
            // because both the success branch and the error branch read it.
            CropImage.ActivityResult result2 = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = result2.getUri();
                // A missing URI or an image that cannot be decoded leaves the current picture and
                // mNewBitmap unchanged.
                if (resultUri == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                if (bitmap == null) {
                    return;
                }
                mNewBitmap = bitmap;
                ivCamera.setImageBitmap(bitmap);

                // The delete control appears only once a new bitmap is pending.
                ivImageDelete.setVisibility(View.VISIBLE);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result2.getError();
                // The exception's text is shown to the user as given.
                Toast.makeText(this, String.valueOf(error), Toast.LENGTH_SHORT).show();
            }
        }


        // This runs for every request code, so any result other than OK clears the URI kept from
        // the picker.
        if (resultCode != RESULT_OK) {
            PR.mImageCaptureUri2 = null;
            return;
        }

    }
    /**
     * Set by createMainPhotoActivityResult and launched from the camera view's click handler.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMainMedia = null;
    public void createMainPhotoActivityResult() {
        // A null URI means nothing was picked and only a log line is written. Otherwise the URI is
        // kept in PR.mImageCaptureUri2 and the crop screen starts with a fixed 3:2 frame, and its
        // result comes back to onActivityResult.
        pickMainMedia=registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                uri -> {
                    if (uri != null) {
                        Log.d("PhotoPicker", "Selected URI: " + uri);
                        PR.mImageCaptureUri2  = uri;

                        if (PR.mImageCaptureUri2 == null) {

                            // A Korean locale gets a Korean message; every other locale gets
                            // English.
                            if (languages.equals(KOREAN)) {
                                Toast.makeText(this, "이미지를 추가할수 없습니다.",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, "Invalid image",
                                        Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        CropImage.activity(PR.mImageCaptureUri2)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setAspectRatio(3, 2)
                                .setFixAspectRatio(true)
                                .start(DiaryViewActivity.this);
                    } else {
                        Log.d("PhotoPicker", "No media selected");
                    }
                });
    }
}
