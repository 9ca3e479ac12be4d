/*
 * Deletes the signed-in user's files in Firebase Storage and then their Firebase account, with
 * every step driven by asynchronous callbacks. If someone is signed in, construction shows a
 * confirmation dialog. Confirming lists the files under the user's uid folder and deletes each one
 * while a progress dialog counts completions. Only when all of them succeed is the account
 * deleted. If account deletion fails, the user is re-authenticated once through Google and
 * deletion is retried, with isReAuth guarding the retry. Success signs out and shows a dialog
 * whose button exits the app. Messages are Korean or English depending on the default locale's
 * language.
 */
package princ.lifestyle.CoupleWidget.PRUtil;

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

import princ.lifestyle.CoupleWidget.R;
import princ.utils.PRUtil;

public class PRDeleteAccount
{
    private FirebaseAuth mAuth;
    private Activity mAct;

    private ProgressDialog deleteProgressDialog;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * This flag is set before the single re-authentication attempt, so a second failed account
     * deletion ends in the failure path instead of looping. It is reset whenever a new run of file
     * deletions starts.
     */
    private boolean isReAuth;
    /**
     * Counts file deletions that succeeded in the current run. Task listeners added without an
     * executor run on the main thread, so increments from concurrent deletes do not interleave.
     */
    private int finishedDeletes;

    private Locale lo = Locale.getDefault();
    /**
     * The language is read once, when the object is built; a later locale change does not affect
     * the messages.
     */
    private String languages = lo.getLanguage();
    private String KOREAN = "ko";

    public PRDeleteAccount(Activity _act)
    {
        deleteProgressDialog = null;
        isReAuth = false;

        mAct = _act;

        mAuth = FirebaseAuth.getInstance();
        if(mAuth == null)
        {
            return;
        }

        // With no signed-in user the object does nothing further. Later steps call
        // getCurrentUser() without checking it, so this gate keeps them from running while signed
        // out.
        if(mAuth.getCurrentUser() != null)
        {
            realDeleteAccountPopup();
        }
    }

    private void realDeleteAccountPopup()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( mAct );
        builder.setTitle( "" );

        if( languages.equals(KOREAN))
        {
            builder.setMessage("정말 모든 파일을 제거하고\n계정을 삭제하시겠습니까?");
        }
        else
        {
            builder.setMessage("Are you sure you want to remove all files and delete your account?");
        }

        // Confirming starts deleting files; cancelling only closes the dialog. Because the dialog
        // is not cancelable, the user must pick one of the two buttons.
        builder.setPositiveButton( mAct.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int which)
            {
                deleteAllFiles();
            }
        });
        builder.setNegativeButton( mAct.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int which)
            {
                return;
            }
        });

        builder.setCancelable( false );
        builder.show();
    }

    private void deleteAllFiles()
    {
        isReAuth = false;
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        // Files are looked up directly under a folder named after the user's uid. Only the
        // listing's items are deleted; subfolders returned as prefixes are not descended into.
        StorageReference listRef = storageRef.child( mAuth.getCurrentUser().getUid() + "/" );

        listRef.listAll().addOnCompleteListener(new OnCompleteListener<ListResult>()
        {
            @Override
            public void onComplete(Task<ListResult> task)
            {
                if (task.isSuccessful())
                {
                    ListResult listResult = task.getResult();
                    if (listResult == null)
                    {
                        deleteAccount();
                        return;
                    }

                    // With zero files no delete callback would ever reach the total, so the
                    // progress dialog is skipped and the account is deleted at once.
                    int fileCount = listResult.getItems().size();
                    if(fileCount == 0)
                    {
                        deleteAccount();
                    }
                    else
                    {
                        deleteProgressDialog = new ProgressDialog(mAct);
                        deleteProgressDialog.setMessage("파일 삭제 중...");
                        deleteProgressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
                        deleteProgressDialog.setMax( fileCount );
                        deleteProgressDialog.setCancelable( false );
                        deleteProgressDialog.show();

                        // All deletes are started together, and their callbacks may finish in any
                        // order.
                        int cnt = 0;
                        finishedDeletes = 0;
                        for (StorageReference item : listResult.getItems())
                        {
                            deleteFile( item, fileCount, cnt++ );
                        }
                    }
                }
                else
                {
                    // If the listing fails, the flow ends without deleting the account.
                    if( languages.equals( KOREAN ) )
                    {
                        Toast.makeText( mAct, "삭제에 실패하였습니다. 계정삭제를 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText( mAct, "File delete Fail. Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void deleteFile(StorageReference storageRef, final int totalFiles, final int deletedFiles)
    {
        storageRef.delete().addOnCompleteListener( new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(Task<Void> task)
            {
                if (task.isSuccessful())
                {
                    // Progress shows the number of successfully finished deletes. The account is
                    // deleted only when every file has been deleted successfully.
                    int progressCnt = ++finishedDeletes;
                    deleteProgressDialog.setProgress( progressCnt );
                    // For example, with 3 files the third successful callback raises the counter
                    // to 3, which dismisses the dialog and starts account deletion. A single
                    // failed delete dismisses the dialog and the account is kept.
                    if(progressCnt == totalFiles)
                    {
                        deleteProgressDialog.dismiss();
                        deleteAccount();
                    }
                }
                else
                {
                    deleteProgressDialog.dismiss();
                    if( languages.equals( KOREAN ) )
                    {
                        Toast.makeText( mAct, "삭제에 실패하였습니다. 계정삭제를 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText( mAct, "File delete Fail. Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void deleteAccountExitPopup()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( mAct );
        builder.setTitle( "" );

        if( languages.equals(KOREAN))
        {
            builder.setMessage("성공적으로 계정이 삭제되었습니다.\n앱을 재시작해주세요.");
        }
        else
        {
            builder.setMessage("Your account has been successfully deleted.\nPlease restart the app.");
        }

        builder.setPositiveButton( mAct.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int which)
            {
                PRUtil.exitApp( mAct );
            }
        });

        builder.setCancelable( false );
        builder.show();
    }

    /**
     * Deletes the Firebase user. Firebase can reject the deletion, for example when the last
     * sign-in is not recent. That rejection leads to reAuthenticate, which calls this method
     * again. With no current user nothing happens and no message is shown.
     */
    private void deleteAccount()
    {
        FirebaseUser user = mAuth.getCurrentUser();
        if( user != null )
        {
            user.delete().addOnCompleteListener(new OnCompleteListener<Void>()
            {
                @Override
                public void onComplete(Task<Void> task)
                {
                    if (task.isSuccessful())
                    {
                        // Signing out comes before the exit dialog, so neither the Firebase
                        // session nor the Google session still refers to the deleted account.
                        signOut();
                        deleteAccountExitPopup();
                    }
                    else
                    {
                        // The first failure re-authenticates and retries. A failure after
                        // re-authentication still signs out and shows a failure message.
                        if( isReAuth == false )
                        {
                            reAuthenticate();
                        }
                        else
                        {
                            signOut();
                            if( languages.equals( KOREAN ) )
                            {
                                Toast.makeText( mAct, "삭제에 실패하였습니다. 계정삭제를 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText( mAct, "Account delete Fail. Try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a Firebase credential from the ID token of the last Google sign-in and
     * re-authenticates with it. Deletion is retried whether or not this succeeds; since isReAuth
     * is now true, a second failure goes to the sign-out and toast branch.
     */
    private void reAuthenticate()
    {
        isReAuth = true;

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( mAct );
        String idToken = account.getIdToken();
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

        mAuth.getCurrentUser().reauthenticate(credential)
                .addOnCompleteListener( task ->
                {
                    if (task.isSuccessful())
                    {
                        deleteAccount();
                    }
                    else
                    {
                        deleteAccount();
                    }
                });
    }

    private void signOut()
    {
        // Signs out of both Firebase and a Google client built with ID-token and email options.
        // Any exception is swallowed, so the caller goes on to show its dialog or toast.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder( GoogleSignInOptions.DEFAULT_SIGN_IN )
                .requestIdToken( mAct.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient( mAct, gso );
        mAuth = FirebaseAuth.getInstance();

        try
        {
            if( mAuth.getCurrentUser() != null )
            {
                FirebaseAuth.getInstance().signOut();
            }
            if(mGoogleSignInClient != null)
            {
                mGoogleSignInClient.signOut();
            }
        }
        catch (Exception e) {}
    }
}
