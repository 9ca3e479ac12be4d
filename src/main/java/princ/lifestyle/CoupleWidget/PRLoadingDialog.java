/*
 * Shows a non-cancelable progress dialog with a transparent background, a looping Lottie
 * animation, a one-line main text and a percent label, then tears it down. showDialog builds a
 * fresh Dialog and looks up its views on the calling thread, but starts the animation and shows
 * the dialog on the UI thread. updatePercent rewrites the percent label and needs showDialog to
 * have run first. destory stops the animation, dismisses the dialog and clears it, also on the UI
 * thread.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.unity3d.services.core.misc.Utilities;

public class PRLoadingDialog {

    PRLoadingType type = PRLoadingType.BACKUP;
    private LottieAnimationView animationView = null;
    private Dialog dialog = null;
    private Activity acParent;
    private TextView tvMain;
    private TextView tvSub;

    /**
     * Asset name passed to setAnimation, which the Lottie library loads from the app's assets.
     */
    String sLottie = "waiting.lottie";

    public PRLoadingDialog(Activity acParent, PRLoadingType type){
        this.acParent = acParent;
        this.type = type;
    }

    /**
     * Each call builds a new Dialog and replaces the stored one, and destory acts only on the
     * latest.
     */
    public void showDialog(String mainText, int percent){
        dialog = new Dialog(acParent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOwnerActivity(acParent);
        dialog.setContentView(R.layout.pr_loding_dialog);
        animationView = dialog.findViewById(R.id.lottieView);
        tvMain = dialog.findViewById(R.id.mainText);
        tvMain.setMaxLines(1);
        tvMain.setEllipsize(TextUtils.TruncateAt.END);

        tvSub = dialog.findViewById(R.id.subText);

        tvMain.setText(mainText);
        // The percent is shown exactly as given, for example 42 becomes "42%", with no range
        // check.
        tvSub.setText(percent+"%");


        // Any exception in this block is swallowed, and because show comes last, a failed
        // animation setup also leaves the dialog hidden.
        Utilities.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    animationView.setAnimation(sLottie);
                    animationView.setRepeatCount(LottieDrawable.INFINITE);
                    animationView.setRenderMode(RenderMode.AUTOMATIC);
                    animationView.playAnimation();
                    dialog.setCancelable(false);
                    dialog.show();

                } catch (Exception e){
                }
            }});

    }

    public void updatePercent(int percent){
        // tvSub is only assigned in showDialog, so this must follow it; the text is set on the
        // calling thread.
        tvSub.setText(percent+"%");
    }

    public void destory(){

        Utilities.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if(dialog != null && dialog.isShowing()) {
                        if(animationView != null) {
                            animationView.cancelAnimation();
                            animationView.clearAnimation();
                            animationView.setImageDrawable(null);
                        }
                        dialog.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block clears the field even if dismiss threw, so a later destory
                    // finds null and does nothing.
                    dialog = null;
                }
            }


        });
    }
}
