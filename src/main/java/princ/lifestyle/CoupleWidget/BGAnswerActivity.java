/*
 * Shows one two-option question so the user can record their own pick (mode 0) or guess the
 * partner's pick (mode 1). onCreate reads the intent extras and loads the question from
 * CoupleDatabase and its texts from DateFormatter. It may send the user on to BGResultActivity,
 * then binds views and click listeners, applies theme colours and calls refreshUi. The current
 * selection lives in selectedOption; setSelectedOption and updateOptionStates keep the option
 * cards, pick labels and submit button in step with it.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import loading.LoadingDialog;

import app.couple.ui.AppUtils;
import app.couple.ui.BGAnswerClickListener;
import app.couple.ui.BalanceItem;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.PickerItem;
import app.couple.ui.QuizAnswer;

import app.ui.SpringInterpolator;

public class BGAnswerActivity extends AppCompatActivity {

    /**
     * Zero is both the fallback for missing intent extras and the "nothing selected" value of
     * selectedOption.
     */
    public static final int DEFAULT_VALUE = 0;

    public CoupleDatabase repository = null;
    public int itemId = DEFAULT_VALUE;
    /**
     * Zero means choosing and 1 means guessing; onCreate can switch a choosing request to
     * guessing.
     */
    public int mode = DEFAULT_VALUE;
    public boolean forceShare = false;
    public BalanceItem question = null;
    public PickerItem questionData = null;
    public int selectedOption = DEFAULT_VALUE;
    public ColorTheme theme = null;
    public boolean isDarkMode = false;
    public LoadingDialog windowHelper = null;
    public boolean shareFlag = false;

    public View optionAView;
    public View optionBView;
    public TextView optionATextView;
    public TextView optionBTextView;
    public TextView chipATextView;
    public TextView chipBTextView;
    public TextView badgeATextView;
    public TextView badgeBTextView;
    public TextView pickATextView;
    public TextView pickBTextView;
    public TextView promptTextView;
    public TextView dayLabel;
    public TextView categoryLabel;
    public TextView screenTitleLabel;
    public TextView vsLabel;
    public TextView submitButton;
    public ImageView categoryImage;
    public ImageView backButton;
    public View cardBackground;
    public View vsLineLeft;
    public View vsLineRight;

    /**
     * Does nothing when activity is null; the extra keys must match those onCreate reads back.
     */
    public static void startActivity(Activity activity, int itemId, int mode, boolean forceShare) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BGAnswerActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("mode", mode);
        intent.putExtra("forceShare", forceShare);
        AppUtils.startActivityFade(activity, intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_answer);
        AppUtils.prepareRootView(this, findViewById(R.id.rootView), Color.WHITE);

        repository = new CoupleDatabase(this);
        // Both helpers are released in onDestroy.
        windowHelper = new LoadingDialog(this, getWindow(), true);

        itemId = getIntent().getIntExtra("itemId", DEFAULT_VALUE);
        mode = getIntent().getIntExtra("mode", DEFAULT_VALUE);
        forceShare = getIntent().getBooleanExtra("forceShare", false);


        // DateFormatter has to be loaded before getPickerItem can return the question texts.
        DateFormatter.ensureLoaded(this);

        question = repository.getBalanceById(itemId);
        questionData = DateFormatter.getPickerItem(itemId);
        // Returning here, before any view is bound, keeps refreshUi from running with a null
        // question or picker item.
        if (question == null || questionData == null) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        int guess = question.guess;

        // Mode 0 is choosing, mode 1 is guessing the partner's choice
        if (((mode == 0) && question.hasChoice())) {

            // The user has already chosen. If a guess exists or the partner is not ready, the
            // results screen is shown instead. Otherwise the screen moves on to guessing: mode 0,
            // choice made, guess 0 and partner ready gives mode 1.
            if (guess > 0 || !QuizAnswer.isPartnerReady()) {
                BGResultActivity.start(this, itemId);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;

            } else {
                mode = 1;
            }
        }


        // Also catches callers that open mode 1 directly after a guess was saved, as well as the
        // mode 0 case above.
        if (mode == 1 && guess > 0) {
            BGResultActivity.start(this, itemId);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }


        // Views are looked up only after the redirects, so on an early finish these fields stay
        // null; onDestroy touches none of them.
        optionAView = findViewById(R.id.optionA);
        optionBView = findViewById(R.id.optionB);
        optionATextView = findViewById(R.id.tvOptionA);
        optionBTextView = findViewById(R.id.tvOptionB);
        chipATextView = findViewById(R.id.tvChipA);
        chipBTextView = findViewById(R.id.tvChipB);
        badgeATextView = findViewById(R.id.tvBadgeA);
        badgeBTextView = findViewById(R.id.tvBadgeB);
        pickATextView = findViewById(R.id.tvPickA);
        pickBTextView = findViewById(R.id.tvPickB);
        promptTextView = findViewById(R.id.tvPrompt);
        dayLabel = findViewById(R.id.tvDay);
        categoryLabel = findViewById(R.id.tvCategory);
        screenTitleLabel = findViewById(R.id.tvScreenTitle);
        vsLabel = findViewById(R.id.tvVs);
        submitButton = findViewById(R.id.btnSubmit);
        categoryImage = findViewById(R.id.ivCategory);
        backButton = findViewById(R.id.backBtn);
        cardBackground = findViewById(R.id.cardBg);
        vsLineLeft = findViewById(R.id.vsLineLeft);
        vsLineRight = findViewById(R.id.vsLineRight);


        //bind event
        backButton.setOnClickListener(new BGAnswerClickListener(this, 0));
        // The integer codes 0 to 3 tell BGAnswerClickListener which of back, option A, option B
        // and submit was tapped.
        optionAView.setOnClickListener(new BGAnswerClickListener(this, 1));
        optionBView.setOnClickListener(new BGAnswerClickListener(this, 2));
        submitButton.setOnClickListener(new BGAnswerClickListener(this, 3));

        isDarkMode = AppUtils.isDarkMode(this);


        theme = AppUtils.loadColorTheme(this, repository);

        View rootView = findViewById(R.id.rootView);
        // A loaded theme sets the background to its start colour; with no theme, theme mode 3
        // gives black, and any other mode keeps the layout's background.
        if (theme != null) {
            rootView.setBackgroundColor(theme.startColor);

        } else if (AppUtils.getThemeMode(this) == 3) {
            rootView.setBackgroundColor(Color.BLACK);
        }

        // All the styling below is applied only when ColorHelper reports a custom theme; otherwise
        // the layout's own colours stay.
        if (ColorHelper.hasCustomTheme(theme, isDarkMode)) {
            ColorHelper.applyTitleColor(theme, isDarkMode, screenTitleLabel, promptTextView, optionATextView, optionBTextView);
            ColorHelper.applySubtitleColor(theme, isDarkMode, dayLabel);
            ColorHelper.applyIconTint(theme, isDarkMode, backButton);

            ColorHelper.applyCardBackground(cardBackground, theme, isDarkMode);
            if (!isDarkMode) {
                ColorHelper.applyButtonStyle(submitButton, theme, isDarkMode);
            }

            // One foreground colour, white in dark mode or the theme's mid colour in light mode,
            // is shared by the labels, the vs lines, the badges and the option strokes.
            int colorForeground = isDarkMode ? Color.WHITE : theme.midColor;

            categoryLabel.setTextColor(colorForeground);
            vsLabel.setTextColor(colorForeground);
            vsLineLeft.setBackgroundColor(colorForeground);
            vsLineRight.setBackgroundColor(colorForeground);
            badgeATextView.setTextColor(colorForeground);
            badgeBTextView.setTextColor(colorForeground);

            // An unselected card gets a half-alpha stroke and a selected card the full colour, so
            // selection shows as a stronger, thicker outline.
            int strokeDisableColor = ColorHelper.withAlpha(0.5f, colorForeground);
            int strokeColor = colorForeground;
            // Dark mode fills the cards with a fixed grey instead of the theme's start colour.
            int bgColor = isDarkMode ? 0xFF39393A : theme.startColor;

            optionAView.setBackground(createOptionBackground(bgColor, strokeDisableColor, strokeColor));
            optionBView.setBackground(createOptionBackground(bgColor, strokeDisableColor, strokeColor));


            ColorHelper.applyBadgeStyle(badgeATextView, null, theme, isDarkMode);
            ColorHelper.applyBadgeStyle(badgeBTextView, null, theme, isDarkMode);

            // In light mode the pick and chip labels become pills with the inverse colours: mid
            // colour fill and start colour text. The 20dp radius is 40px at density 2.
            if (!isDarkMode) {
                TextView[] listView = new TextView[]{pickATextView, pickBTextView, chipATextView, chipBTextView};
                for (TextView textView : listView) {

                    if (textView != null) {
                        GradientDrawable backgroundDrawable = new GradientDrawable();
                        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                        backgroundDrawable.setCornerRadius(20f * getResources().getDisplayMetrics().density);

                        backgroundDrawable.setColor(theme.midColor);
                        textView.setBackground(backgroundDrawable);
                        textView.setTextColor(theme.startColor);
                    }
                }
            }

        }


        // Runs last, once mode has its final value, because refreshUi picks all texts from it.
        refreshUi();

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade as every finish in onCreate.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onDestroy() {
        if (windowHelper != null) {
            // Nulling the field after release keeps a later call from releasing it twice.
            windowHelper.release();
            windowHelper = null;
        }
        if (repository != null) repository.close();
        super.onDestroy();
    }

    public final void refreshUi() {
        // Guess mode changes the prompt and turns the submit button into a share action.
        boolean guessMode = mode == 1;

        promptTextView.setText(guessMode ? R.string.bg_step_guess : R.string.bg_step_choose);
        submitButton.setText(guessMode ? R.string.bg_couple_share : R.string.bg_submit);

        optionATextView.setText(questionData.title);
        // Option A shows the picker item's title and option B its note.
        optionBTextView.setText(questionData.note);


        // The category label and icon both come from endHour.
        categoryLabel.setText(DateFormatter.getCategoryLabel(questionData.endHour));
        categoryImage.setImageResource(DateFormatter.getCategoryIcon(this, questionData.endHour));

        dayLabel.setText(getString(R.string.bg_round, question.round));

        // While guessing, a chip marks which option the user picked earlier: choice 1 shows chip A
        // and choice 2 shows chip B. Any other value hides both.
        if (guessMode) {

            boolean showChipA = (question.choice == 1);
            if (chipATextView != null) {
                chipATextView.setVisibility(showChipA ? View.VISIBLE : View.GONE);
                if (showChipA) {
                    chipATextView.setText(R.string.bg_my_choice);
                }
            }


            boolean showChipB = (question.choice == 2);
            if (chipBTextView != null) {
                chipBTextView.setVisibility(showChipB ? View.VISIBLE : View.GONE);
                if (showChipB) {
                    chipBTextView.setText(R.string.bg_my_choice);
                }
            }

        }

        updateOptionStates();
    }

    /**
     * Builds the two-state card background. The selected state is added first because a
     * StateListDrawable uses the first state that matches, and the empty state set matches
     * everything. The stroke is 1dp normally and 2dp when selected; at density 2.625 that rounds
     * to 3px and 5px, with 16dp corners.
     */
    public final StateListDrawable createOptionBackground(int bgColor, int strokeNormal, int strokeSelected) {
        float density = getResources().getDisplayMetrics().density;
        float cornerRadius = 16f * density;

        GradientDrawable normalShape = new GradientDrawable();
        normalShape.setShape(GradientDrawable.RECTANGLE);
        normalShape.setCornerRadius(cornerRadius);
        normalShape.setColor(bgColor);
        normalShape.setStroke(Math.round(1 * density), strokeNormal);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setCornerRadius(cornerRadius);
        selectedShape.setColor(bgColor);
        selectedShape.setStroke(Math.round(2 * density), strokeSelected);

        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, selectedShape);
        stateDrawable.addState(new int[]{}, normalShape);
        return stateDrawable;
    }

    /**
     * Cancels any running animation first so it can't undo the reset. Scale and alpha go back to 1
     * so a later show animation starts from a known state.
     */
    public static void hideView(TextView v) {
        if (v == null) return;
        v.animate().cancel();
        v.setVisibility(View.GONE);
        v.setScaleX(1f);
        v.setScaleY(1f);
        v.setAlpha(1f);
    }

    /**
     * Tapping the option that is already selected does nothing, so the pick label's pop-in
     * animation doesn't replay.
     */
    public final void setSelectedOption(int option) {
        if (selectedOption == option) {
            return;
        }
        selectedOption = option;
        updateOptionStates();

        TextView show = (option == 1) ? pickATextView : pickBTextView;
        TextView hide = (option == 1) ? pickBTextView : pickATextView;

        hideView(hide);
        if (show != null) {
            // The label reads "my guess" while guessing and "my choice" while choosing, matching
            // the mode finalized in onCreate.
            show.setText(mode == 1 ? R.string.bg_my_guess : R.string.bg_my_choice);

            show.animate().cancel();
            show.setVisibility(View.VISIBLE);
            // The label starts invisible at zero scale and springs to full size and opacity over
            // 1000 ms.
            show.setScaleX(0f);
            show.setScaleY(0f);
            show.setAlpha(0f);

            show.animate()
                    .scaleX(1f).scaleY(1f).alpha(1f)
                    .setDuration(1000)
                    .setInterpolator(new SpringInterpolator(0.4f, 0.2f))
                    .start();
        }
    }

    // Option 0 means nothing selected, 1 is option A, 2 is option B
    public final void updateOptionStates() {
        // Both cards stay fully opaque while nothing is selected; once one is picked, the other
        // fades to 0.45.
        optionAView.setAlpha(selectedOption == 1 || selectedOption == 0 ? 1.0f : 0.45f);
        optionBView.setAlpha(selectedOption == 2 || selectedOption == 0 ? 1.0f : 0.45f);
        optionAView.setSelected(selectedOption == 1);
        optionBView.setSelected(selectedOption == 2);
        // With no selection, both pick labels are reset and hidden.
        if (selectedOption == 0) {
            hideView(pickATextView);
            hideView(pickBTextView);
        }

        // The submit button is dimmed to 0.45 until an option is chosen.
        submitButton.setAlpha(selectedOption == 0 ? 0.45f : 1.0f);
    }
}
