package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher entry, also opened by every widget and notification: it hands its extras (cId, goTarot, goFortune,
 * goTree, saveCId) on to LoadingActivity and closes.
 */
public class AppEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
