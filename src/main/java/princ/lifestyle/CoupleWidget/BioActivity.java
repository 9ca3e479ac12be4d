/*
 * Shows a biorhythm comparison for the two people of the current couple slot,
 * AppUtils.coupleIndex. onCreate binds each person's views into two-slot arrays and loads the
 * couple date and profile from CoupleDatabase. It then fills in photos and texts and finishes the
 * screen if there is no couple date. For each person it computes physical, emotional and
 * intellectual values from 23-, 28- and 33-day sine cycles. Each value shows as a signed
 * percentage and a five-step image, plus a summary line that setSummaryText picks through
 * getLevel. Theme colours, when loaded, are applied last and override earlier colours.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import spinner.ClickActionListener;

import java.util.Calendar;
import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.CalendarSettings;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.MultiListAdapter;
import app.couple.ui.ThemeStyle;

import app.ui.DpUtil;

/**
 * 바이오리듬 화면
 */
public class BioActivity extends AppCompatActivity {

    public static final int defaultMode = 0;

    /**
     * Each of these arrays has two slots, index 0 for the first person and 1 for the second,
     * filled by onCreate.
     */
    public final CircleImageView[] findImages = new CircleImageView[]{null, null};
    public final TextView[] findValue1s = new TextView[]{null, null};
    public final TextView[] findValue2s = new TextView[]{null, null};
    public final TextView[] findValue3s = new TextView[]{null, null};
    public final ImageView[] findValueImg1s = new ImageView[]{null, null};
    public final ImageView[] findValueImg2s = new ImageView[]{null, null};
    public final ImageView[] findValueImg3s = new ImageView[]{null, null};
    public final TextView[] findTopTexts = new TextView[]{null, null};
    public final TextView[] findTexts = new TextView[]{null, null};
    public ImageView findIcon = null;
    public ListView listView = null;

    /**
     * Couple date from CoupleDatabase.getCoupleDate. Its startYear feeds the first person's cycles
     * and startMonth the second's, and a null value makes onCreate finish.
     */
    public CalendarSettings today = null;

    public ColorTheme themeColors = null;
    /**
     * Couple profile used for the two photos (iconSmall and iconLarge), the default image by kind,
     * and the texts hint and description.
     */
    public ThemeStyle profile = null;
    public boolean isDarkMode = false;

    public CoupleDatabase dbHelper = null;

    public BioActivity() {
        Locale.getDefault().getLanguage();
        Calendar.getInstance();
    }

    /**
     * 바이오리듬 수치를 1~5 단계로 변환한다.
     */
    public static int getLevel(int value) {
        // Checked top down: 90 and up gives 5, 50 to 89 gives 4, 21 to 49 gives 3, -20 to 20 gives
        // 2, and below -20 gives 1. The boundary 20 is exclusive for level 3 but -20 is inclusive
        // for level 2, so 35 gives 3, 20 gives 2 and -21 gives 1.
        if (value >= 90) {
            return 5;
        } else if (value >= 50) {
            return 4;
        } else if (value > 20) {
            return 3;
        } else if (value >= -20) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 텍스트 색상을 설정한다.
     *
     * @param viewId 대상 뷰 ID
     * @param color  적용할 색상 값
     */
    public final void setValueTextColor(int viewId, int color) {
        // Does nothing when the ID is not in the layout or is not a TextView, so the theme code
        // can pass IDs without checking them.
        View v = findViewById(viewId);
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        }
    }

    public final void setSummaryText(int idx, int bio1, int bio2, int bio3) {
        // Reduces each raw value to its getLevel step and takes the first matching branch, so
        // order decides wherever a combination fits more than one group. Raw 95, 30, -50 give
        // levels 5, 3, 1; no earlier branch fits, and the second bio_t4 clause (above 2, above 2,
        // 1) matches. Levels 1, 1, 1 match no branch and fall through to bio_t9.
        int value1 = getLevel(bio1);
        int value2 = getLevel(bio2);
        int value3 = getLevel(bio3);

        if (value1 == 5 && value2 == 5 && value3 == 5) {
            this.findTopTexts[idx].setText(R.string.bio_t1);
        } else if (value1 == 2 && value2 == 2 && value3 == 2) {
            this.findTopTexts[idx].setText(R.string.bio_t2);
        } else if ((value1 == 1 && value2 > 2 && value3 == 1) ||
                (value1 == 1 && value2 > 2 && value3 > 2) ||
                (value1 == 2 && value2 > 2 && value3 == 2) ||
                (value1 == 2 && value2 > 2 && value3 > 2) ||
                (value1 == 2 && value2 == 1 && value3 > 2)
        ) {
            this.findTopTexts[idx].setText(R.string.bio_t3);
        } else if ((value1 > 2 && value2 > 2 && value3 > 2) ||
                (value1 > 2 && value2 > 2 && value3 == 1) ||
                (value1 > 2 && value2 == 1 && value3 > 2) ||
                (value1 > 2 && value2 > 2 && value3 == 2) ||
                (value1 > 2 && value2 == 2 && value3 == 2)
        ) {
            this.findTopTexts[idx].setText(R.string.bio_t4);
        } else if ((value1 > 2 && value2 == 1 && value3 == 1) ||
                (value1 > 2 && value2 == 2 && value3 == 1) ||
                (value1 == 2 && value2 == 1 && value3 == 2)) {
            this.findTopTexts[idx].setText(R.string.bio_t5);
        } else if ((value1 == 2 && value2 == 2 && value3 > 2) ||
                (value1 == 1 && value2 == 2 && value3 == 2) ||
                (value1 == 1 && value2 == 2 && value3 > 2) ||
                (value1 == 1 && value2 == 1 && value3 > 2) ||
                (value1 > 2 && value2 == 2 && value3 > 2)) {
            this.findTopTexts[idx].setText(R.string.bio_t6);
        } else if ((value1 == 2 && value2 > 2 && value3 == 1) ||
                (value1 == 2 && value2 == 2 && value3 == 1) ||
                (value1 > 2 && value2 == 1 && value3 == 2) ||
                (value1 == 1 && value2 > 2 && value3 == 2)) {
            this.findTopTexts[idx].setText(R.string.bio_t7);
        } else if ((value1 == 2 && value2 == 2 && value3 == 2) ||
                (value1 == 1 && value2 == 1 && value3 == 2) ||
                (value1 == 1 && value2 == 2 && value3 == 1)) {
            this.findTopTexts[idx].setText(R.string.bio_t8);
        } else {
            this.findTopTexts[idx].setText(R.string.bio_t9);
        }
    }

    /**
     * Activity 생성 및 UI 초기화.
     * 두 사람의 신체/감성/지성 바이오리듬을 계산하여 표시한다.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.bio);
        View rootView = findViewById(R.id.rootView);
        AppUtils.applyInsets(this, rootView, -1);

        AppUtils.setSystemUiMode(false);

        // First-person views go into slot 0 and the partner's into slot 1 of each array.
        this.findImages[0] = findViewById(R.id.imageView1);
        this.findImages[1] = findViewById(R.id.ImageView01);
        this.findTexts[0] = findViewById(R.id.textView3);
        this.findTexts[1] = findViewById(R.id.TextView01);

        RelativeLayout menu = findViewById(R.id.topLayout);

        this.findIcon = findViewById(R.id.imageView2);
        this.findValueImg1s[0] = findViewById(R.id.imageView3);
        this.findValueImg1s[1] = findViewById(R.id.ImageView02);
        this.findValueImg2s[0] = findViewById(R.id.ImageView03);
        this.findValueImg2s[1] = findViewById(R.id.ImageView04);
        this.findValueImg3s[0] = findViewById(R.id.ImageView05);
        this.findValueImg3s[1] = findViewById(R.id.ImageView06);
        this.findValue1s[0] = findViewById(R.id.textView5);
        this.findValue1s[1] = findViewById(R.id.TextView02);
        this.findValue2s[0] = findViewById(R.id.TextView05);
        this.findValue2s[1] = findViewById(R.id.TextView07);
        this.findValue3s[0] = findViewById(R.id.TextView08);
        this.findValue3s[1] = findViewById(R.id.TextView10);
        this.findTopTexts[0] = findViewById(R.id.textView6);
        this.findTopTexts[1] = findViewById(R.id.textView7);
        this.listView = (ListView) findViewById(R.id.listView1);

        // 다크모드 상태 확인
        isDarkMode = AppUtils.isDarkMode(this);

        // 데이터베이스 열기
        this.dbHelper = new CoupleDatabase(this);
        // Looked up with the current couple index; a null result is handled only further down,
        // after the list adapter is set.
        this.today = this.dbHelper.getCoupleDate(AppUtils.coupleIndex);

        ImageView closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new ClickActionListener(this, 28));
        if (isDarkMode) AppUtils.setIconTint(closeBtn, "#ffffff");

        // Load theme colors
        themeColors = AppUtils.loadThemeColors(this, dbHelper);

        this.profile = this.dbHelper.findCouple(AppUtils.coupleIndex);

        // set clear cacheColorHint
        this.listView.setCacheColorHint(Color.parseColor("#00000000"));

        MultiListAdapter adapter = new MultiListAdapter(BioActivity.this, this);
        listView.setAdapter(adapter);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list height is fixed to two 90dp rows plus 2 pixels; at a density where 90dp is
        // 270px the height becomes 542px.
        params.height = (int) (float) DpUtil.instance.dpToPx(90.0F) * 2 + 2; // 아이템 2개 높이
        listView.setLayoutParams(params);

        // The check comes before anything reads today; with no couple date the screen closes with
        // a fade and the rest of the screen is left unfilled.
        if (today == null) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // Default colour first; the theme block at the end replaces it with endColor when a theme
        // is loaded.
        this.findTopTexts[0].setTextColor(AppUtils.defaultTextColor);
        this.findTopTexts[1].setTextColor(AppUtils.defaultTextColor);

        // The icon takes theme midColor, else white in dark mode, else dark grey.
        if (themeColors != null) {
            findIcon.setColorFilter(themeColors.midColor);
        } else if (isDarkMode) {
            findIcon.setColorFilter(Color.parseColor("#ffffff"));
        } else {
            findIcon.setColorFilter(Color.parseColor("#555555"));
        }

        // 프로필 이미지 설정값
        int userBio1 = -1;
        int userBio2 = -1;

        int userLv1 = 0;
        int userLv2 = 0;

        // Each couple slot reads its own four flag keys: index 1 uses 1014 to 1017, index 2 uses
        // 1030 to 1033, and any other index uses 1034 to 1037. The first and third keys give each
        // person's photo resource, where the default -1 means none is stored. The second and
        // fourth give the level passed along with it, defaulting to 0.
        if(AppUtils.coupleIndex == 1) {
            userBio1 = this.dbHelper.getFlag(1014, -1);
            userBio2 = this.dbHelper.getFlag(1016, -1);
            userLv1 = this.dbHelper.getFlag(1015, 0);
            userLv2 = this.dbHelper.getFlag(1017, 0);
        }else if(AppUtils.coupleIndex == 2){
            userBio1 = this.dbHelper.getFlag(1030, -1);
            userBio2 = this.dbHelper.getFlag(1032, -1);
            userLv1 = this.dbHelper.getFlag(1031, 0);
            userLv2 = this.dbHelper.getFlag(1033, 0);
        }else{
            userBio1 = this.dbHelper.getFlag(1034, -1);
            userBio2 = this.dbHelper.getFlag(1036, -1);
            userLv1 = this.dbHelper.getFlag(1035, 0);
            userLv2 = this.dbHelper.getFlag(1037, 0);
        }

        // With no stored resource, the first person uses the profile's iconSmall bitmap framed
        // with true, or the default image for profile.kind when there is no bitmap. Otherwise
        // setPhotoResource draws the stored resource and level at position 0.
        if (userBio1 == -1) {
            ThemeStyle couple = this.profile;
            Bitmap myBitmap = couple.iconSmall;
            if (myBitmap != null) {
                AppUtils.setPhotoBitmap(findImages[0], myBitmap);
                AppUtils.applyPhotoFrame(findImages[0], true);
            } else {
                AppUtils.setDefaultProfileImage(findImages[0], couple.kind);
            }
        } else {
            AppUtils.setPhotoResource(findImages[0], userBio1, userLv1, 0);
        }

        // Same choice for the second person, using iconLarge, frame flag false and position 1.
        if (userBio2 == -1) {
            ThemeStyle couple = this.profile;
            Bitmap partnerBitmap = couple.iconLarge;
            if (partnerBitmap != null) {
                AppUtils.setPhotoBitmap(findImages[1], partnerBitmap);
                AppUtils.applyPhotoFrame(findImages[1], false);
            } else {
                AppUtils.setDefaultProfileImage(findImages[1], couple.kind);
            }
        } else {
            AppUtils.setPhotoResource(findImages[1], userBio2, userLv2, 1);
        }

        findTexts[0].setText(this.profile.hint);
        findTexts[1].setText(this.profile.description);

        // ----------------------------------
        // 첫 번째 사람 바이오리듬 출력
        // ----------------------------------
        int physicalCycle1 = 23;    // 신체 주기(일)
        int emotionalCycle1 = 28;    // 감성 주기(일)
        int thinkCycle1 = 33;    // 지성 주기(일)

        // Each value is sin(2π · startYear / cycle) · 100, truncated toward zero by the int cast,
        // so it lies in -100..100. For startYear 10 on the 23-day cycle, 10/23 · 2π ≈ 2.732 and
        // sin ≈ 0.398, giving 39, shown as ▲39 with image s3.
        int physical1 = (int) (Math.sin((double) today.startYear / (double) physicalCycle1 * 2 * 3.141592) * 100);
        int emotional1 = (int) (Math.sin((double) today.startYear / (double) emotionalCycle1 * 2 * 3.141592) * 100);
        int intellectual1 = (int) (Math.sin((double) today.startYear / (double) thinkCycle1 * 2 * 3.141592) * 100);

        // Negative values get red text and ▼, zero or positive ones blue and ▲. The number shown
        // later is the absolute value, so -39 reads ▼39, and -0.5 truncates to 0 and reads ▲0.
        String Prefix_A = null, Prefix_B = null, Prefix_C = null;

        // 앞사람
        if (physical1 < 0) {
            findValue1s[0].setTextColor(Color.parseColor("#e73723"));
            Prefix_A = "▼";
        } else {
            findValue1s[0].setTextColor(Color.parseColor("#0095fe"));
            Prefix_A = "▲";
        }
        if (emotional1 < 0) {
            findValue2s[0].setTextColor(Color.parseColor("#e73723"));
            Prefix_B = "▼";
        } else {
            findValue2s[0].setTextColor(Color.parseColor("#0095fe"));
            Prefix_B = "▲";
        }
        if (intellectual1 < 0) {
            findValue3s[0].setTextColor(Color.parseColor("#e73723"));
            Prefix_C = "▼";
        } else {
            findValue3s[0].setTextColor(Color.parseColor("#0095fe"));
            Prefix_C = "▲";
        }

        // Same bands as getLevel in reverse order of images: s1 for 90 and up down to s5 for below
        // -20, so 39 gives s3 and -20 gives s4.
        if (physical1 >= 90) {
            findValueImg1s[0].setImageResource(R.drawable.s1);
        } else if (physical1 >= 50) {
            findValueImg1s[0].setImageResource(R.drawable.s2);
        } else if (physical1 > 20) {
            findValueImg1s[0].setImageResource(R.drawable.s3);
        } else if (physical1 >= -20) {
            findValueImg1s[0].setImageResource(R.drawable.s4);
        } else {
            findValueImg1s[0].setImageResource(R.drawable.s5);
        }

        if (emotional1 >= 90) {
            findValueImg2s[0].setImageResource(R.drawable.s1);
        } else if (emotional1 >= 50) {
            findValueImg2s[0].setImageResource(R.drawable.s2);
        } else if (emotional1 > 20) {
            findValueImg2s[0].setImageResource(R.drawable.s3);
        } else if (emotional1 >= -20) {
            findValueImg2s[0].setImageResource(R.drawable.s4);
        } else {
            findValueImg2s[0].setImageResource(R.drawable.s5);
        }

        if (intellectual1 >= 90) {
            findValueImg3s[0].setImageResource(R.drawable.s1);
        } else if (intellectual1 >= 50) {
            findValueImg3s[0].setImageResource(R.drawable.s2);
        } else if (intellectual1 > 20) {
            findValueImg3s[0].setImageResource(R.drawable.s3);
        } else if (intellectual1 >= -20) {
            findValueImg3s[0].setImageResource(R.drawable.s4);
        } else {
            findValueImg3s[0].setImageResource(R.drawable.s5);
        }

        // Fills findTopTexts[0] from the first person's three raw values.
        setSummaryText(0, physical1, emotional1, intellectual1);

        // 퍼센테이지 출력
        int physical1per = Math.abs(physical1);
        int emotional1per = Math.abs(emotional1);
        int intellectual1per = Math.abs(intellectual1);

        // Prefix and magnitude are joined into one string, so ▲ and 39 give "▲39".
        findValue1s[0].setText(Prefix_A + physical1per);
        findValue2s[0].setText(Prefix_B + emotional1per);
        findValue3s[0].setText(Prefix_C + intellectual1per);

        // ----------------------------------
        // 뒷사람 바이오 리듬 출력
        // ----------------------------------
        int physical2 = (int) (Math.sin((double) today.startMonth / (double) physicalCycle1 * 2 * 3.141592) * 100);
        // The second person uses the same three cycle lengths, the physicalCycle1 names included,
        // with today.startMonth in place of startYear. The Prefix variables are reassigned below
        // before reuse.
        int emotional2 = (int) (Math.sin((double) today.startMonth / (double) emotionalCycle1 * 2 * 3.141592) * 100);
        int intellectual2 = (int) (Math.sin((double) today.startMonth / (double) thinkCycle1 * 2 * 3.141592) * 100);

        // 뒷사람
        if (physical2 < 0) {
            findValue1s[1].setTextColor(Color.parseColor("#e73723"));
            Prefix_A = "▼";
        } else {
            findValue1s[1].setTextColor(Color.parseColor("#0095fe"));
            Prefix_A = "▲";
        }
        if (emotional2 < 0) {
            findValue2s[1].setTextColor(Color.parseColor("#e73723"));
            Prefix_B = "▼";
        } else {
            findValue2s[1].setTextColor(Color.parseColor("#0095fe"));
            Prefix_B = "▲";
        }
        if (intellectual2 < 0) {
            findValue3s[1].setTextColor(Color.parseColor("#e73723"));
            Prefix_C = "▼";
        } else {
            findValue3s[1].setTextColor(Color.parseColor("#0095fe"));
            Prefix_C = "▲";
        }

        // 총 5단계
        if (physical2 >= 90) {
            findValueImg1s[1].setImageResource(R.drawable.s1);
        } else if (physical2 >= 50) {
            findValueImg1s[1].setImageResource(R.drawable.s2);
        } else if (physical2 > 20) {
            findValueImg1s[1].setImageResource(R.drawable.s3);
        } else if (physical2 >= -20) {
            findValueImg1s[1].setImageResource(R.drawable.s4);
        } else {
            findValueImg1s[1].setImageResource(R.drawable.s5);
        }

        if (emotional2 >= 90) {
            findValueImg2s[1].setImageResource(R.drawable.s1);
        } else if (emotional2 >= 50) {
            findValueImg2s[1].setImageResource(R.drawable.s2);
        } else if (emotional2 > 20) {
            findValueImg2s[1].setImageResource(R.drawable.s3);
        } else if (emotional2 >= -20) {
            findValueImg2s[1].setImageResource(R.drawable.s4);
        } else {
            findValueImg2s[1].setImageResource(R.drawable.s5);
        }

        if (intellectual2 >= 90) {
            findValueImg3s[1].setImageResource(R.drawable.s1);
        } else if (intellectual2 >= 50) {
            findValueImg3s[1].setImageResource(R.drawable.s2);
        } else if (intellectual2 > 20) {
            findValueImg3s[1].setImageResource(R.drawable.s3);
        } else if (intellectual2 >= -20) {
            findValueImg3s[1].setImageResource(R.drawable.s4);
        } else {
            findValueImg3s[1].setImageResource(R.drawable.s5);
        }

        // Fills findTopTexts[1] from the second person's raw values.
        setSummaryText(1, physical2, emotional2, intellectual2);

        // 퍼센테이지 출력
        int physical2per = Math.abs(physical2);
        int emotional2per = Math.abs(emotional2);
        int intellectual2per = Math.abs(intellectual2);

        findValue1s[1].setText(Prefix_A + physical2per);
        findValue2s[1].setText(Prefix_B + emotional2per);
        findValue3s[1].setText(Prefix_C + intellectual2per);

        // Apply Theme colors
        if (themeColors != null) {
            // Summary text
            findTopTexts[0].setTextColor(themeColors.endColor);
            findTopTexts[1].setTextColor(themeColors.endColor);

            // Root background
            findViewById(R.id.rootView).setBackgroundColor(themeColors.startColor);

            // Close button
            AppUtils.setIconTintColor(closeBtn, themeColors.midColor);

            // setValueTextColor skips IDs absent from the layout, so these calls need no null
            // checks.
            setValueTextColor(R.id.textView1, themeColors.endColor);
            setValueTextColor(R.id.textView2, themeColors.endColor);

            // Content text
            int contentTextColor = ColorHelper.withAlpha(0.6f, themeColors.endColor);
            // Content text uses endColor at 0.6 alpha via ColorHelper.withAlpha.
            setValueTextColor(R.id.textView3, contentTextColor);
            setValueTextColor(R.id.TextView01, contentTextColor);

            // These six IDs are distinct from the findValue views, so those keep their red and
            // blue sign colours while these take midColor.
            int[] valueIds = {R.id.textView4, R.id.TextView04, R.id.TextView09, R.id.TextView03, R.id.TextView06, R.id.TextView11};
            for (int id : valueIds) {
                setValueTextColor(id, themeColors.midColor);
            }

            // Divider lines
            View divider = findViewById(R.id.textView8);
            // The divider gets endColor at 0.3 alpha; the null check covers a layout without
            // textView8.
            if (divider != null) {
                divider.setBackgroundColor(ColorHelper.withAlpha(0.3f, themeColors.endColor));
            }
        }
    }

    /**
     * Closes the database opened in onCreate. It is non-null even when onCreate finished early for
     * a null couple date, because the database is opened before that check.
     */
    @Override public final void onDestroy() { if (dbHelper != null) dbHelper.close(); super.onDestroy(); }
}
