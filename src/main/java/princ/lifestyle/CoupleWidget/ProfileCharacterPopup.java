/*
 * Runs a two-pane popup for choosing a profile character and its background color. The first pane
 * is a list built by ProfileCharacterListAdapter, and the second is a grid of color swatches with
 * a circular preview. moveView slides between the panes. They share selectPos, selectColor and
 * showingView1. PR.mImgLocation picks profile slot 1 or 2 for both loading and saving. OK saves
 * the choice, then refreshes the widget and notifies whichever screen opened the popup, as
 * recorded in type.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ProfileCharacterPopup extends AppCompatActivity {

    /**
     * Read only once in onCreate and copied into type, so it must be set before the activity
     * starts; changing it later does not affect a popup that is already open.
     */
    static public PCharacterType callType = PCharacterType.MAIN;
    /**
     * True while the list pane is visible; the close button uses it to choose between closing and
     * sliding back.
     */
    private boolean showingView1 = true;

    ProfileCharacterListAdapter adapter;
    private RecyclerView view1;
    RelativeLayout view2;
    Animation animInLeft, animOutLeft;
    Animation animInRight, animOutRight;
    ImageView btnOk, btnClose;
    CircleImageView ivView2Main;

    /**
     * Row index into ProfileCharacterListAdapter.idProfileCHA; it stays 0 when no icon was saved.
     */
    int selectPos = 0;
    /**
     * Index into ProfileCharacterListAdapter.sColors, set by tapping one of the 24 swatches (0 to
     * 23).
     */
    int selectColor = 0;
    PCharacterType type = PCharacterType.MAIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_character_popup);

        // Any exception from the window setup is swallowed, so the popup still opens with the
        // default system bars.
        try {
            Window window = ProfileCharacterPopup.this.getWindow();
            if ( window != null ) {
                window.setStatusBarColor(Color.TRANSPARENT); // 통상 배경 전체에 이미지를 쓸때 설정하면 좋아서 일단 해주는데..
                window.setNavigationBarColor(Color.TRANSPARENT);   // 뒷배경이 검은색인 경우 navigation bar를 안보이게 하기 좋아요.
                final View decorView = window.getDecorView();   // 이게 중요합니다.!!!
                // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the layout extend behind the
                // transparent status bar.
                if ( decorView != null ) decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {}

        //배경 클릭시 창 닫기
        RelativeLayout bg = (RelativeLayout)findViewById(R.id.loveCardRoot);
        // Tapping the background outside the box closes the popup without saving anything.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
            }
        });

        //팝업 클릭시 무반응
        RelativeLayout popupBox = (RelativeLayout)findViewById(R.id.popupBox);
        // This empty listener consumes taps on the box, so they never reach the background
        // listener that would close the popup.
        popupBox.setOnClickListener(view -> {
        });

        type = callType;
        DataMgr dataMgr = new DataMgr(ProfileCharacterPopup.this);

        int tmpIdx;
        // A location of 1 reads the first profile's flags; any other value reads the second
        // profile's.
        if ( PR.mImgLocation == 1 ) {
            tmpIdx = dataMgr.getFlagData(DataMgr.FLAG_PROFILE1_ICON_IDX, -1);
        }
        else {
            tmpIdx = dataMgr.getFlagData(DataMgr.FLAG_PROFILE2_ICON_IDX, -1);
        }
        // A value of -1 means nothing was saved. The saved color is loaded only when an icon was
        // saved, so otherwise both selections stay 0.
        if ( tmpIdx != -1 ) {
            selectPos = tmpIdx;
            if ( PR.mImgLocation == 1 ) {
                selectColor = dataMgr.getFlagData(DataMgr.FLAG_PROFILE1_COLOR_IDX, 0);
            }
            else {
                selectColor = dataMgr.getFlagData(DataMgr.FLAG_PROFILE2_COLOR_IDX, 0);
            }
        }

        btnOk = findViewById(R.id.btn2);
        btnClose = findViewById(R.id.btn1);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the save and notify steps below still run in
                // this handler.
                finish();
                overridePendingTransition(R.anim.hold, android.R.anim.fade_out);

                DataMgr dataMgr = new DataMgr(ProfileCharacterPopup.this);

                CoupleData cdata = dataMgr.getCoupleData();
                if ( PR.mImgLocation == 1 ) {
                    dataMgr.setFlagData(DataMgr.FLAG_PROFILE1_ICON_IDX, selectPos);
                    dataMgr.setFlagData(DataMgr.FLAG_PROFILE1_COLOR_IDX, selectColor);
                    // The slot's picture bitmap and path are cleared before the couple data is
                    // written back. This happens only when couple data already exists.
                    if ( cdata != null ) {
                        cdata.bmPicture1 = null;
                        cdata.sImgPath1 = null;
                        dataMgr.modifyCoupleData(cdata, false);
                    }
                }
                else {
                    dataMgr.setFlagData(DataMgr.FLAG_PROFILE2_ICON_IDX, selectPos);
                    dataMgr.setFlagData(DataMgr.FLAG_PROFILE2_COLOR_IDX, selectColor);
                    if ( cdata != null ) {
                        cdata.bmPicture2 = null;
                        cdata.sImgPath2 = null;
                        dataMgr.modifyCoupleData(cdata, false);
                    }
                }
                // The widget and bar notification are refreshed only while the main activity
                // reference is set.
                if ( PR.mMainAct != null ) {
                    PR.updateWidget(PR.mMainAct);
                    PR.barAlarm(PR.mMainAct, new DataMgr(PR.mMainAct));
                }

                // The caller is notified according to type. MAIN refreshes the pager. SETTING
                // receives the location and selectPos, but not the color. TUTORIAL is notified
                // only when no couple data exists yet.
                if ( type == PCharacterType.MAIN ) {
                    if ( PR.mMainAct != null ) {
                        if ( PR.mMainAct.mPagerAdapter != null ) {
                            PR.mMainAct.mPagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                else if ( type == PCharacterType.SETTING ) {
                    if ( PR.mSettingAct != null ) {
                        PR.mSettingAct.returnProfileCharacterOk(PR.mImgLocation, selectPos);
                    }
                }
                else if ( type == PCharacterType.TUTORIAL ) {
                    if ( cdata == null ) {
                        if ( PR.mTutorialAct != null ) {
                            PR.mTutorialAct.returnProfileCharacter(PR.mImgLocation, selectPos);
                        }
                    }
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the list pane the close button closes the popup; on the color pane it slides
                // back to the list instead.
                if ( showingView1 ) {
                    finish();
                    overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
                }
                else {
                    moveView(false);
                }
            }
        });

        view1 = findViewById(R.id.view1);
        boolean bMain = false;
        // The adapter receives true only for location 1.
        if ( PR.mImgLocation == 1 ) bMain = true;
        adapter = new ProfileCharacterListAdapter(ProfileCharacterPopup.this, bMain);
        view1.setAdapter(adapter);
        // The anonymous subclass has an empty body, so it behaves like a plain vertical
        // LinearLayoutManager.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this) {
        };
        view1.setLayoutManager(mLayoutManager);

        view2 = (RelativeLayout) findViewById(R.id.view2);
        // The animations must exist before moveView runs. setView2 relies on btnOk, found earlier,
        // because it hides it.
        setSlideInit();
        setView2();
    }

    /**
     * Redraws the preview from selectPos and selectColor. Column 0 of the idProfileCHA row is used
     * for location 1 and column 1 for any other location. For example, with selectPos 3 and
     * location 2 it shows idProfileCHA[3][1]. selectPos must be a valid row, and
     * sColors[selectColor] must be a color string that Color.parseColor accepts, or that call
     * throws.
     */
    public void setView2Img() {
        int mainImg = 0;
        mainImg = ProfileCharacterListAdapter.idProfileCHA[selectPos][0];
        int shownImg = 0;
        if ( PR.mImgLocation != 1 ) {
            shownImg = ProfileCharacterListAdapter.idProfileCHA[selectPos][1];
        }
        else {
            shownImg = mainImg;
        }
        ivView2Main.setCircleBackgroundColor(Color.parseColor(ProfileCharacterListAdapter.sColors[selectColor]));
        ivView2Main.setImageResource(shownImg);
    }

    public void setView2() {
        ivView2Main = findViewById(R.id.imageView45);

        // Swatch i is painted with sColors[i], so sColors needs at least 24 entries in the same
        // order as these views.
        TextView[] tvColors= new TextView[24];
        tvColors[0] = findViewById(R.id.textView69);
        tvColors[1] = findViewById(R.id.textView70);
        tvColors[2] = findViewById(R.id.textView71);
        tvColors[3] = findViewById(R.id.textView72);
        tvColors[4] = findViewById(R.id.textView73);
        tvColors[5] = findViewById(R.id.textView74);
        tvColors[6] = findViewById(R.id.tvColor7);
        tvColors[7] = findViewById(R.id.tvColor8);
        tvColors[8] = findViewById(R.id.tvColor9);
        tvColors[9] = findViewById(R.id.tvColor10);
        tvColors[10] = findViewById(R.id.tvColor11);
        tvColors[11] = findViewById(R.id.tvColor12);
        tvColors[12] = findViewById(R.id.tvColor13);
        tvColors[13] = findViewById(R.id.tvColor14);
        tvColors[14] = findViewById(R.id.tvColor15);
        tvColors[15] = findViewById(R.id.tvColor16);
        tvColors[16] = findViewById(R.id.tvColor17);
        tvColors[17] = findViewById(R.id.tvColor18);
        tvColors[18] = findViewById(R.id.tvColor19);
        tvColors[19] = findViewById(R.id.tvColor20);
        tvColors[20] = findViewById(R.id.tvColor21);
        tvColors[21] = findViewById(R.id.tvColor22);
        tvColors[22] = findViewById(R.id.tvColor23);
        tvColors[23] = findViewById(R.id.tvColor24);

        for ( int i = 0 ; i < 24 ; i++ ) {
            setTextViewBackColor(tvColors[i], ProfileCharacterListAdapter.sColors[i]);
            // The tag holds the swatch index, so the shared listener can read which color was
            // tapped; the preview updates at once.
            tvColors[i].setTag(i);
            tvColors[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int)v.getTag();
                    selectColor = tag;

                    setView2Img();
                }
            });
        }

        // The first preview shows the selection loaded from the saved flags.
        setView2Img();

        // OK stays hidden while the list pane shows; moveView shows it on the color pane and hides
        // it again on the way back.
        btnOk.setVisibility(View.INVISIBLE);
    }

    /**
     * Gives a swatch a rounded background with a corner radius of 32 pixels.
     */
    public void setTextViewBackColor(TextView tv, String sColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(sColor));
        gradientDrawable.setCornerRadius(32.0f);
        tv.setBackground(gradientDrawable);
    }

    /**
     * true slides from the list to the color pane, and false slides back. Each direction does
     * nothing if that pane is already showing.
     */
    public void moveView(boolean isNext) {
        // 화면 스르르 넘기면서 보내기 ( 두개의 레이아웃을 불러와서 왔다갔다 하시면됩니다.)
        if ( isNext ) {
            if ( showingView1 ) {
                view1.startAnimation(animOutLeft);
                view2.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.VISIBLE);
                view2.startAnimation(animInLeft);
                view1.setVisibility(View.GONE);

                showingView1 = false;
                // The preview is redrawn on entry because selectPos may have changed while the
                // list was showing.
                setView2Img();
            }
        }
        else {
            if (!showingView1) {
                view2.startAnimation(animOutRight);
                view1.setVisibility(View.VISIBLE);
                view1.startAnimation(animInRight);
                view2.setVisibility(View.GONE);

                btnOk.setVisibility(View.INVISIBLE);

                showingView1 = true;
            }
        }
    }

    /**
     * Builds four 300 ms horizontal slides measured in parent widths. InLeft enters from the right
     * (+1 to 0) and OutLeft exits to the left (0 to -1); these are used going forward. InRight
     * enters from the left (-1 to 0) and OutRight exits to the right (0 to +1); these are used
     * going back.
     */
    public void setSlideInit() {
        animInLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f

        );
        animInLeft.setDuration(300);

        animOutLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        animOutLeft.setDuration(300);

        animInRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f

        );
        animInRight.setDuration(300);

        animOutRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f

        );
        animOutRight.setDuration(300);
    }
}
