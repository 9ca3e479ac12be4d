/*
 * Shows one diary entry, looked up by the "ID" intent extra, with its body, its date, an optional
 * picture and an optional sticker, and offers edit, share and delete actions. onCreate loads the
 * entry through DataMgr before initUI runs, because initUI reads mData at once. The sticker views
 * are found only after that, so setSticker works only once onCreate has assigned them. Deleting
 * changes state shared through PR: the cached diaryList, the selected sticker and the main-update
 * flag.
 */
package princ.lifestyle.CoupleWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import princ.utils.DPIUtil;

public class DetailViewActivity extends PRAdActivity {
	/**
	 * The language is read once, when the activity is built; a match with "ko" picks hard-coded
	 * Korean dialog text, and any other language uses string resources.
	 */
	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage();
	String KOREAN = "ko";

	DataMgr dataMgr = null;

	TextView tvBody = null;
	ImageView ivPicture = null;
	ImageView ivBack;
	ImageView ivIcon;

	/**
	 * Stays -1 when the launching intent carries no "ID" extra.
	 */
	int mDiaryId = 0;
	Diary mData = null;
	TextView mDateBtn = null;

	/**
	 * mMonth is kept 1-based; the edit intent subtracts 1 to go back to Calendar's 0-based month.
	 */
	int mYear = 0;
	int mMonth = 0;
	int mDay = 0;

	int mScreenWidth = 0;
	/**
	 * Holds the pixel size of 80dp, used as the sticker row's height when a sticker is shown.
	 */
	int px50 = 0;
	RelativeLayout rlSticker = null;
	StickerItem mStickerItem = null;

	@Override
	public void onBackPressed() {
		// Closes with the hold and fade_out animations so the detail view fades away.
		finish();
		overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
	}

	/**
	 * Requires mData to be non-null; onCreate calls it right after loading the entry.
	 */
	public void initUI() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();

		tvBody = (TextView) findViewById(R.id.textView1);
		ivPicture = (ImageView) findViewById(R.id.imageView55);

		tvBody.setText(mData.sBody);

		mDateBtn = (TextView) findViewById(R.id.editText1);

		mYear = mData.dDate.get(Calendar.YEAR);
		// For March, Calendar.MONTH gives 2, so mMonth is 3, and the edit intent then sends
		// "Month" as 2.
		mMonth = mData.dDate.get(Calendar.MONTH) + 1;
		mDay = mData.dDate.get(Calendar.DAY_OF_MONTH);

		mDateBtn.setText(PR.getDisplayYMDYForDiary(this, mData.dDate));
		RelativeLayout rlEdit = (RelativeLayout) findViewById(R.id.RelativeLayout03);
		rlEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit passes the entry ID and its date to the editor, then finishes, so going
				// back from the editor skips this screen.
				Intent intent = new Intent(DetailViewActivity.this, DiaryViewActivity.class);
				intent.putExtra("ID", mData.nId);
				intent.putExtra("Year", mYear);
				intent.putExtra("Month", mMonth - 1);
				intent.putExtra("Day", mDay);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, R.anim.hold);

				finish();
			}
		});
		RelativeLayout rlShare = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		rlShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share sends the formatted date, a blank line, then the body as plain text
				// through the system chooser.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setType("text/*");

				String sBody = PR.getDisplayYMDY(DetailViewActivity.this,
						mData.dDate, true) + "\n\n" + mData.sBody;
				intent.putExtra(Intent.EXTRA_TEXT, sBody);
				startActivity(Intent.createChooser(intent, "Share"));
			}
		});
		RelativeLayout rlDelete = (RelativeLayout) findViewById(R.id.button4);
		rlDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete asks for confirmation first; both language branches run the same delete
				// steps and differ only in their labels.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DetailViewActivity.this);
				if (languages.equals(KOREAN)) {
					builder.setTitle("알림");
				}else{
					builder.setTitle(getString(R.string.alert));
				}
				
				if (languages.equals(KOREAN)) {
					builder.setMessage("정말 삭제하시겠어요?");
				} else {
					builder.setMessage(getString(R.string.really_delete));
				}
				
				String strNo = "";
				
				if (languages.equals(KOREAN)) {
					strNo = "네";
					builder.setPositiveButton(strNo,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Drops the entry from the shared cached list so that screens
									// reading PR.diaryList stop showing it.
									if (PR.diaryList != null) {
										for (int i = 0; i < PR.diaryList.size(); i++) {
											if (mData.nId == PR.diaryList.get(i).nId) {
												PR.diaryList.remove(i);
											}
										}
									}
									dataMgr.deleteDiary(mData);
									// Removes the sticker held in PR.mSelectSticker, the same one
									// setSticker displays, and only when its nId is not -1.
									if (PR.mSelectSticker != null) {
										if (PR.mSelectSticker.nId != -1) {
											dataMgr.deleteSticker(PR.mSelectSticker.nId);
											PR.mSelectSticker = null;
										}
									}
									// Raises the shared flag that onCreate cleared when this
									// screen opened.
									PR.setIsMainUpate(true);
									finish();
								}
							});
				} else {
					strNo = getString(R.string.yes);
					builder.setPositiveButton(strNo,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (PR.diaryList != null) {
										for (int i = 0; i < PR.diaryList.size(); i++) {
											if (mData.nId == PR.diaryList.get(i).nId) {
												PR.diaryList.remove(i);
											}
										}
									}
									dataMgr.deleteDiary(mData);
									if (PR.mSelectSticker != null) {
										if (PR.mSelectSticker.nId != -1) {
											dataMgr.deleteSticker(PR.mSelectSticker.nId);
											PR.mSelectSticker = null;
										}
									}
									PR.setIsMainUpate(true);
									finish();
								}
							});
				}
				String strYes = "";
				if (languages.equals(KOREAN)) {
					strYes = "아니요";
					// The negative button does nothing itself; the dialog is only dismissed.
					builder.setNegativeButton(strYes,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {

								}
							});
				} else {
					strYes = getString(R.string.no);
					builder.setNegativeButton(strYes,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {

								}
							});
				}
				
				// Back and outside taps do not close the dialog, so only the two buttons can
				// dismiss it.
				builder.setCancelable(false);
				builder.show();
			}
		});
	}

	/**
	 * Needs ivBack, ivIcon and rlSticker already found. Below 10000 the sticker image alone is
	 * tinted with nColor. From 10000 up, the background is tinted and the icon at index nIconId -
	 * 10000 is drawn with its filter cleared, so 10003 gives icon 3 over the background.
	 */
	public void setSticker() {
		if (mStickerItem != null) {
			// icon ids from 10000 up are icons drawn over the sticker background
			if (mStickerItem.nIconId < 10000) {
				ivBack.setVisibility(View.INVISIBLE);
				ivIcon.setVisibility(View.VISIBLE);

				ivIcon.setImageResource(PR
						.getStikerResId(mStickerItem.nIconId));
				PR.setImageColorFilter(ivIcon, mStickerItem.nColor);

			} else {
				ivBack.setVisibility(View.VISIBLE);
				ivBack.setImageResource(R.drawable.stiker_back);

				PR.setImageColorFilter(ivBack, mStickerItem.nColor);
				PR.setImageColorFilterDelete(ivIcon);

				ivIcon.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(PR.getIconResId(false, (mStickerItem.nIconId - 10000)));
			}

			// Expands the row that onCreate collapsed to zero, so it takes space only when a
			// sticker exists.
			ViewGroup.LayoutParams layoutParams = rlSticker.getLayoutParams();
			layoutParams.height = px50;
			rlSticker.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_view);

		// Cleared on open; only a confirmed delete sets it again.
		PR.setIsMainUpate(false);

		px50 = DPIUtil.getInstance().dp2px(80.0F);
		mDiaryId = getIntent().getIntExtra("ID", -1);
		dataMgr = new DataMgr(this);
		mData = dataMgr.getDiaryDataAll(mDiaryId);

		initUI();

		if (mData.bmPicture != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point outSize = new Point();
			display.getSize(outSize);
			int deviceWidth = outSize.x;

			ViewGroup.LayoutParams layoutParams = ivPicture.getLayoutParams();
			// The picture is two thirds as tall as the screen is wide: 1080 px wide gives a height
			// of 720 px.
			layoutParams.height = (deviceWidth * 2) / 3;
			ivPicture.setLayoutParams(layoutParams);

			ivPicture.setImageBitmap(mData.bmPicture);
		}

		rlSticker = (RelativeLayout) findViewById(R.id.rlSticker);
		ivBack = (ImageView) findViewById(R.id.imageView366);
		ivIcon = (ImageView) findViewById(R.id.imageView36);

		// By default the sticker row has no height and both sticker images are hidden.
		ViewGroup.LayoutParams layoutParams = rlSticker.getLayoutParams();
		layoutParams.height = 0;
		rlSticker.setLayoutParams(layoutParams);

		ivBack.setVisibility(View.INVISIBLE);
		ivIcon.setVisibility(View.INVISIBLE);

		// The sticker comes from the shared PR selection, not from the loaded diary entry.
		if (PR.mSelectSticker != null) {
			mStickerItem = PR.mSelectSticker;
			setSticker();
		}
	}

}
