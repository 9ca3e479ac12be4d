package princ.lifestyle.CoupleWidget;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the DataMgr screens that carried an ad; DetailViewActivity calls nothing of it beyond
 * the activity itself.
 */
public class PRAdActivity extends AppCompatActivity {
}
