/*
 * Shows one stored question with its answer, looked up by the id passed in the intent. The user
 * can edit and complete the answer, or, when the question's status is 1, only read it, with the
 * complete button disabled and showing the sealed label. onCreate loads the colour theme and the
 * question from a CoupleDatabase, binds the views, takes one of those two branches and then
 * applies theme colours. onDestroy releases the LoadingDialog and closes the database that
 * onCreate opened. Listeners are built with this activity and a mode number, and the public fields
 * are the state they can read.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import app.adapter.CallbackAdapter;

import com.applovin.impl.adview.u_2;
import com.google.android.material.materialswitch.MaterialSwitch;

import loading.LoadingDialog;

import app.couple.ui.AppUtils;
import app.couple.ui.BackupInfo;
import app.couple.ui.CardImageUtils;
import app.couple.ui.CheckedChangeListener;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.CQAnswerClickListener;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.DateFormatter;
import app.couple.ui.ForwardingTextWatcher;
import app.couple.ui.FormatToolbar;
import app.couple.ui.GraphemeLengthFilter;

public class CQAnswerActivity extends AppCompatActivity {

    // Default state of the share switch; static, so it lasts for the process.
    public static boolean defaultShareOn = true;

    public CoupleDatabase db = null;
    public BackupInfo question = null;
    /**
     * Read from the cq_force_share extra. When true and sharing is offered, the share switch is
     * checked and disabled, so it cannot be turned off.
     */
    public boolean forceShare = false;

    public ImageView categoryIcon;
    public TextView categoryText;
    public TextView questionText;
    public RichEditText answerInput;
    public TextView answerCount;
    public RelativeLayout coupleShareArea;
    public MaterialSwitch shareSwitch;
    public TextView completeButton;
    public View bottomArea;
    /** The question above the answer; it makes room while the keyboard is up (CallbackAdapter 26). */
    public NestedScrollView scrollView;

    /**
     * Created only for questions that are not sealed, so it stays null in the read-only branch;
     * onCreate checks for null before colouring it.
     */
    public FormatToolbar answerStyler = null;

    /**
     * Created in onCreate. Whichever of showSealedAndFinish or onDestroy runs first releases it
     * and sets the field to null, so the other one skips it.
     */
    public LoadingDialog edgeToEdge = null;
    public ColorTheme theme = null;
    public boolean darkMode = false;

    public boolean answerSealed = false;

    /**
     * Releases the dialog, shows the sealed toast and closes the screen with a fade. Clearing the
     * field here keeps the later onDestroy from releasing the dialog a second time.
     */
    public final void showSealedAndFinish() {
        if (edgeToEdge != null) {
            edgeToEdge.release();
            edgeToEdge = null;
        }
        Toast.makeText(this,
                getString(R.string.cq_answer_sealed_toast),
                Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cq_answer);

        View rootView = findViewById(R.id.questionWriteRoot);
        AppUtils.setupSystemBars(this, rootView, Color.WHITE);

        edgeToEdge = new LoadingDialog(this, getWindow(), true);
        db = new CoupleDatabase(this);
        theme = AppUtils.loadColorTheme(this, db);

        // A missing extra gives -1. When getQuestionById finds nothing for the id, the screen
        // finishes before any view is bound, and onDestroy still closes the database and releases
        // the dialog created above.
        int questionId = getIntent().getIntExtra("cq_question_id", -1);
        forceShare = getIntent().getBooleanExtra("cq_force_share", false);

        question = db.getQuestionById(questionId);
        if (question == null) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // Bind views
        categoryIcon = findViewById(R.id.ivQuestionCategory);
        categoryText = findViewById(R.id.tvQuestionCategory);
        questionText = findViewById(R.id.tvQuestion);
        answerInput = findViewById(R.id.etAnswer);
        answerInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The same 500 limit appears in the counter text below, so the two must change together.
        AppUtils.setMaxLength(answerInput, 500);
        answerCount = findViewById(R.id.tvAnswerCount);
        coupleShareArea = findViewById(R.id.coupleShareArea);
        shareSwitch = findViewById(R.id.switchCoupleShare);
        completeButton = findViewById(R.id.btnComplete);
        bottomArea = findViewById(R.id.fixedBottomArea);
        scrollView = findViewById(R.id.questionScroll);

        // Set question data
        categoryIcon.setImageResource(AppUtils.getCategoryIcon(this, question.backupVersion));
        categoryText.setText(db.getCategoryName(question.backupVersion));
        questionText.setText(question.fileName);

        // Back button
        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new CQAnswerClickListener(this,0));

        // Character counter
        answerInput.addTextChangedListener(new ForwardingTextWatcher(this,0));

        if (question.status == 1) {
            // Completed question: the answer is shown read-only and the
            // format bar is hidden.
            answerInput.setText(DateFormatter.format(this, question.filePath, question.remoteUrl, true));
            View formatBarView = findViewById(R.id.formatBar);
            if (formatBarView != null) formatBarView.setVisibility(View.GONE);
            // Removing the key listener stops typing, while selection stays on so the answer can
            // still be copied. The cursor is hidden, and touches go first to the listener set
            // next.
            answerInput.setKeyListener(null);
            answerInput.setTextIsSelectable(true);
            answerInput.setCursorVisible(false);
            answerInput.setOnTouchListener(new u_2(3));
            answerInput.setTextColor(getResources().getColor(R.color.text_2222));
            CharSequence text = answerInput.getText();
            int[] rowLimits = CardImageUtils.ROW_LIMITS;
            // Sets the counter from countGraphemes over the whole text, with a null text counting
            // as 0; a count of 2 reads "2 / 500".
            answerCount.setText((text == null ? 0 : GraphemeLengthFilter.countGraphemes(0, text.length(), text)) + " / 500");
            // Sharing is hidden and disabled. The button is made unclickable and dimmed to 45%
            // opacity, and no click listener is set in this branch.
            coupleShareArea.setVisibility(View.GONE);
            shareSwitch.setEnabled(false);
            completeButton.setText(R.string.cq_btn_sealed);
            completeButton.setEnabled(false);
            completeButton.setClickable(false);
            completeButton.setAlpha(0.45f);
        } else {
            completeButton.setText(R.string.cq_btn_complete);
            // Show saved answer for editing
            answerStyler = new FormatToolbar(this, answerInput);
            answerInput.setText(DateFormatter.format(this, question.filePath, question.remoteUrl, true));

            // Couple share switch visibility
            if (AppUtils.isCoupleShareEnabled(false) && AppUtils.coupleState == 1) {
                AppUtils.styleSwitch(this, shareSwitch, theme);

                if (forceShare) {
                    // Forced share: switch stays on and locked
                    shareSwitch.setChecked(true);
                    shareSwitch.setEnabled(false);
                } else {
                    // The listener is attached after the initial setChecked, so restoring
                    // defaultShareOn does not trigger it.
                    shareSwitch.setChecked(defaultShareOn);
                    shareSwitch.setOnCheckedChangeListener(new CheckedChangeListener(1));
                }
            } else {
                coupleShareArea.setVisibility(View.GONE);
                shareSwitch.setEnabled(false);
            }

            completeButton.setOnClickListener(new CQAnswerClickListener(this,1));
        }

        AppUtils.setInsetsCallback(findViewById(R.id.questionWriteRoot),
                new CallbackAdapter(this,26));

        darkMode = AppUtils.isDarkMode(this);

        View bgView = findViewById(R.id.questionWriteRoot);
        // The theme's start colour comes first. Without a theme, theme mode 3 gives a black
        // background, and any other mode keeps the layout's own background.
        if (theme != null) bgView.setBackgroundColor(theme.startColor);
        else if (AppUtils.getThemeMode(this) == 3) bgView.setBackgroundColor(Color.BLACK);

        if (ColorHelper.isThemed(theme, darkMode)) {
            TextView title = findViewById(R.id.tvScreenTitle);
            TextView shareLabel = findViewById(R.id.tvCoupleShare);
            ColorHelper.tintTexts(theme, darkMode, title,
                    questionText, answerInput, shareLabel);
            ColorHelper.tintCounter(theme, darkMode, answerCount);
            ColorHelper.tintEditor(theme, darkMode, answerInput);
            if (categoryText != null) categoryText.setTextColor(darkMode ? Color.WHITE : theme.midColor);
            ColorHelper.tintBackButton(theme, darkMode, btnBack);
            ColorHelper.tintQuestion(questionText, theme, darkMode);
            ColorHelper.tintCard(findViewById(R.id.answerInputCard), theme, darkMode);
            // The complete button is tinted only in light mode.
            if (!darkMode) ColorHelper.tintButton(completeButton, theme, darkMode);
            // The toolbar exists only for editable answers. Its first colour is white in dark mode
            // and the theme's end colour otherwise; its second is the theme's mid colour.
            if (answerStyler != null)
                answerStyler.setColors(darkMode ? Color.WHITE : theme.endColor,
                        theme != null ? theme.midColor : Color.WHITE);
        }
    }

    @Override
    public final void onDestroy() {
        // The null check covers a dialog already released by showSealedAndFinish. The database is
        // closed before super.onDestroy.
        if (edgeToEdge != null) {
            edgeToEdge.release();
            edgeToEdge = null;
        }
        if (db != null) db.close();
        super.onDestroy();
    }
}
