/*
 * An intro screen that opens only while AppUtils.coupleState is 1; otherwise it closes with a fade
 * before any layout is set. Each opening sets database flag 5101 to 1, and the close button's
 * listener is built with this activity.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.k;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;

public class CQIntroActivity extends AppCompatActivity {

    public CoupleDatabase db = null;
    public boolean fromInfoButton = false; // opened from the info button

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here leaves db null, which is why onDestroy checks it.
        if (AppUtils.coupleState != 1) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        setContentView(R.layout.activity_cq_intro);

        View rootView = findViewById(R.id.rootView);
        AppUtils.setupSystemBars(this, rootView, Color.parseColor("#FFF8F0"));

        db = new CoupleDatabase(this);
        fromInfoButton = getIntent().getBooleanExtra("FROM_INFO_BTN", false);

        // Mark the intro as seen
        db.setFlag(5101, 1);

        ImageView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new k(this,8));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override public final void onDestroy() { if (db != null) db.close(); super.onDestroy(); }
}
