package princ.lifestyle.CoupleWidget;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.PinDigitListener;

/**
 * The app lock's 4-digit password pad. TYPE 0 (from the settings) sets the password: it is typed twice and
 * saved in the password table. TYPE 1 (at start) unlocks: the right password opens the main screen, a wrong
 * one clears the pad and the app stays locked.
 */
public class PasswordActivity extends AppCompatActivity {

    public int type;
    public CoupleDatabase database;

    public TextView titleView;
    public ImageView[] dots;

    // Filled by PinDigitListener: digitCount digits typed so far, in digit1..digit4.
    public int digitCount = 0;
    public String digit1 = "";
    public String digit2 = "";
    public String digit3 = "";
    public String digit4 = "";

    /** TYPE 0: the first entry, waiting for the same digits again. */
    public String firstEntry = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_activity);
        type = getIntent().getIntExtra("TYPE", 1);
        database = new CoupleDatabase(this);

        titleView = findViewById(R.id.pwTitle);
        titleView.setText(type == 0 ? R.string.pw_new : R.string.pw_enter);
        dots = new ImageView[]{findViewById(R.id.pwDot1), findViewById(R.id.pwDot2),
                findViewById(R.id.pwDot3), findViewById(R.id.pwDot4)};

        // PinDigitListener's keys: 0 types "0", 1 is backspace, 2..9 type "1".."8", 10 types "9".
        int[] keyIds = {R.id.pwKey0, R.id.pwKey1, R.id.pwKey2, R.id.pwKey3, R.id.pwKey4,
                R.id.pwKey5, R.id.pwKey6, R.id.pwKey7, R.id.pwKey8, R.id.pwKey9};
        for (int digit = 0; digit < keyIds.length; digit++) {
            findViewById(keyIds[digit]).setOnClickListener(new PinDigitListener(this, digit == 0 ? 0 : digit + 1));
        }
        findViewById(R.id.pwKeyBack).setOnClickListener(new PinDigitListener(this, 1));
        refreshDisplay();
    }

    /** Shows how many digits are typed, and checks the password once all four are. */
    public final void refreshDisplay() {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i < digitCount ? R.drawable.pw_dot_on : R.drawable.pw_dot_off);
        }
        if (digitCount == 4) {
            String entry = digit1 + digit2 + digit3 + digit4;
            digitCount = 0;
            onEntered(entry);
            refreshDisplay();
        }
    }

    public final void onEntered(String entry) {
        if (type == 1) {
            if (entry.equals(database.getPassword())) {
                AppUtils.lockState = 0;
                AppUtils.startActivityClass(this, MainActivity.class);
                AppUtils.finishActivity(this);
            } else {
                titleView.setText(R.string.pw_wrong);
            }
        } else if (firstEntry == null) {
            firstEntry = entry;
            titleView.setText(R.string.pw_confirm);
        } else if (firstEntry.equals(entry)) {
            database.setPassword(entry);
            Toast.makeText(this, R.string.pw_saved, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            firstEntry = null;
            titleView.setText(R.string.pw_mismatch);
        }
    }

    @Override public void onDestroy() { if (database != null) database.close(); super.onDestroy(); }
}
