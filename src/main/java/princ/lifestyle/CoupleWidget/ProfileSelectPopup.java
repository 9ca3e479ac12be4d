/*
 * Shows a dialog with no title and a transparent background that holds two image buttons. Each
 * button dismisses the dialog and reports 0 for btn1 or 1 for btn2 to the listener, if one was
 * given. Nothing appears until create() is called, and each call builds a new Dialog in the field.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class ProfileSelectPopup {

    Activity mAct;
    Dialog dialog;
    OnProfileClickListener listener;

    public ProfileSelectPopup(Activity act, OnProfileClickListener l) {
        mAct = act;
        listener = l;
    }

    public void create() {
        dialog = new Dialog(mAct);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOwnerActivity(mAct);
        dialog.setContentView(R.layout.profile_select_popup);

        ImageView btn1 = (ImageView)dialog.findViewById(R.id.btn1);
        ImageView btn2 = (ImageView)dialog.findViewById(R.id.btn2);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if ( listener != null ) listener.onClick(0);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if ( listener != null ) listener.onClick(1);
            }
        });

        // The back key can dismiss the dialog, and in that case the listener is not called.
        dialog.setCancelable(true);
        dialog.show();
    }
}
