/*
 * Lets the user edit a memory entry copied from a static template: subject, formatted memo, start
 * and end dates, a photo, a heart for the locked state and an emotion animation. onCreate closes
 * at once when no template is set; otherwise it copies the template into item, wires the views to
 * listeners and recolors them from a saved theme. Cropped photos return through onActivityResult,
 * which scales and shows them. A send switch is offered only under the conditions checked at the
 * end of onCreate, and onDestroy closes the database and releases the loading dialog.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.datepicker.k;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import loading.LoadingDialog;

import app.couple.ui.AppUtils;
import core.BitmapUtils;
import app.couple.ui.CheckedChangeListener;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.CropImageResultCallback;
import app.couple.ui.DatePickerListener;
import app.couple.ui.DateFormatter;
import app.couple.ui.EmojiIcons;
import app.couple.ui.FirstMemoriesAddClickListener;
import app.couple.ui.FormatToolbar;
import app.couple.ui.FortuneProfile;
import app.couple.ui.ImagePickerHelper;
import com.bumptech.glide.Glide;

public class FMAddItemActivity extends AppCompatActivity {
	
	public TextView titleView;
	public ImageView btnLeft, btnRight;
	public RelativeLayout cardRoot;
	public TextView startDateView, endDateView;
	public LottieAnimationView heartLottie, emotionLottie;
	public RichEditText memoEdit;
	public EditText subjectEdit;
	public FormatToolbar memoEditor = null;

    public RelativeLayout sendLayout;
    public MaterialSwitch sendSwitch;
    /**
     * Starts true and is set false in onCreate when the send option is hidden.
     */
    public boolean sendAllowed = true;

    public ImageView photoView, photoDeleteView;
	/**
	 * Filled from a successful crop result, already scaled to 1024 pixels wide.
	 */
	public android.graphics.Bitmap photoBitmap = null;
	
	public ActivityResultLauncher photoPicker = null;

	public EmojiIcons item;
	/**
	 * Must be assigned before this activity starts; onCreate reads it and finishes immediately
	 * when it is null.
	 */
	public static EmojiIcons template;


	public CoupleDatabase prefs;
	public Dialog dialog = null;
	public LoadingDialog windowController = null;
	public ColorTheme theme = null;
	
	public boolean hasSendOption = false;

	public final void tintLottie(LottieAnimationView lottie, int emotionCount) {
		if (lottie == null) return;
		// With a theme, an empty emotion (count 0) is tinted with the theme's middle color; any
		// other count, or no theme, clears the tint.
		if (emotionCount == 0 && theme != null) {
			AppUtils.setLottieTint(true, lottie, theme.midColor);
		} else {
			AppUtils.setLottieTint(false, lottie, 0);
		}
	}

	/**
	 * Needs onCreate to have run, since both edit fields are dereferenced.
	 */
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(
					subjectEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(
					memoEdit.getWindowToken(), 0);
		}
	}

	public final void updatePhotoTint() {
		if (photoView == null) return;
			
		// The theme's middle color takes priority; the dark-mode white tint applies only without a
		// theme, and in light mode any filter is cleared.
		if (theme != null) {
			AppUtils.tintImage(photoView, theme.midColor);
			return;
		}
		
		if (AppUtils.isDarkMode(this)) {
			AppUtils.tintImageColor(photoView, "#ffffff");
		} else {
			photoView.setColorFilter(null);
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);

	    // 203: 이미지 크롭 결과
	    if (requestCode == 203) {

	    	CropImage.ActivityResult result = CropImage.getActivityResult(intent);

	        // On success the cropped file is decoded from the result path; a failed decode leaves
	        // the current photo as it was.
	        if (resultCode == RESULT_OK) {
	            android.net.Uri resultUri = result.getUri();
	            if (resultUri != null) {
	                android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
	                if (bitmap != null) {
	                    // Scaling to 1024 pixels wide bounds memory use, and the filter is cleared
	                    // so the photo shows in its own colors rather than the placeholder tint.
	                    photoBitmap = BitmapUtils.scaleToWidth(bitmap, 1024);
	                    photoView.setImageBitmap(photoBitmap);
	                    photoView.setColorFilter(null);
	                    // Showing the delete icon and word also marks that a photo is present,
	                    // which onCreate checks through the icon's visibility.
	                    photoDeleteView.setVisibility(View.VISIBLE);
	                    findViewById(R.id.photoDeleteWord).setVisibility(View.VISIBLE);
	                }
	            }
	        } else if (resultCode == 204) {
	            // 204 is the cropper's error result code; the error is shown as a short toast.
	            CropImage.ActivityResult error = result;
	            Toast.makeText(this, String.valueOf(error.getError()), Toast.LENGTH_SHORT).show();
	        }
	    }
	}
	
    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_add_item);

        final View rootView = findViewById(R.id.loveCardRoot);
        AppUtils.applyRootStyle(this, rootView, Color.WHITE);

        item = new EmojiIcons(0);
        // item is created before this check, but without a template the screen closes with a fade
        // and nothing else is set up.
        if (template == null) {
        	finish(); overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        	return;
        }

        getIntent().getIntExtra("SEND_VIA", 0);
        windowController = new LoadingDialog(this, getWindow(), true);
        
        prefs = new CoupleDatabase(this);

        // 이미 넘어온 template 데이터를 item에 그대로 복사
        item.locked = template.locked;
// cal and targetCal are not copied; they are rebuilt from baseDay and dDay further down.
item.id = template.id;
item.count = template.count;
item.baseDay = template.baseDay;
item.dDay = template.dDay;
item.name = template.name;
item.titles = template.titles;
item.note = template.note;
item.type = template.type;
item.label = template.label;

        btnLeft = (ImageView) findViewById(R.id.btn1);
        btnRight = (ImageView) findViewById(R.id.btn2);
        titleView = (TextView) findViewById(R.id.tvTitle);
        startDateView = (TextView) findViewById(R.id.startDate);
        endDateView = (TextView) findViewById(R.id.endDate);
        subjectEdit = (EditText) findViewById(R.id.subject);
// Subject input is limited to 40 characters; the memo limit of 300 is set later.
AppUtils.setMaxLength(subjectEdit, 40);
        memoEdit = (RichEditText) findViewById(R.id.memo);
		memoEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// Created before the theme is loaded so the theme block can call setColors on it.
		memoEditor = new FormatToolbar(this, memoEdit);

		heartLottie = (LottieAnimationView) findViewById(R.id.heartLottie);
		
		AppUtils.configureLottieViews(heartLottie, (emotionLottie = (LottieAnimationView)findViewById(R.id.emotionLottie)));

		cardRoot = (RelativeLayout) findViewById(R.id.loveCardRoot);
		photoView = (ImageView) findViewById(R.id.ivPhoto);
photoDeleteView = (ImageView) findViewById(R.id.ivPhotoDelete);
		AppUtils.roundImage(photoView, 6.0f);
		
		// Registered in onCreate because the activity result API requires registration before the
		// activity is started; the picked media goes to CropImageResultCallback.
		photoPicker = registerForActivityResult(
			new ActivityResultContracts.PickVisualMedia(),
			new CropImageResultCallback(this)
		);
		
		// A label longer than three characters is treated as a photo file name in the app's files
		// directory, loaded center-cropped with Glide, with the delete controls shown.
		if (item.label != null && item.label.length() > 3) {
				Glide.with(this)
					.load(new File(getFilesDir(), item.label))
					.centerCrop()
					.into(photoView);
				photoDeleteView.setVisibility(View.VISIBLE);
				findViewById(R.id.photoDeleteWord).setVisibility(View.VISIBLE);
				photoView.setColorFilter(null);
		}
		
        // Each FirstMemoriesAddClickListener gets this activity and an integer from 0 to 6 that
        // tells the clicked views apart.
        photoView.setOnClickListener(new FirstMemoriesAddClickListener(this, 0));
photoDeleteView.setOnClickListener(new FirstMemoriesAddClickListener(this, 1));

// These white tints are replaced by the theme's middle color further down when a theme exists.
if (AppUtils.isDarkMode(this)) {
    btnLeft.setColorFilter(Color.parseColor("#ffffff"));
    btnRight.setColorFilter(Color.parseColor("#ffffff"));
    ((ImageView) findViewById(R.id.imageView50)).setColorFilter(Color.parseColor("#ffffff"));
}

        theme = AppUtils.loadColorTheme(this, prefs);
        if (theme != null) {
            cardRoot.setBackgroundColor(theme.startColor);
            titleView.setTextColor(theme.endColor);
            subjectEdit.setTextColor(theme.endColor);
            startDateView.setTextColor(theme.endColor);
            endDateView.setTextColor(theme.endColor);
            memoEdit.setTextColor(theme.endColor);

            TextView startDateName = (TextView) findViewById(R.id.startDateName);
            TextView endDateName = (TextView) findViewById(R.id.endDateName);
            TextView emotionLabel = (TextView) findViewById(R.id.textView55v4);

            startDateName.setTextColor(theme.endColor);
            endDateName.setTextColor(theme.endColor);
            emotionLabel.setTextColor(theme.endColor);

            // Hint text sits halfway between the two theme colors; a white start and black end
            // give a mid grey.
            int hintColor = ColorUtils.blendARGB(theme.startColor, theme.endColor, 0.5f);
            memoEdit.setHintTextColor(hintColor);
            subjectEdit.setHintTextColor(hintColor);
            if (memoEditor != null) memoEditor.setColors(theme.endColor, theme.midColor);

            TextView textView1 = (TextView) findViewById(R.id.textViewLine);
            TextView imageView4 = (TextView) findViewById(R.id.imageView3);
            TextView lineView2 = (TextView) findViewById(R.id.line2);
            TextView lineView3 = (TextView) findViewById(R.id.line3);
            TextView lineView4 = (TextView) findViewById(R.id.line4);

            // Divider lines take the end color faded, the first at 40% opacity and the rest at
            // 30%.
            textView1.setBackgroundColor(theme.endColor); textView1.setAlpha(0.4f);
            imageView4.setBackgroundColor(theme.endColor); imageView4.setAlpha(0.3f);
            lineView2.setBackgroundColor(theme.endColor); lineView2.setAlpha(0.3f);
            lineView3.setBackgroundColor(theme.endColor); lineView3.setAlpha(0.3f);
            lineView4.setBackgroundColor(theme.endColor); lineView4.setAlpha(0.3f);

            AppUtils.tintImage(btnLeft, theme.midColor);
            AppUtils.tintImage(btnRight, theme.midColor);
            AppUtils.tintImage((ImageView)findViewById(R.id.imageView50), theme.midColor);
            
            // Finds the same view as photoView and gives it a rounded 6dp background in the start
            // color.
            ImageView ivPhoto = findViewById(R.id.ivPhoto);
            if (ivPhoto != null) {
                android.graphics.drawable.GradientDrawable orangeBg = new android.graphics.drawable.GradientDrawable();
                orangeBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
                orangeBg.setCornerRadius(AppUtils.dpToPixels(this, 6.0f));
                orangeBg.setColor(theme.startColor); ivPhoto.setBackground(orangeBg);
            }
        }
        // The delete icon is visible only when a saved photo was loaded, so the placeholder tint
        // is applied only when there is no photo.
        if (photoDeleteView.getVisibility() != View.VISIBLE) {
updatePhotoTint();
        }

        cardRoot.setOnClickListener(new k(this, 12));

        // 불러온 데이터(item)를 UI에 표시 (이전에 넘어온 템플릿 값 표시)
        if (item.name != null) subjectEdit.setText(item.name);
        if (item.titles != null) memoEdit.setText(DateFormatter.format(this, item.titles, item.note, true));

        // The stored day values are turned into strings before parsing into the calendars shown on
        // the two date labels.
        item.cal = AppUtils.parseDate(item.baseDay + "");
        item.targetCal = AppUtils.parseDate(item.dDay + "");
        
        startDateView.setText(AppUtils.formatDate(item.cal, true));
        endDateView.setText(AppUtils.formatDate(item.targetCal, true));

        heartLottie.setAnimation("HeartLike.lottie");
// A locked item shows the heart animation at its last frame untinted; an unlocked one shows the
// first frame, tinted with the middle color when a theme exists.
heartLottie.setProgress(item.locked ? 1.0f : 0.0f);
if (item.locked) {
	AppUtils.setLottieTint(false, heartLottie, 0);
} else if (theme != null) {
	AppUtils.setLottieTint(true, heartLottie, theme.midColor);
} else {
	AppUtils.setLottieTint(false, heartLottie, 0);
}
        
        emotionLottie.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String emotionLottieName = EmojiIcons.getEmojiName(prefs, item.count);
        emotionLottie.setAnimation(emotionLottieName + ".lottie");

        // 0(null)일 때도 크게 표시되도록 scale 적용
if (item.count == 0) {
    emotionLottie.setScaleX(1.4f);
    emotionLottie.setScaleY(1.4f);
} else {
    int emotionLottiePriority = prefs.getFlag(5105, 0);
    float scale = (emotionLottiePriority == 2) ? 1.17f : (emotionLottiePriority == 1) ? 1.15f : 1.0f;
    emotionLottie.setScaleX(scale); 
    emotionLottie.setScaleY(scale);
}
tintLottie(emotionLottie, item.count);


		emotionLottie.playAnimation();

        heartLottie.setOnClickListener(new FirstMemoriesAddClickListener(this, 2));

        emotionLottie.setOnClickListener(new FirstMemoriesAddClickListener(this, 3));
btnLeft.setOnClickListener(new FirstMemoriesAddClickListener(this, 4));
btnRight.setOnClickListener(new FirstMemoriesAddClickListener(this, 5));
titleView.setOnClickListener(new FirstMemoriesAddClickListener(this, 6));

        // 타이틀 텍스트 업데이트
        for (int i = 0; i < OurFirstMemoriesActivity.categories.size(); i++) { 
            // There is no break, so if several categories share item.type the last one's label
            // wins; with no match the layout's title text stays.
            FortuneProfile cat = (FortuneProfile) OurFirstMemoriesActivity.categories.get(i);
if (item.type == cat.index) { titleView.setText(cat.label); }
        }

        // Two date listeners, told apart by 0 and 1, are attached to the start and end date
        // labels.
        DatePickerListener dateListener0 = new DatePickerListener(this, 0);
        DatePickerListener dateListener1 = new DatePickerListener(this, 1);
        startDateView.setOnClickListener(new g0_2(6, this, dateListener0));
        endDateView.setOnClickListener(new g0_2(7, this, dateListener1));

        AppUtils.setMaxLength(memoEdit, 300);
        
        sendLayout = (RelativeLayout) findViewById(R.id.sendLayout); sendSwitch = (MaterialSwitch) findViewById(R.id.switch1);
        boolean isSendAvailable = AppUtils.isSendAvailable(false);
        // 메시지 보내기 조건: 'sendMode == 1'일 때만 동작
        if (isSendAvailable && template.id == -1 && AppUtils.sendMode == 1) {
// Reached only when sending is available, the template id is -1 and sendMode is 1; the switch
// starts from AppUtils.appFlag.
AppUtils.setupSendSwitch(this, sendSwitch, theme); sendSwitch.setChecked(AppUtils.appFlag);
            sendSwitch.setOnCheckedChangeListener(new CheckedChangeListener(2));        	
        } else {
        	// INVISIBLE keeps the send row's space, so the rest of the form does not shift.
        	sendAllowed = false; sendLayout.setVisibility(View.INVISIBLE); sendSwitch.setEnabled(false); 
        }

        AppUtils.setupKeyboardDismiss(findViewById(R.id.loveCardRoot), new ImagePickerHelper(this));

    }

    @Override
    public final void onDestroy() {
        // The database is closed before super.onDestroy; the loading dialog is released afterward
        // and its field cleared so it is not released twice.
        if (prefs != null) prefs.close();
        super.onDestroy();
        if (windowController != null) {
        	windowController.release();
        	windowController = null;
        }
    }
}
