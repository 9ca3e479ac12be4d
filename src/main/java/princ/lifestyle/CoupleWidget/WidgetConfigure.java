/*
 * Configures an app widget: it reads the widget id from the launch intent, requires couple record
 * 1 in CoupleDatabase with its visible flag unset, and otherwise shows a transparent, untitled
 * dialog whose list comes from MultiListAdapter. Item clicks go to an ItemClickDispatcher built
 * with 4.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.MultiListAdapter;
import app.couple.ui.ThemeStyle;

import spinner.ItemClickDispatcher;

public class WidgetConfigure extends Activity
{
    /**
     * Stays INVALID_APPWIDGET_ID unless the launch extras supply an id.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public ThemeStyle profile = null;
    public CoupleDatabase prefs;
    
    @Override
    public final void attachBaseContext(Context base) {
        // The locale is applied to the base context so resources resolve in it from the start.
        super.attachBaseContext(AppUtils.applyLocale(base));
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so that every early finish below reports a cancelled configuration to the
        // widget host.
        this.setResult(Activity.RESULT_CANCELED);
        AppUtils.initActivity(this);
        // Must come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.widget_option_dialog);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        
        // got the Intent that started this Activity
        Intent intentLaunch = this.getIntent();
        
        // and the widget ID from the Bundle
        Bundle extras = intentLaunch.getExtras();
        // With no extras, the id stays invalid and the error path below runs.
        if (extras != null) 
        {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        widgetId = mAppWidgetId;
        
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) 
        {
            Toast.makeText(this, "Error Widget Regster", Toast.LENGTH_SHORT).show();
            this.finish();
            this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            return;
        }
       
        prefs = new CoupleDatabase(this);
        profile = prefs.findCouple(1);
        // A missing record or a set visible flag closes the screen with a fade and no message.
        if(profile == null || profile.visible)
        {
            this.finish();
            this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            return;
        }
        
        final ListView lv = (ListView) findViewById(R.id.listView1);
        lv.setCacheColorHint(Color.parseColor("#00000000"));
        ListAdapter adapter = new MultiListAdapter(this, this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ItemClickDispatcher(this, 4));

    }

    /**
     * prefs is null when onCreate finished before opening it.
     */
    @Override public final void onDestroy() { if (prefs != null) prefs.close(); super.onDestroy(); }
}
