/*
 * Runs the sign-in screen. onCreate colors the sheet, description, button and chips from the login
 * stage's palette, starts the loading heart animation, and wires the click, insets and
 * activity-result listeners. It then shows the sign-in controls when no Firebase user was present
 * at construction, or keeps the spinner up while AppUtils.loadCoupleData fetches the couple.
 * firebaseAuthWithGoogle turns a Google account into a Firebase sign-in, and routeByCoupleState
 * sends the user on from a CoupleData according to its state and members. isAlive, mHandler and
 * mPendingAnimators are shared lifecycle state that onDestroy shuts down.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.o_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import io.bidmachine.media3.exoplayer.source.chunk.c_2;

import java.util.ArrayList;

import app.couple.ui.AnimationCache;
import app.couple.ui.AnimationLoadCallback;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleData;
import app.couple.ui.LineHighlightSpan;
import app.couple.ui.LottieErrorLogger;
import app.couple.ui.LoginCallbackHandler;
import app.couple.ui.LoginClickListener;
import app.couple.ui.LoginResultCallback;
import app.couple.ui.ParticleEmitter;
import app.couple.ui.SignInCallback;
import app.couple.ui.ThemePalette;

public class SLoginActivity extends AppCompatActivity {

    public ImageView logoImage;
    public int mSheetPaddingBottom;

    // 메인 스레드 Handler — onDestroy에서 남은 콜백 일괄 제거
    public final Handler mHandler = new Handler();
    // 생명주기 플래그 — onDestroy 이후 콜백 차단
    public volatile boolean isAlive = false;
    // 등록된 애니메이터 목록 — onDestroy 시 일괄 cancel
    public final ArrayList<android.animation.Animator> mPendingAnimators = new ArrayList<>();

    public final c_2 coupleListener = new c_2(27);

    /**
     * True only while isAlive is set and the activity is neither finishing nor destroyed. It takes
     * the activity as an argument, so code outside this class can run the check on any instance.
     */
    public static boolean isActivityAlive(SLoginActivity a) {
        return a.isAlive && !a.isFinishing() && !a.isDestroyed();
    }

    /**
     * Read once when the activity object is constructed, before onCreate runs. onCreate uses it to
     * choose between showing the sign-in controls and loading couple data.
     */
    public final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

    public LottieAnimationView progressBar;
    public TextView privacyButton;

    public Button button;
    public TextView descriptionTV, titleTv;
    public ImageView imageView;

    public FirstRunStageView loginStage;
    public CoupleHeroView heroView;
    public View loginSheet;
    public TextView[] bottomChips;
    public static final float[][] LAYOUT_OFFSETS = {
            {0f, 31f, 0, -32, -6},
            {1f, 33f, 0, 2, 5},
            {0f, 35f, 1f, 12, 4},
            {1f, 29f, 1f, 42, -4}
    };
    public boolean isProcessing = false;
    public boolean isNavigating = false;
    // Set while the couple for a saved nickname is being created, so a repeated result does not
    // start it twice.
    public boolean isRedirecting = false;

    public ActivityResultLauncher<Intent> launcher;

    /**
     * State 0 hides the description, sign-in button, privacy link and logo and shows the spinner,
     * and state 1 does the reverse. Any other value changes nothing. The title, chips, stage and
     * hero view are never toggled here.
     */
    public final void setLoadingState(int state) {
        if (state == 0) {
            descriptionTV.setVisibility(View.INVISIBLE);
            button.setVisibility(View.INVISIBLE);
            privacyButton.setVisibility(View.INVISIBLE);
            logoImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            descriptionTV.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            privacyButton.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        setContentView(R.layout.s_login);

        // 테마 모드별 palette 색상 적용
        ThemePalette palette = AppUtils.getThemeMode(this) == 3 ? FirstRunStageView.ALTERNATE
                : AppUtils.isDarkMode(this) ? FirstRunStageView.NIGHT : FirstRunStageView.DEFAULT;
        // palette colors only the system bars. Everything else on this screen takes its colors
        // from loginStage.getPalette().
        AppUtils.setupSystemBars(this,findViewById(R.id.rootView), palette.topColor);

        privacyButton = findViewById(R.id.textView81);
        button = findViewById(R.id.bottom_button);
        descriptionTV = findViewById(R.id.textView80);
        imageView = findViewById(R.id.prCloseBtn);
        logoImage = findViewById(R.id.imageView50);
        progressBar = findViewById(R.id.progressBar);
        loginStage = findViewById(R.id.loginStage);
        heroView = findViewById(R.id.mainImg);
        loginSheet = findViewById(R.id.loginSheet);
        titleTv = findViewById(R.id.textView79);
        bottomChips = new TextView[]{
                findViewById(R.id.loginChip1),
                findViewById(R.id.loginChip2),
                findViewById(R.id.loginChip3),
                findViewById(R.id.loginChip4),
        };

        {
            privacyButton.setText(Html.fromHtml("<u>Privacy Policy</u>", 0));
            ThemePalette pPrivacy = loginStage.getPalette();
            ViewGroup rootView = findViewById(R.id.rootView);

            FirstRunStageView stage = loginStage;
            stage.setHeroView(heroView);
            heroView.setBulbGlow(true);
            heroView.setHeartbeat(false);
            heroView.setTwinkles(false);
            rootView.setClipChildren(false);
            heroView.setUnderHeartLayer(
                    new ParticleEmitter(rootView, getResources().getDisplayMetrics().density));
            // The navigation bar takes the stage palette's background, the same color the sheet is
            // given below.
            getWindow().setNavigationBarColor(pPrivacy.backgroundColor);

            // 상태바 색상은 API 35 미만에서만 지정
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) { getWindow().setStatusBarColor(pPrivacy.topColor); }

            // 시트 하단 padding 원본 보관
            mSheetPaddingBottom = loginSheet.getPaddingBottom();
            // Installed after mSheetPaddingBottom is stored, so the sheet's layout padding is
            // already captured when insets arrive. The same LoginResultCallback class is also the
            // activity-result callback registered later.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new LoginResultCallback(this));

            titleTv.setTextColor(pPrivacy.titleColor);
            imageView.setColorFilter(pPrivacy.titleColor);

            // 바텀 시트 — 상단 둥근 모서리
            {
                float sR = dpToPx(30f);
                GradientDrawable sD = new GradientDrawable();
                sD.setColor(pPrivacy.backgroundColor);
                // Radii go in pairs for top-left, top-right, bottom-right and bottom-left, so only
                // the top two corners are rounded. At density 3 the radius is 90px.
                sD.setCornerRadii(new float[]{sR,sR, sR,sR, 0,0, 0,0});
                loginSheet.setBackground(sD);
            }

            // 설명문: 앞부분 bodyText 색, 마지막 줄 확대+bold+accentText+highlight
            {
                String rawMsg = getString(R.string.login_des);
                // Splits at the last newline. For "ab\ncd", lineBreak is 2, restStart 3 and
                // restEnd 5, so "ab" gets the body color and "cd" the enlarged style. With no
                // newline, restStart is 0 and the whole text is styled as the last line.
                int lineBreak = rawMsg.lastIndexOf('\n');
                int restStart = (lineBreak >= 0) ? lineBreak + 1 : 0;
                int restEnd   = rawMsg.length();

                SpannableStringBuilder displayMsg = new SpannableStringBuilder(rawMsg);

                // 1. 앞부분: bodyText 색
                if (lineBreak > 0) {
                    displayMsg.setSpan(
                            new android.text.style.ForegroundColorSpan(pPrivacy.bodyTextColor),
                            0, lineBreak,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // 2. 마지막 줄: 1.41배 + bold + accentText 색 + highlight 배경선
                if (restStart < restEnd) {
                    displayMsg.setSpan(
                            new android.text.style.RelativeSizeSpan(1.4117647F),
                            restStart, restEnd,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    displayMsg.setSpan(
                            new android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                            restStart, restEnd,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    displayMsg.setSpan(
                            new android.text.style.ForegroundColorSpan(pPrivacy.subtitleColor),
                            restStart, restEnd,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The highlight is given the same 1.4117647 factor times the view's text size,
                    // so it works with the enlarged size rather than the base text size.
                    displayMsg.setSpan(
                            new LineHighlightSpan(descriptionTV, pPrivacy.highlightColor,
                                    1.4117647F * descriptionTV.getTextSize(), dpToPx(4f)),
                            restStart, restEnd,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                descriptionTV.setText(displayMsg);
            }

            privacyButton.setTextColor(pPrivacy.bodyTextColor);

            // Bottom Button — 배경 buttonBackground, 글씨 buttonText
            {
                GradientDrawable btnIdle = new GradientDrawable();
                btnIdle.setColor(pPrivacy.buttonBackground);
                btnIdle.setCornerRadius(dpToPx(28f));
                // 1dp 윤곽선
                float bdPx = dpToPx(1f);
                // Rounded to whole pixels but never below 1. Density 0.75 gives 0.75px, which
                // rounds to 1, and density 2.625 gives 3.
                btnIdle.setStroke(Math.max(1, Math.round(bdPx)), pPrivacy.dividerColor);
                // With a null mask the ripple is clipped by its content drawable, so it stays
                // inside the rounded, outlined idle shape.
                RippleDrawable bRipple = new RippleDrawable(
                        ColorStateList.valueOf(pPrivacy.rippleColor), btnIdle, null);
                button.setBackground(bRipple);
                button.setTextColor(pPrivacy.buttonTextColor);
            }

            // Bottom Chips
            for (int ci = 0; ci < bottomChips.length; ci++) {
                TextView chip = bottomChips[ci];
                GradientDrawable cd = new GradientDrawable();
                cd.setColor(pPrivacy.chipBackground);
                cd.setCornerRadius(dpToPx(15f));
                chip.setBackground(cd);
                chip.setTextColor(pPrivacy.chipTextColor);
                // 칩 텍스트 자동 크기 축소 — 120dp 초과 시 textSize 선형 축소 (최소 11sp)
                final float CHIP_MAX_W = dpToPx(120f);
                final float CHIP_MIN_SP = 11f;
                // Width is measured at the chip's current text size, and the shrink assumes width
                // scales linearly with size. At density 3 the limit is 360px, so text measuring
                // 450px at 42px becomes 42*360/450 = 33.6px. The 11sp floor (33px at a 3x scale)
                // is lower, so 33.6px is used.
                float tw = chip.getPaint().measureText(chip.getText().toString());
                if (tw > CHIP_MAX_W) {
                    float base = chip.getTextSize();
                    float scaled = base * CHIP_MAX_W / tw;
                    float minPx = android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_SP, CHIP_MIN_SP,
                            getResources().getDisplayMetrics());
                    // Set in raw pixels because both the scaled size and the floor are already
                    // pixel values.
                    chip.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                            Math.max(minPx, scaled));
                }
            }

            // 팔레트 섀도우 색 적용 — API 28+
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // setOutlineSpotShadowColor exists only from API 28, hence the version guard
                // around these calls.
                loginSheet.setOutlineSpotShadowColor(pPrivacy.shadowColor);
                button.setOutlineSpotShadowColor(pPrivacy.shadowColor);
                for (TextView chip : bottomChips) {
                    chip.setOutlineSpotShadowColor(pPrivacy.shadowColor);
                }
            }

            heroView.addOnLayoutChangeListener(new o_2(this, 9));
        }

        // The composition cache is keyed by asset name. A hit plays at once. A miss loads the
        // asset asynchronously and hands the result to AnimationLoadCallback, with failures going
        // to LottieErrorLogger.
        LottieComposition cached = (LottieComposition) AnimationCache.compositionCache.get("LoadingHeart.lottie");
        if (cached != null) {
            progressBar.setComposition(cached);
            progressBar.playAnimation();
        } else {
            LottieTask task = LottieCompositionFactory.fromAsset(this, "LoadingHeart.lottie");
            task.addListener(new AnimationLoadCallback(this, 2));
            task.addFailureListener(new LottieErrorLogger(2));
        }

        // One listener class serves all three views, and they are told apart by the second
        // argument: 0 for the privacy link, 1 for the sign-in button and 2 for the close image.
        privacyButton.setOnClickListener(new LoginClickListener(this, 0));
        button.setOnClickListener(new LoginClickListener(this, 1));
        imageView.setOnClickListener(new LoginClickListener(this, 2));

        // Registered in onCreate because activity-result launchers must be registered before the
        // activity reaches the STARTED state.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new LoginResultCallback(this)
        );

        // The spinner comes first. A signed-out user gets the controls straight away, while a
        // signed-in one keeps the spinner until the couple-data callback acts.
        setLoadingState(0);

        if (firebaseUser == null) {
            setLoadingState(1);
        } else {
            AppUtils.loadCoupleData(this, new LoginCallbackHandler(this, 5));
        }
    }

    /**
     * Multiplies by display density, so 30dp at density 2.75 is 82.5px. Fractions are kept, and
     * callers round where they need whole pixels.
     */
    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Shows the spinner, then exchanges the account's ID token for a Firebase credential. The
     * completion listener is scoped to this activity, so Tasks removes it once the activity stops.
     */
    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("TAG", "firebaseAuthWithGoogle:" + acct.getId());
        setLoadingState(0);
        String idToken = acct.getIdToken();
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new SignInCallback(this, 2));
    }

    /**
     * Each of states 0 to 4 requires certain members. When they are missing, an error dialog shows
     * logCode, for example "state: 2, user1: active, user2: null". Any other state leaves the
     * screen as it is.
     */
    public final void routeByCoupleState(CoupleData result) {
        String logCode = "state: " + result.state + ", ";
        if (result.user1 != null) logCode += "user1: active, ";
        else logCode += "user1: null, ";
        if (result.user2 != null) logCode += "user2: active";
        else logCode += "user2: null";

        long state = result.state;
        if (state == 0L) {
            // State 0 proceeds only with user1 set, matched true and no user2. Every other
            // combination shows the error dialog.
            if (result.user1 != null && result.matched && result.user2 == null) {
                // The notice dialog appears only while SHARED_LOGIN_COUPLE_NOTICE reads 0 in the
                // private couplewidget preferences. The key is passed to AppUtils.putIntPref with
                // 1 before the dialog is shown, and later visits go straight to
                // SCoupleConnectActivity.
                if (getSharedPreferences("couplewidget", 0).getInt("SHARED_LOGIN_COUPLE_NOTICE", 0) == 0) {
                    AppUtils.putIntPref(SLoginActivity.this, 1, "SHARED_LOGIN_COUPLE_NOTICE");
                    AppUtils.showAlertDialog(SLoginActivity.this, getString(R.string.account_use),
                            getString(R.string.account_use_des), new LoginCallbackHandler(this, 4));
                } else {
                    Intent i = new Intent(SLoginActivity.this, SCoupleConnectActivity.class);
                    AppUtils.openIntent(SLoginActivity.this, i);
                    AppUtils.finishActivity(SLoginActivity.this);
                }
            } else {
                AppUtils.showAlertDialog(SLoginActivity.this, "ERROR", "email please\nscreenshot this code\n" + logCode, new LoginCallbackHandler(this, 8));
            }
        } else if (state == 1L) {
            if (result.user1 != null && result.user2 != null) {
                // The same notice preference is written here as well, before the main screen
                // opens.
                AppUtils.putIntPref(SLoginActivity.this, 1, "SHARED_LOGIN_COUPLE_NOTICE");
                Intent i = new Intent(SLoginActivity.this, SMainActivity.class);
                AppUtils.openIntent(SLoginActivity.this, i);
                AppUtils.finishActivity(SLoginActivity.this);
            } else {
                AppUtils.showAlertDialog(SLoginActivity.this, "ERROR", "email please\nscreenshot this code\n" + logCode, new LoginCallbackHandler(this, 0));
            }
        } else if (state == 2L) {
            if (result.user1 != null && result.user2 != null) {
                AppUtils.openActivity(SLoginActivity.this, SCoupleBrokenActivity.class);
                AppUtils.finishActivity(SLoginActivity.this);
            } else {
                AppUtils.showAlertDialog(SLoginActivity.this, "ERROR", "email please\nscreenshot this code\n" + logCode, new LoginCallbackHandler(this, 1));
            }
        } else if (state == 3L) {
            if (result.user1 != null && result.user2 != null) {
                // 현재 사용자가 user1이면 요청자, 아니면 수신자
                if (AppUtils.getCurrentUid() != null) {
                    if (AppUtils.getCurrentUid().equals(result.user1)) {
                        AppUtils.openActivity(SLoginActivity.this, SReconnectRequestingActivity.class);
                        AppUtils.finishActivity(SLoginActivity.this);
                    } else {
                        AppUtils.openActivity(SLoginActivity.this, SReconnectReceivedActivity.class);
                        AppUtils.finishActivity(SLoginActivity.this);
                    }
                } else {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                AppUtils.showAlertDialog(SLoginActivity.this, "ERROR", "email please\nscreenshot this code\n" + logCode, new LoginCallbackHandler(this, 2));
            }
        } else if (state == 4L) {
            if (result.user1 != null && result.user2 != null) {
                // 현재 사용자가 user2이면 요청자, 아니면 수신자
                if (AppUtils.getCurrentUid() != null) {
                    // This mirrors state 3 with the roles swapped: here user2 is the requester.
                    if (AppUtils.getCurrentUid().equals(result.user2)) {
                        AppUtils.openActivity(SLoginActivity.this, SReconnectRequestingActivity.class);
                        AppUtils.finishActivity(SLoginActivity.this);
                    } else {
                        AppUtils.openActivity(SLoginActivity.this, SReconnectReceivedActivity.class);
                        AppUtils.finishActivity(SLoginActivity.this);
                    }
                } else {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                AppUtils.showAlertDialog(SLoginActivity.this, "ERROR", "email please\nscreenshot this code\n" + logCode, new LoginCallbackHandler(this, 3));
            }
        }
    }

    @Override
    public final void onDestroy() {
        // 생명주기 차단 — 이후 콜백 전부 무시
        isAlive = false;
        // 메인 스레드 Handler에 남은 콜백 일괄 제거
        mHandler.removeCallbacksAndMessages(null);
        // 등록된 애니메이터 일괄 cancel
        for (android.animation.Animator a : mPendingAnimators) a.cancel();
        mPendingAnimators.clear();
        coupleListener.J();
        super.onDestroy();
    }

    /**
     * isAlive is set again on every start, not only in onCreate.
     */
    @Override public final void onStart() { super.onStart(); isAlive = true; }

    @Override
    public final void onStop() {
        super.onStop();
        coupleListener.J();
    }
}
