/*
 * Lets the user edit two values held in CoupleDatabase: the love label and the start-date text.
 * onCreate shows both values, attaches ChangeTextClickListener with indexes 0 and 1 to the two
 * rows and 2 to the back button, and registers a BackCallback. When a theme is loaded, it colors
 * the background, texts, back icon and divider lines. showEditDialog builds a popup prefilled for
 * the chosen mode and passes the field, the mode and the dialog to MemoSaveClickListener. The
 * store stays open for the activity's lifetime and is closed in onDestroy.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.couple.ui.AppUtils;
import app.couple.ui.ChangeTextClickListener;
import app.couple.ui.DialogDismissListener3;
import app.couple.ui.MemoSaveClickListener;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.BackCallback;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;

public class ChangeTextActivity extends AppCompatActivity {
    public CoupleDatabase store = null;
    public TextView beenTogetherView;
    public TextView startDateView;
    public static final int DEFAULT_MODE = 0;
    public ColorTheme theme=null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_text);
        AppUtils.applyWindowInsets(this, findViewById(R.id.rootView), Color.WHITE);

        store = new CoupleDatabase(this);

        beenTogetherView = findViewById(R.id.tvBeenTogether);
        startDateView = findViewById(R.id.tvStartDate);

        beenTogetherView.setText(store.getLoveLabel());
        String startDate;
        // Start-date reads are synchronized on the store here and in showEditDialog, so both use
        // the same lock.
        synchronized (store) {
            startDate = store.getStartDateText(AppUtils.START_DATE_KEY);
        }
        startDateView.setText(startDate);

        beenTogetherView.setOnClickListener(new ChangeTextClickListener(this, 0));

        startDateView.setOnClickListener(new ChangeTextClickListener(this, 1));

        findViewById(R.id.btnBack).setOnClickListener(new ChangeTextClickListener(this, 2));

        // Registered with this activity as the lifecycle owner, so the dispatcher drops the
        // callback when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 1));

        // In dark mode the back icon turns white; if a theme is loaded, the block below tints it
        // again with theme.midColor.
        if (AppUtils.isDarkMode(this)) {
            ImageView backBtn = findViewById(R.id.btnBack);
            if (backBtn != null) AppUtils.setIconColor(backBtn, "#ffffff");
        }

        theme = AppUtils.loadTheme(this,store);

        // Without a theme, the layout's own colors stay. The three divider lines use
        // theme.endColor through alphaColor with 0.3.
        if(theme!=null) {
            View root = findViewById(R.id.rootView);
            if (root != null)  root.setBackgroundColor(theme.startColor);
            TextView title = findViewById(R.id.tvTitle);
            title.setTextColor(theme.endColor);
            beenTogetherView.setTextColor(theme.endColor);
            startDateView.setTextColor(theme.endColor);
            ImageView backBtn = findViewById(R.id.btnBack);
            AppUtils.setIconTint(backBtn,theme.midColor);

            int lineColor = ColorHelper.alphaColor(0.3f,theme.endColor);
            View line = findViewById(R.id.tvLine1);
            line.setBackgroundColor(lineColor);

            line = findViewById(R.id.tvLine2);
            line.setBackgroundColor(lineColor);

            line = findViewById(R.id.tvLine3);
            line.setBackgroundColor(lineColor);
        }
    }

    /**
     * Mode 1 edits the love label, and any other value edits the start date. AppUtils.setMaxLength
     * with 30 is applied before the text is prefilled.
     */
    public final void showEditDialog(int mode) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the popup layout's own content is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOwnerActivity(this);
        dialog.setContentView(R.layout.edit_popup);
        ColorHelper.applyDialogTheme(dialog, theme);

        EditText newDoc = (EditText) dialog.findViewById(R.id.editText1);
        AppUtils.setMaxLength(newDoc,30);

        if(mode==1) {
            newDoc.setHint(getString(R.string.loves));
            newDoc.setText(store.getLoveLabel());
        }
        else {
            newDoc.setHint(getString(R.string.start_date));
            String startDate;
            synchronized (store) {
                startDate = store.getStartDateText(AppUtils.START_DATE_KEY);
            }
            newDoc.setText(startDate);
        }

        // A tap on backLayer goes to DialogDismissListener3, and setCancelable(true) also lets
        // back and outside taps close the dialog.
        dialog.findViewById(R.id.backLayer).setOnClickListener(new DialogDismissListener3(dialog, 0));

        TextView saveBtn = (TextView) dialog.findViewById(R.id.textView21);
        saveBtn.setOnClickListener(new MemoSaveClickListener(this,newDoc,mode,dialog));

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Closes the database opened in onCreate.
     */
    @Override public final void onDestroy() { if (store != null) store.close(); super.onDestroy(); }
}
