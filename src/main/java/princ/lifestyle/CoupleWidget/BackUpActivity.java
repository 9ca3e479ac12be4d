/*
 * Drives the backup screen. onCreate builds the Google sign-in client, the action list and the
 * buttons, applies the theme, and fills the account area through onUserSignedIn. A row tapped
 * while signed out goes through requestSignIn and onSignInResult to a Firebase credential sign-in;
 * SignInCallback then handles the outcome, and continueAfterLogin replays the row that is still
 * checked. Backup and restore each ask first, and CloudSyncAction runs the chosen one. Deleting
 * the account removes the user's Storage files before the Firebase account itself.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import java.util.Calendar;
import java.util.List;

import app.couple.ui.AppUtils;
import app.couple.ui.BackUpClickListener;
import app.couple.ui.BackupMenuAdapter;
import app.couple.ui.CloudClient;
import app.couple.ui.CloudSyncAction;
import app.couple.ui.ColorTheme;
import app.couple.ui.ConfirmDialog2;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.SignInCallback;
import app.ui.AuthManager;
import app.ui.DeleteFilesListener;
import spinner.ClickActionListener;
import spinner.ItemClickDispatcher;

/**
 * Cloud backup and restore under the user's Google account: row 0 backs Widget.db and the pictures
 * up, row 1 restores them, each once a day (CloudSyncAction). Signing in, signing out and deleting
 * the account (with its files in Storage) are done here too.
 */
public class BackUpActivity extends AppCompatActivity {

    public static final int requestCode = 0;
    public static final int count = 0;

    public FirebaseAuth auth;
    /**
     * The same FirebaseAuth instance as auth.
     */
    public FirebaseAuth firebaseAuth;
    public GoogleSignInClient authHolder;
    public ActivityResultLauncher<Intent> signInLauncher;
    public CloudClient cloudClient;
    public CoupleDatabase database;
    /**
     * The same CoupleDatabase as database; onDestroy closes it once, through database.
     */
    public CoupleDatabase dbHelper;
    public ColorTheme theme;
    /**
     * Shown while the Firebase sign-in with the Google credential runs.
     */
    public Dialog progressDialog;
    public ListView listView;

    public TextView nicknameField;
    public TextView partnerField;
    public TextView dateField;
    public TextView noteField;

    /**
     * True while Google's sign-in screen is open; cleared in the finally block of onSignInResult.
     */
    public boolean busy = false;
    public boolean isSyncing = false;
    public boolean backupRunning = false;
    /**
     * Set by requestSignIn and cleared when the Google sign-in fails, so it marks that a tapped
     * row waits for the login.
     */
    public boolean pendingAfterLogin = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up);
        AppUtils.applyWindowColor(this, findViewById(R.id.rootView), Color.WHITE);

        database = new CoupleDatabase(this);
        dbHelper = database;
        auth = FirebaseAuth.getInstance();
        firebaseAuth = auth;
        cloudClient = new CloudClient(this);
        GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        options.requestIdToken(getString(R.string.default_web_client_id));
        options.requestEmail();
        authHolder = GoogleSignIn.getClient(this, options.build());
        // onSignInResult receives whatever the sign-in activity returns, including a cancel.
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSignInResult);

        nicknameField = findViewById(R.id.tvAccountName);
        partnerField = findViewById(R.id.tvAccountEmail);
        dateField = findViewById(R.id.tvLastBackup);
        noteField = findViewById(R.id.tvLastRestore);

        theme = AppUtils.loadTheme(this, database);
        listView = findViewById(R.id.listView);
        // The checked row tells which of the two actions waits for the sign-in.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new BackupMenuAdapter(this, this));
        // ItemClickDispatcher mode 1 routes the list's row taps.
        listView.setOnItemClickListener(new ItemClickDispatcher(this, 1));

        ImageView backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new ClickActionListener(this, 27));
        // BackUpClickListener mode 0 signs out and mode 1 deletes the account.
        findViewById(R.id.btnSignOut).setOnClickListener(new BackUpClickListener(this, 0));
        findViewById(R.id.btnDeleteAccount).setOnClickListener(new BackUpClickListener(this, 1));

        // With a theme set, the background, the back arrow and the texts take its colours; without
        // one, dark mode only turns the back arrow white.
        if (theme != null) {
            findViewById(R.id.rootView).setBackgroundColor(theme.startColor);
            AppUtils.tintImage(backButton, theme.midColor);
            for (int id : new int[]{R.id.titleText, R.id.tvAccountName, R.id.tvAccountEmail, R.id.tvLastBackup, R.id.tvLastRestore, R.id.btnSignOut}) {
                ((TextView) findViewById(id)).setTextColor(theme.endColor);
            }
        } else if (AppUtils.isDarkMode(this)) {
            AppUtils.tintImage(backButton, Color.WHITE);
        }
        // Fills the account area once at start; a null user shows the signed-out text and an empty
        // email.
        onUserSignedIn(auth.getCurrentUser());
    }

    @Override
    public final void onDestroy() {
        if (database != null) database.close();
        super.onDestroy();
    }

    /** Shows the account and the days of the last backup (flag 16) and restore (flag 17). */
    public final void onUserSignedIn(FirebaseUser user) {
        if (user == null) {
            nicknameField.setText(R.string.backup_signed_out);
            partnerField.setText("");
        } else {
            nicknameField.setText(user.getDisplayName());
            partnerField.setText(user.getEmail());
        }
        // The flags store the day keys that AppUtils.dateFromKey reads; the default -1, or any
        // value not above 0, shows that there was no backup.
        int backupDay = database.getFlag(16, -1);
        dateField.setText(backupDay > 0 ? getString(R.string.backup_last, AppUtils.formatDate(AppUtils.dateFromKey(backupDay), false))
                : getString(R.string.backup_none));
        int restoreDay = database.getFlag(17, -1);
        // With no restore yet the line stays empty instead of showing a "none" text.
        noteField.setText(restoreDay > 0 ? getString(R.string.restore_last, AppUtils.formatDate(AppUtils.dateFromKey(restoreDay), false)) : "");
    }

    /** Opens Google's sign-in; the tapped row runs once the account is signed in to Firebase. */
    public final void requestSignIn() {
        busy = true;
        pendingAfterLogin = true;
        signInLauncher.launch(authHolder.getSignInIntent());
    }

    public final void onSignInResult(ActivityResult result) {
        try {
            // getResult throws ApiException when the Google sign-in was cancelled or failed, so
            // the progress dialog and the Firebase step are skipped.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
            // Indeterminate and not cancelable, so the user waits for the Firebase sign-in to
            // finish.
            progressDialog = ProgressDialog.show(this, null, "", true, false);
            // The account's ID token becomes a Firebase credential, with no access token; the
            // listener is bound to this activity.
            firebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                    .addOnCompleteListener(this, new SignInCallback(this, 0));
        } catch (ApiException e) {
            // After a failed Google sign-in no row waits any more.
            pendingAfterLogin = false;
            Toast.makeText(this, "Google sign in failed", Toast.LENGTH_SHORT).show();
        } finally {
            // busy is cleared on both paths, whether or not the sign-in went through.
            busy = false;
        }
    }

    public final void continueAfterLogin() {
        // The single-choice mode keeps the tapped row checked through the sign-in.
        // performItemClick runs that row's click handler again, now signed in; with no row checked
        // nothing happens.
        int position = listView.getCheckedItemPosition();
        if (position != ListView.INVALID_POSITION) {
            listView.performItemClick(null, position, position);
        }
    }

    /** Asks before the backup; OK runs it, once a day. */
    public final void backUp() {
        // CloudSyncAction mode 0 runs on OK; cancel has no action.
        ConfirmDialog2.show(this, getString(R.string.cloud_backup), getString(R.string.apputils_backup_message),
                getString(R.string.ok), getString(R.string.cancel), new CloudSyncAction(this, 0), null);
    }

    /** The backup file's metadata: its time is offered for the restore; null means there is none. */
    public final void onMetadataLoaded(StorageMetadata metadata) {
        // No backup file: there is nothing to restore, so the screen only shows a toast.
        if (metadata == null) {
            Toast.makeText(this, R.string.restore_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The backup file's last update time is the one shown in the restore question.
        setLastBackupTime(metadata.getUpdatedTimeMillis());
    }

    /** Asks before the restore of the backup made at millis; OK restores it, once a day. */
    public final void setLastBackupTime(long millis) {
        // The restore question shows the backup's date from the millis.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        ConfirmDialog2.show(this, getString(R.string.cloud_restore), getString(R.string.restore_confirm, AppUtils.formatDate(time, false)),
                getString(R.string.ok), getString(R.string.cancel), new CloudSyncAction(this, 1), null);
    }

    /**
     * Deletes the account after a confirmation: first the user's files in Storage (DeleteFilesListener
     * counts them down), then the Firebase account itself (AuthManager.deleteAccount).
     */
    public final void deleteAccount() {
        FirebaseUser user = auth.getCurrentUser();
        // Signed out, there is no account to delete.
        if (user == null) return;
        AppUtils.showChoice(this, getString(R.string.delete_account), getString(R.string.delete_account_warning),
                getString(R.string.delete_account), () -> {
                    // The manager holds the activity, the auth and the progress dialog for the
                    // steps that finish the deletion.
                    AuthManager manager = new AuthManager();
                    manager.activity = this;
                    manager.auth = auth;
                    manager.deleting = true;
                    ProgressDialog dialog = new ProgressDialog(this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setCancelable(false);
                    dialog.show();
                    manager.progressDialog = dialog;
                    // The user's files sit in a folder named by the user's uid.
                    StorageReference folder = FirebaseStorage.getInstance().getReference().child(user.getUid());
                    folder.listAll().addOnCompleteListener(this, task -> {
                        // A failed listing stops before anything is deleted, so the account stays
                        // as it was.
                        if (!task.isSuccessful()) {
                            dialog.dismiss();
                            manager.progressDialog = null;
                            Toast.makeText(this, R.string.delete_account_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        List<StorageReference> files = task.isSuccessful() ? ((ListResult) task.getResult()).getItems() : null;
                        // With no files to remove, the dialog closes and the account is deleted at
                        // once.
                        if (files == null || files.isEmpty()) {
                            dialog.dismiss();
                            manager.progressDialog = null;
                            manager.deleteAccount();
                            return;
                        }
                        // The progress bar's maximum is the file count, so each deleted file moves
                        // it one step.
                        manager.totalFiles = files.size();
                        dialog.setMax(files.size());
                        for (StorageReference file : files) {
                            // Each listener gets the total so that the count-down can tell when
                            // the last deletion has completed.
                            file.delete().addOnCompleteListener(new DeleteFilesListener(manager, files.size()));
                        }
                    });
                }, () -> {
                });
    }
}
