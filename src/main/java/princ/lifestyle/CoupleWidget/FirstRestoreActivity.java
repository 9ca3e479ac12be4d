/*
 * Runs the first-launch screen, where the user either restores a cloud backup or starts fresh,
 * styled with the palette picked by the stage view behind it. onCreate binds the views and builds
 * a Google sign-in client that asks for an ID token and email. It styles the sheet, description,
 * buttons and chips, and registers the click listeners and the sign-in result launcher. The
 * restore path runs through checkCurrentUser: with a Firebase user it starts a CloudBackupRestorer
 * for that uid, and otherwise it launches Google sign-in. firebaseAuthWithGoogle turns a signed-in
 * account's ID token into a Firebase credential, and setLoadingState swaps the progress animation
 * and the buttons around these steps.
 */
package princ.lifestyle.CoupleWidget;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.google.android.exoplayer2.ui.o_2;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.ArrayList;

import platform.NoticeStore;

import app.couple.ui.ActionDispatcher;
import app.couple.ui.AnimationCache;
import app.couple.ui.AnimationLoadCallback;
import app.couple.ui.AppUtils;
import app.couple.ui.CloudBackupRestorer;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.FirstRestoreCallback;
import app.couple.ui.HeartLayoutUpdater;
import app.couple.ui.LineHighlightSpan;
import app.couple.ui.LottieErrorLogger;
import app.couple.ui.ParticleEmitter;
import app.couple.ui.RestoreClickListener;
import app.couple.ui.ShimmerDrawable;
import app.couple.ui.SignInCallback;
import app.couple.ui.ThemePalette;

public class FirstRestoreActivity extends AppCompatActivity {

    /**
     * Four rows of five numbers; durations and delays below also hold four entries each.
     */
    public static final float[][] stageLayouts = {new float[]{0.0f, 31.0f, 0.0f, -32.0f, -6.0f}, new float[]{1.0f, 33.0f, 0.0f, 14.0f, 5.0f}, new float[]{0.0f, 35.0f, 1.0f, 12.0f, 4.0f}, new float[]{1.0f, 29.0f, 1.0f, 42.0f, -4.0f}};

    public static final int[] durations = {3200, 3800, 3500, 4100};

    public static final int[] delays = {0, 1100, 2000, 600};

    public Button restoreButton;

    public Button firstButton;

    public ImageView imageView;

    public LottieAnimationView progressView;

    public TextView descriptionText;

    public CoupleDatabase helper;

    /**
     * Built in onCreate; checkCurrentUser asks it for the sign-in intent when no Firebase user
     * exists.
     */
    public GoogleSignInClient signInClient;

    /**
     * Registered in onCreate and launched from checkCurrentUser; results go to the
     * FirstRestoreCallback given at registration.
     */
    public ActivityResultLauncher signInLauncher;

    public FirstRunStageView stageView;

    public CoupleHeroView heroView;

    public View sheetView;

    public TextView headerText;

    public TextView[] chipViews;

    /**
     * Read in onCreate before the insets listener is installed, so it holds the layout's own
     * bottom padding.
     */
    public int sheetBottomPadding;

    public boolean launched = false;

    public boolean busy = false;

    /**
     * Every animator added here is cancelled, and the list cleared, in onDestroy.
     */
    public final ArrayList animators = new ArrayList();

    public boolean animationsStarted = false;

    // 0 shows the loading animation, 1 shows the buttons
    public final void setLoadingState(int i) {
        // Any state other than 0 or 1 leaves every view as it is.
        if (i != 0) {
            if (i != 1) {
                return;
            }
            // Visibility 0 is VISIBLE and 4 is INVISIBLE; INVISIBLE keeps each view's layout
            // space, so swapping states does not shift the sheet.
            this.descriptionText.setVisibility(0);
            this.restoreButton.setVisibility(0);
            this.firstButton.setVisibility(0);
            this.imageView.setVisibility(0);
            this.restoreButton.setEnabled(true);
            this.firstButton.setEnabled(true);
            this.progressView.setVisibility(4);
            return;
        }
        this.descriptionText.setVisibility(4);
        this.restoreButton.setEnabled(false);
        this.restoreButton.setVisibility(4);
        this.firstButton.setEnabled(false);
        this.firstButton.setVisibility(4);
        this.imageView.setVisibility(4);
        this.progressView.setVisibility(0);
    }

    /**
     * Converts dp to pixels; with a density of 3.0, dp(30) returns 90.
     */
    public final float dp(float f) {
        return getResources().getDisplayMetrics().density * f;
    }

    public final void firebaseAuthWithGoogle(GoogleSignInAccount googleSignInAccount) {
        Log.d("TAG", "firebaseAuthWithGoogle:" + googleSignInAccount.getId());
        // The buttons are disabled and hidden before the network call, so no second tap can start
        // another sign-in while it runs.
        setLoadingState(0);
        // Only the ID token is used; the access token argument is null.
        AuthCredential googleAuthCredential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
        // Passing the activity scopes the completion listener to this activity's lifecycle; the
        // result is handled by SignInCallback.
        FirebaseAuth.getInstance().signInWithCredential(googleAuthCredential).addOnCompleteListener(this, new SignInCallback(this, 1));
    }

    public final void checkCurrentUser() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Loading is shown before either branch. A user with a null uid returns here and leaves
        // the screen in its loading state.
        setLoadingState(0);
        if (currentUser != null) {
            String userId = currentUser.getUid();
            if (userId == null) {
                return;
            }
            new CloudBackupRestorer(this, userId).startRestore(new ActionDispatcher(this, 3));
            return;
        }
        // With no signed-in user, Google sign-in starts and its result comes back through
        // signInLauncher.
        Intent signInIntent = this.signInClient.getSignInIntent();
        this.signInLauncher.launch(signInIntent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        int secondLineStart;
        super.onCreate(bundle);
        setContentView(R.layout.first_excute);
        AppUtils.setupSystemBars(this, findViewById(R.id.rootView), -1);
        NoticeStore.initialize(this);
        this.restoreButton = (Button) findViewById(R.id.btn_restore);
        this.firstButton = (Button) findViewById(R.id.btn_first);
        this.imageView = (ImageView) findViewById(R.id.imageView50);
        this.progressView = (LottieAnimationView) findViewById(R.id.progressBar);
        this.descriptionText = (TextView) findViewById(R.id.textView80);
        this.stageView = (FirstRunStageView) findViewById(R.id.firstStage);
        this.heroView = (CoupleHeroView) findViewById(R.id.mainImg);
        this.sheetView = findViewById(R.id.firstSheet);
        this.headerText = (TextView) findViewById(R.id.textView79);
        this.chipViews = new TextView[]{(TextView) findViewById(R.id.firstChip1), (TextView) findViewById(R.id.firstChip2), (TextView) findViewById(R.id.firstChip3), (TextView) findViewById(R.id.firstChip4)};
        this.helper = new CoupleDatabase(this);
        GoogleSignInOptions.Builder signInOptionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Asking for an ID token with the web client id is what lets firebaseAuthWithGoogle build
        // a Firebase credential from the account.
        signInOptionsBuilder.requestIdToken(getString(R.string.default_web_client_id));
        signInOptionsBuilder.requestEmail();
        this.signInClient = GoogleSignIn.getClient(this, signInOptionsBuilder.build());
        // The stage view picks its palette in its constructor, so it must be inflated by
        // setContentView before this call.
        ThemePalette palette = this.stageView.getPalette();
        this.stageView.setHeroView(this.heroView);
        CoupleHeroView coupleHeroView = this.heroView;
        coupleHeroView.setBulbGlow(true);
        coupleHeroView.setHeartbeat(false);
        coupleHeroView.setTwinkles(false);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rootView);
        // With clipping off, children such as the particle layer can draw outside their own
        // bounds.
        viewGroup.setClipChildren(false);
        coupleHeroView.setUnderHeartLayer(new ParticleEmitter(viewGroup, getResources().getDisplayMetrics().density));
        Window window = getWindow();
        int navColor = palette.backgroundColor;
        int shadowColor = palette.shadowColor;
        window.setNavigationBarColor(navColor);
        // The status bar colour is only set below API level 35.
        if (Build.VERSION.SDK_INT < 35) {
            getWindow().setStatusBarColor(palette.topColor);
        }
        this.sheetBottomPadding = this.sheetView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootView), new FirstRestoreCallback(this));
        this.headerText.setTextColor(palette.titleColor);
        float cornerRadius = dp(30.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(palette.backgroundColor);
        // The first four radii are the top-left and top-right corners, so only the sheet's top is
        // rounded (30dp); the bottom stays square.
        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f});
        this.sheetView.setBackground(gradientDrawable);
        String string = getString(R.string.app_first_des);
        // Character 10 is the newline. Text before the first newline is the header line and text
        // after it is the second line. For "Hi\nThere", newlineIndex is 2 and secondLineStart is
        // 3; with no newline, secondLineStart is 0 and the whole string gets second-line styling.
        int newlineIndex = string.indexOf(10);
        if (newlineIndex >= 0) {
            secondLineStart = newlineIndex + 1;
        } else {
            secondLineStart = 0;
        }
        int length = string.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        // A newline at index 0 gives an empty header, so the header span is skipped.
        if (newlineIndex > 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(palette.headerColor), 0, newlineIndex, 33);
        }
        if (secondLineStart < length) {
            // The second line is scaled by 24/17 (about 1.41), bolded (style 1) and recoloured;
            // flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            float f = 24.0f / 17.0f;
            spannableStringBuilder.setSpan(new RelativeSizeSpan(f), secondLineStart, length, 33);
            spannableStringBuilder.setSpan(new StyleSpan(1), secondLineStart, length, 33);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(palette.subtitleColor), secondLineStart, length, 33);
            // The highlight gets the scaled text size so it matches the enlarged line; with 17px
            // text it receives 24px.
            spannableStringBuilder.setSpan(new LineHighlightSpan(this.descriptionText, palette.highlightColor, f * this.descriptionText.getTextSize(), dp(4.0f)), secondLineStart, length, 33);
        }
        this.descriptionText.setText(spannableStringBuilder);
        // A diagonal gradient, top-left to bottom-right, with 28dp corners; the ripple draws over
        // it.
        GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{-11545653, -13651010});
        gradientDrawable2.setCornerRadius(dp(28.0f));
        this.firstButton.setBackground(new RippleDrawable(ColorStateList.valueOf(872415231), gradientDrawable2, null));
        this.firstButton.setTextColor(-1);
        // The shimmer foreground uses the same 28dp radius as the background so their corners line
        // up.
        this.firstButton.setForeground(new ShimmerDrawable(dp(28.0f)));
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setColor(palette.buttonBackground);
        gradientDrawable3.setCornerRadius(dp(26.0f));
        this.restoreButton.setBackground(new RippleDrawable(ColorStateList.valueOf(palette.rippleColor), gradientDrawable3, null));
        this.restoreButton.setTextColor(palette.buttonTextColor);
        float chipRadius = dp(15.0f);
        for (TextView textView : this.chipViews) {
            GradientDrawable gradientDrawable4 = new GradientDrawable();
            gradientDrawable4.setColor(palette.chipBackground);
            gradientDrawable4.setCornerRadius(chipRadius);
            textView.setBackground(gradientDrawable4);
            textView.setTextColor(palette.chipTextColor);
        }
        // Outline shadow colours exist only from API level 28, so older devices keep the default
        // shadows.
        if (Build.VERSION.SDK_INT >= 28) {
            this.firstButton.setOutlineSpotShadowColor(-15233898);
            this.firstButton.setOutlineAmbientShadowColor(-15233898);
            this.sheetView.setOutlineSpotShadowColor(shadowColor);
            this.restoreButton.setOutlineSpotShadowColor(shadowColor);
            for (TextView textView2 : this.chipViews) {
                textView2.setOutlineSpotShadowColor(shadowColor);
            }
        }
        this.heroView.addOnLayoutChangeListener(new o_2(this, 8));
        this.restoreButton.setOnClickListener(new RestoreClickListener(this, 0));
        this.firstButton.setOnClickListener(new RestoreClickListener(this, 1));
        // registerForActivityResult has to run while the activity is being created, before it is
        // started, so this cannot move into a click handler.
        this.signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FirstRestoreCallback(this));
        // A cached composition plays at once; otherwise it loads asynchronously from assets, and
        // load failures go to LottieErrorLogger.
        LottieComposition composition = (LottieComposition) AnimationCache.compositionCache.get("LoadingHeart.lottie");
        if (composition != null) {
            this.progressView.setComposition(composition);
            this.progressView.playAnimation();
        } else {
            LottieTask<LottieComposition> compositionTask = LottieCompositionFactory.fromAsset(this, "LoadingHeart.lottie");
            compositionTask.addListener(new AnimationLoadCallback(this, 0));
            compositionTask.addFailureListener(new LottieErrorLogger(0));
        }
        // The buttons are shown right away; the progress view stays hidden until a sign-in or
        // restore step calls setLoadingState(0).
        setLoadingState(1);
        Window window2 = getWindow();
        // Without a window or decor view the screen cannot be shown, so it closes with a fade.
        if (window2 == null) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        View decorView = window2.getDecorView();
        if (decorView == null) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // Posting defers HeartLayoutUpdater until the decor view's message queue runs it,
            // after the current onCreate returns.
            decorView.post(new HeartLayoutUpdater(this, 0));
        }
    }

    @Override
    public final void onDestroy() {
        ArrayList animators = this.animators;
        int size = animators.size();
        int index = 0;
        // Each animator is cancelled before the list is cleared; the database helper is closed
        // only if onCreate got far enough to create it.
        while (index < size) {
            Object animator = animators.get(index);
            index++;
            ((Animator) animator).cancel();
        }
        animators.clear();
        if (helper != null) helper.close();
        super.onDestroy();
    }
}
