/*
 * Deletes the signed-in user's cloud files and then their account, confirming first through a
 * dialog shown as soon as the object is built. Control is chained through async callbacks: listing
 * the files under the user's uid folder, deleting each file, deleting the Firebase user once every
 * delete has succeeded, and then signing out and showing an exit dialog. If deleting the user
 * fails once, the flow reauthenticates with the last Google account and tries again. The fields
 * isReAuth, deletedFileCounter and deleteProgressDialog carry state between these callbacks.
 */
package princ.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import java.util.Locale;

import princ.lifestyle.CoupleWidget.PR;
import princ.lifestyle.CoupleWidget.R;

public class PRDeleteAccount {

    private Activity mAct;
    private FirebaseAuth mAuth;
    private ProgressDialog deleteProgressDialog = null;

    /**
     * Set by reAuthenticate so that deleteAccount retries only once. Reset for each new attempt in
     * deleteAllFiles.
     */
    private boolean isReAuth = false;

    /** Number of file deletes that have succeeded in the current deletion attempt. */
    private int deletedFileCounter = 0;

    /**
     * The language is read once, at construction. Only "ko" selects the Korean messages; every
     * other language gets English.
     */
    private Locale lo = Locale.getDefault();
    private String languages = lo.getLanguage();
    private String KOREAN = "ko";

    private GoogleSignInClient mGoogleSignInClient;

    /**
     * If no user is signed in, the constructor does nothing. Otherwise the confirmation dialog is
     * shown immediately, so the activity must be able to show dialogs at that moment.
     */
    public PRDeleteAccount(Activity activity) {
        mAct = activity;
        mAuth = FirebaseAuth.getInstance();
        if (mAuth != null) {
            if (mAuth.getCurrentUser() != null) {
                realDeleteAccountPopup();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Cancel ends the flow without any
     * side effect, and OK starts the file deletion.
     */
    private void realDeleteAccountPopup() {
        AlertDialog.Builder ad = new AlertDialog.Builder( mAct );
        ad.setTitle("");
        if (languages.equals(KOREAN)){
            ad.setMessage("정말 모든 파일을 제거하고\n계정을 삭제하시겠습니까?");
        } else {
            ad.setMessage("Are you sure you want to remove all files and delete your account?");
        }
        ad.setPositiveButton(mAct.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllFiles();
                    }
                });
        ad.setNegativeButton(mAct.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        ad.setCancelable(false);
        ad.show();
    }

    /**
     * Resets both counters so a repeated attempt starts clean. Lists the "<uid>/" folder of the
     * default Storage bucket.
     */
    private void deleteAllFiles() {
        isReAuth = false;
        deletedFileCounter = 0;
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference fileRef = storage.getReference().child(mAuth.getCurrentUser().getUid() +"/");
        fileRef.listAll().addOnCompleteListener(new OnCompleteListener<ListResult>() {
            @Override
            public void onComplete(Task<ListResult> task) {
                if(task.isSuccessful()) {
                    ListResult listResult = task.getResult();
                    // A null or an empty listing skips file deletion and goes straight to account
                    // deletion. A failed listing stops the flow, so the account stays.
                    if (listResult == null){
                        deleteAccount();
                        return;
                    }
                    int itemSize = listResult.getItems().size();
                    if (itemSize == 0){
                        deleteAccount();
                        return;
                    }
                    // The progress dialog exists only when there is at least one file, and
                    // deleteFile relies on it being set. Its message is always Korean.
                    deleteProgressDialog = new ProgressDialog(mAct);
                    deleteProgressDialog.setMessage("파일 삭제 중...");
                    deleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    deleteProgressDialog.setMax(itemSize);
                    deleteProgressDialog.setCancelable(false);
                    deleteProgressDialog.show();

                    // Only direct items under the uid prefix are deleted, since getPrefixes is not
                    // read. Each delete gets its loop index, and its callback sets progress to
                    // the number of deletes that have succeeded so far.
                    int deletedFileCount = 0;
                    for (StorageReference item : listResult.getItems()) {
                        // Delete this file.
                        deleteFile(item, itemSize, deletedFileCount);
                        deletedFileCount += 1;
                    }
                } else {
                    if (languages.equals(KOREAN)){
                        Toast.makeText(mAct, "삭제에 실패하였습니다. 계정삭제를 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mAct, "File delete Fail. Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Each success increments the shared counter and moves the bar. The success that brings the
     * counter to the total dismisses the dialog and deletes the account. Example: with 3 files,
     * the third success gives 3 == 3. If one delete fails, the counter can reach at most 2, so the
     * account is kept and the user is asked to retry.
     */
    private void deleteFile(StorageReference item, int totalFilesToDelete,int deletedFiles){
        item.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if(task.isSuccessful()) {
                    // Pre-increment, so the value compared is the count including this delete.
                    int deletedFilesAdded = ++deletedFileCounter;
                    deleteProgressDialog.setProgress(deletedFilesAdded);
                    if (deletedFilesAdded == totalFilesToDelete){
                        deleteProgressDialog.dismiss();
                        deleteAccount();
                    }
                } else {
                    deleteProgressDialog.dismiss();
                    if (languages.equals(KOREAN)){
                        Toast.makeText(mAct, "삭제에 실패하였습니다. 계정삭제를 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mAct, "File delete Fail. Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Clears the stored couple id and the cached couple document before telling the user, so that
     * state is gone even if the app is not exited. OK then exits through PRUtil.exitApp.
     */
    private void deleteAccountExitPopup(){
        PR.setSharedString(mAct, PR.SHARED_STR_COUPLE_ID,null);
        PR.sCoupleDoc = null;

        AlertDialog.Builder ad = new AlertDialog.Builder(mAct);
        ad.setTitle("");
        if (languages.equals(KOREAN)){
            ad.setMessage("성공적으로 계정이 삭제되었습니다.\n앱을 재시작해주세요.");
        } else {
            ad.setMessage("Your account has been successfully deleted.\nPlease restart the app.");
        }
        ad.setPositiveButton(mAct.getString(R.string.ok),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PRUtil.exitApp(mAct);
                }
        });
        ad.setCancelable(false);
        ad.show();
    }


    /**
     * With no current user, nothing happens and no message is shown.
     */
    private void deleteAccount() {
        // Delete User.
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        // Signing out comes before the success dialog, so both Firebase and Google
                        // sessions are cleared before the app exits.
                        signOut();
                        deleteAccountExitPopup();
                    } else {
                        // On the first failure, reauthenticate and retry. On a second failure,
                        // still sign out and show a failure message.
                        if (!isReAuth){
                            reAuthenticate();
                        } else {
                            signOut();
                            if (languages.equals(KOREAN)){
                                Toast.makeText(mAct, "삭제에 실패하였습니다. 계정삭제를 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mAct, "Account delete Fail. Try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * isReAuth is set before any check, so any later failure in deleteAccount takes the
     * sign-out-and-report branch. It uses the ID token of the last Google account signed in on
     * this device. If there is no account or credential, only a toast is shown and the flow stops.
     */
    private void reAuthenticate() {
        isReAuth = true;

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(mAct);
        if (googleSignInAccount != null){
            AuthCredential credential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
            FirebaseUser user = mAuth.getCurrentUser();
            if (credential != null && user != null) {
                // Whether or not reauthentication succeeds, deletion is tried a second and final
                // time.
                user.reauthenticate(credential).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        deleteAccount();
                    } else {
                        deleteAccount();
                    }
                });
            } else {
                Toast.makeText(mAct, "delete account error. Try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mAct, "delete account error. Try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a Google client that requests the ID token and email, refreshes mAuth, then signs out
     * of Firebase and of Google. Any exception thrown by these calls is discarded.
     */
    private void signOut(){
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mAct.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mAct, gso);

        mAuth = FirebaseAuth.getInstance();

        try {
            if (mAuth.getCurrentUser() != null) {
                FirebaseAuth.getInstance().signOut();
            }
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut();
            }
        } catch (Exception e) {}
    }
}
