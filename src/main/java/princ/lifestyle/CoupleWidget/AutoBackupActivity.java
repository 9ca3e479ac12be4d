/*
 * Shows the backup prompt and runs one of two paths from the backup button: with a Firebase user
 * signed in the backup starts at once, otherwise Google's sign-in opens with the screen switched
 * to its loading state. refreshState switches between the loading heart and the two buttons,
 * refreshViews returns to the buttons and clears busy, and handleSignInFailure adds a toast to
 * that. The loading heart comes from AnimationCache when it holds the composition, otherwise from
 * the assets. onDestroy cancels every animator kept in animators and closes the database that
 * onCreate opened.
 */
package princ.lifestyle.CoupleWidget;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

import app.couple.ui.AnimationCache;
import app.couple.ui.AppUtils;
import app.couple.ui.AutoBackupCallback;
import app.couple.ui.AutoBackupClickListener;
import app.couple.ui.AutoBackupResultHandler;
import app.couple.ui.BackCallback;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.LottieErrorLogger;
import app.couple.ui.LottieResultHandler;
import task.AdTimeoutRunner;

/**
 * The backup prompt MainActivity opens by the launch count (flag 89): one tap signs in with Google
 * when needed and backs the data up (CloudBackupManager); "later" closes it.
 */
public class AutoBackupActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Opened in onCreate and closed in onDestroy, so it is only usable between the two.
     */
    public CoupleDatabase database;
    public GoogleSignInClient signInClient;
    /**
     * Registered in onCreate, before the activity starts, because registerForActivityResult has to
     * be called then; AutoBackupResultHandler receives the sign-in's result.
     */
    public ActivityResultLauncher<Intent> signInLauncher;

    public View topSpacer;
    public View bottomBarBg;
    /**
     * Read right after findViewById and before the insets listener is set, so it holds the bar's
     * padding from the layout itself.
     */
    public int bottomBarBasePadding;
    public View anchorView;
    /** The header above the picture and the button bar below it bound the words around it. */
    public View bottomView;
    public View topView;
    public TextView[] labels;
    public LottieAnimationView loadingView;
    public TextView backupButton;
    public TextView laterButton;
    /**
     * Holds Animator objects in an untyped list; onDestroy casts each one back to Animator to
     * cancel it.
     */
    public final ArrayList animators = new ArrayList();

    /**
     * Set while Google's sign-in is open and cleared by refreshViews.
     */
    public boolean busy = false;
    public boolean backupRunning = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_backup);
        AppUtils.setupSystemBars(this, findViewById(R.id.rootView), Color.WHITE);
        database = new CoupleDatabase(this);
        // requestIdToken asks Google for an ID token issued for the web client id, and
        // requestEmail adds the account's address.
        GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        options.requestIdToken(getString(R.string.default_web_client_id));
        options.requestEmail();
        signInClient = GoogleSignIn.getClient(this, options.build());
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AutoBackupResultHandler(this));

        topSpacer = findViewById(R.id.topSpacer);
        bottomBarBg = findViewById(R.id.autoBackupBar);
        // Captured before the insets listener below can change the bar's padding.
        bottomBarBasePadding = bottomBarBg.getPaddingBottom();
        anchorView = findViewById(R.id.autoBackupAnchor);
        bottomView = findViewById(R.id.autoBackupHeader);
        topView = bottomBarBg;
        labels = new TextView[]{findViewById(R.id.autoBackupChip1), findViewById(R.id.autoBackupChip2),
                findViewById(R.id.autoBackupChip3), findViewById(R.id.autoBackupChip4)};
        loadingView = findViewById(R.id.autoBackupLoading);
        backupButton = findViewById(R.id.btnAutoBackup);
        laterButton = findViewById(R.id.btnAutoBackupLater);
        // A separate AutoBackupResultHandler instance from the one that receives the sign-in
        // result; this one handles the root view's window insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootView), new AutoBackupResultHandler(this));

        // Mode 0 is the backup button and mode 1 is "later".
        backupButton.setOnClickListener(new AutoBackupClickListener(this, 0));
        laterButton.setOnClickListener(new AutoBackupClickListener(this, 1));
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 0));

        // A cached composition plays at once; otherwise it loads from the assets asynchronously,
        // LottieResultHandler receives it and LottieErrorLogger records a failure.
        LottieComposition composition = AnimationCache.compositionCache.get("LoadingHeart.lottie");
        if (composition != null) {
            loadingView.setComposition(composition);
            loadingView.playAnimation();
        } else {
            LottieCompositionFactory.fromAsset(this, "LoadingHeart.lottie")
                    .addListener(new LottieResultHandler(this, 0))
                    .addFailureListener(new LottieErrorLogger(0));
        }
        // The screen opens on the buttons, with the heart hidden.
        refreshState(1);
        // The words are placed around the picture once the first layout gave it its size.
        anchorView.post(new AdTimeoutRunner(this, 5));
    }

    /** Converts dp to pixels, e.g. at density 2.75, dpToPx(6) gives 16.5 px. */
    public final float dpToPx(float dp) {
        return getResources().getDisplayMetrics().density * dp;
    }

    /** State 0 shows the loading heart while a backup runs, 1 the buttons. */
    public final void refreshState(int state) {
        // Only state 0 means loading; any other value shows the buttons.
        boolean loading = state == 0;
        loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        anchorView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        // The buttons are disabled as well as hidden while loading.
        backupButton.setEnabled(!loading);
        laterButton.setEnabled(!loading);
        backupButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        laterButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns from the sign-in's loading state to the buttons.
     */
    public final void refreshViews() {
        busy = false;
        refreshState(1);
    }

    /** The terms of the online features were accepted: the backup goes on. */
    public final void applySettings() {
        startBackup();
    }

    /** Signed in, the backup is asked for and run (AutoBackupCallback); otherwise Google's sign-in opens first. */
    public final void startBackup() {
        // Already signed in: the backup starts straight away, AutoBackupCallback gets its outcome,
        // and the screen is not switched to loading here.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            AppUtils.startBackup(this, new AutoBackupCallback(this));
            return;
        }
        // busy and the loading state are set before the sign-in opens, so the buttons are gone
        // while Google's screen is up.
        busy = true;
        refreshState(0);
        signInLauncher.launch(signInClient.getSignInIntent());
    }

    /**
     * Puts the buttons back first, then tells the user the sign-in failed.
     */
    public final void handleSignInFailure() {
        refreshViews();
        Toast.makeText(this, R.string.backup_signin_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onDestroy() {
        // Each animator is cancelled before the list is cleared, so none keeps running after the
        // activity is gone.
        for (Object animator : animators) {
            ((Animator) animator).cancel();
        }
        animators.clear();
        // The null check covers a destroy that comes before onCreate opened the database.
        if (database != null) database.close();
        super.onDestroy();
    }
}
