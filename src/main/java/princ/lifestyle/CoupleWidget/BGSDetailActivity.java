/*
 * Shows how a couple answered one balance-game item: each partner's choice, each partner's guess
 * of the other's choice, and whether each guess hit. The answer arrives through the static
 * pendingDetail rather than the intent. onCreate closes unless that answer is present and reports
 * acquire state 0. It then themes the views, copies the partner's choice and guess into the local
 * Balance row, and binds one block per person with a summary picked by the number of correct
 * guesses.
 */
package princ.lifestyle.CoupleWidget;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import spinner.ClickActionListener;

import app.couple.ui.AppUtils;
import app.couple.ui.BalanceItem;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.PickerItem;
import app.couple.ui.QuizAnswer;

public class BGSDetailActivity extends AppCompatActivity {

    // 호출자가 이 화면을 열기 전에 설정한다
    public static QuizAnswer pendingDetail;

    public CoupleDatabase dbHelper = null;
    public QuizAnswer detail = null;
    public PickerItem item = null;
    public ColorTheme theme = null;
    public boolean darkMode = false;

    public ImageView backButton, categoryIcon;
    public TextView screenTitle, categoryText, dayText;
    public TextView optionA, optionB, vsText, summaryText;
    public View cardBg, vsLineLeft, vsLineRight, myBlock, partnerBlock;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_s_detail);
        AppUtils.applyWindowInsets(this, findViewById(R.id.rootView), android.graphics.Color.WHITE);
        dbHelper = new CoupleDatabase(this);
        detail = pendingDetail;

        // A missing answer, or any acquire state other than 0, closes the screen with a fade
        // before the views are bound.
        if(detail == null || detail.getAcquireState(dbHelper) != 0) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        DateFormatter.ensureLoaded(this);
        item = DateFormatter.findPickerItem((int) detail.itemId);

        backButton = findViewById(R.id.backBtn);
        categoryIcon = findViewById(R.id.ivCategory);
        screenTitle = findViewById(R.id.tvScreenTitle);
        categoryText = findViewById(R.id.tvCategory);
        dayText = findViewById(R.id.tvDay);
        optionA = findViewById(R.id.tvOptionA);
        optionB = findViewById(R.id.tvOptionB);
        vsText = findViewById(R.id.tvVs);
        summaryText = findViewById(R.id.tvSummary);
        cardBg = findViewById(R.id.cardBg);
        vsLineLeft = findViewById(R.id.vsLineLeft);
        vsLineRight = findViewById(R.id.vsLineRight);
        myBlock = findViewById(R.id.blockMe);
        partnerBlock = findViewById(R.id.blockPartner);

        // A single ClickActionListener tagged 26 handles the back button.
        backButton.setOnClickListener(new ClickActionListener(this, 26));

        darkMode = AppUtils.isDarkMode(this);
        theme = AppUtils.loadCoupleTheme(this, dbHelper);
        View rootView = findViewById(R.id.rootView);
        if(theme != null) {
            rootView.setBackgroundColor(theme.startColor);
        } else if(AppUtils.getThemeMode(this) == 3) {
            rootView.setBackgroundColor(Color.BLACK);
        }
        // Both vs lines, the "vs" text and the category text share one colour: white in dark mode,
        // otherwise the theme's middle colour.
        if(ColorHelper.hasTheme(theme, darkMode)) {
            ColorHelper.applyTextColors(theme, darkMode, screenTitle, optionA, optionB, summaryText);
            ColorHelper.applySecondaryText(theme, darkMode, dayText);
            ColorHelper.applyBackIcon(theme, darkMode, backButton);
            ColorHelper.applyCardBackground(cardBg, theme, darkMode);
            ColorHelper.applyCardBackground(summaryText, theme, darkMode);
            int lineColor = darkMode ? Color.WHITE : theme.midColor;
            categoryText.setTextColor(lineColor);
            vsText.setTextColor(lineColor);
            vsLineLeft.setBackgroundColor(lineColor);
            vsLineRight.setBackgroundColor(lineColor);
        }

        if(detail == null) return;

        categoryText.setText(DateFormatter.categoryName((int) detail.categoryId));
        categoryIcon.setImageResource(DateFormatter.categoryIconRes(this, (int) detail.categoryId));

        // The lookup is retried once. If the item is still missing, option A shows a placeholder
        // string and option B stays empty.
        if(item == null) item = DateFormatter.findPickerItem((int) detail.itemId);
        optionA.setText(item != null ? item.title : getString(R.string.bg_item_missing));
        optionB.setText(item != null ? item.note : "");

        // 파트너의 선택/예측을 로컬 DB에 저장한다.
        if(detail.partnerChoice > 0) {
            synchronized(dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("partnerChoice", detail.partnerChoice);
                values.put("partnerGuess", detail.partnerGuess);
                db.update("Balance", values, "itemId = ?", new String[]{ String.valueOf((int) detail.itemId) });
            }
        }

        BalanceItem balance = dbHelper.getBalanceById((int) detail.itemId);
        // The round label appears only when a local row exists with a positive round.
        dayText.setText(balance != null && balance.round > 0 ? getString(R.string.bg_round, balance.round) : "");

        String mine = resolveName(AppUtils.currentUserId());
        String partnerUserId = null;
        if(AppUtils.currentCouple != null) {
            String currentUserId = AppUtils.currentUserId();
            if(currentUserId != null) {
                // The partner is whichever couple member is not the current user. If the current
                // id matches neither, user1 is taken.
                partnerUserId = currentUserId.equals(AppUtils.currentCouple.user1) ? AppUtils.currentCouple.user2 : AppUtils.currentCouple.user1;
            }
        }
        String partner = resolveName(partnerUserId);
        // A guess hits when it is positive and equals the other person's actual choice: my guess
        // against the partner's choice, and the partner's guess against mine.
        bindBlock(myBlock, mine, R.drawable.cq_done1, detail.myChoice, detail.myGuess, detail.myGuess > 0 && detail.myGuess == detail.partnerChoice, R.string.bg_my_choice, R.string.bg_my_guess);
        bindBlock(partnerBlock, partner, R.drawable.cq_done2, detail.partnerChoice, detail.partnerGuess, detail.partnerGuess > 0 && detail.partnerGuess == detail.myChoice, R.string.bg_partner_choice, R.string.bg_partner_guess);

        // Counts correct guesses from 0 to 2. For example, myGuess 1 with partnerChoice 1 and
        // partnerGuess 2 with myChoice 1 gives 1 + 0 = 1, the one-hit text.
        int hits = (detail.myGuess > 0 && detail.myGuess == detail.partnerChoice ? 1 : 0) + (detail.partnerGuess > 0 && detail.partnerGuess == detail.myChoice ? 1 : 0);
        summaryText.setText(hits == 2 ? R.string.bg_both_hit : hits == 1 ? R.string.bg_one_hit : R.string.bg_both_miss);
    }

    /**
     * Fills one person's block. With no guess (0 or below) the hit chip is hidden. Otherwise it
     * shows hit or miss with its own background and text colour.
     */
    public final void bindBlock(View block, String name, int icon, int choice, int guess, boolean hit, int choiceLabel, int guessLabel) {
        if(block == null) return;
        ImageView iv = block.findViewById(R.id.ivWho);
        TextView tvWho = block.findViewById(R.id.tvWho);
        TextView tvChoiceLabel = block.findViewById(R.id.tvChoiceLabel);
        TextView tvChoice = block.findViewById(R.id.tvChoice);
        TextView tvGuessLabel = block.findViewById(R.id.tvGuessLabel);
        TextView tvGuess = block.findViewById(R.id.tvGuess);
        TextView tvHit = block.findViewById(R.id.tvHit);
        View blockBg = block.findViewById(R.id.blockBg);
        iv.setImageResource(icon);
        tvWho.setText(name);
        tvChoiceLabel.setText(choiceLabel);
        tvGuessLabel.setText(guessLabel);
        tvChoice.setText(choiceLabel(choice));

        tvGuess.setText(choiceLabel(guess));
        if(guess <= 0) {
            tvHit.setVisibility(View.GONE);
        } else {
            tvHit.setVisibility(View.VISIBLE);
            tvHit.setText(hit ? R.string.bg_result_hit : R.string.bg_result_miss);
            tvHit.setBackgroundResource(hit ? R.drawable.bg_cq_chip_mint : R.drawable.bg_cq_chip_gray);
            tvHit.setTextColor(getResources().getColor(hit ? R.color.cq_completed_text : R.color.text_8d8e));
        }

        if(ColorHelper.hasTheme(theme, darkMode)) {
            ColorHelper.applyCardBackground(blockBg, theme, darkMode);
            ColorHelper.applyTextColors(theme, darkMode, tvWho, tvChoice, tvGuess);
            ColorHelper.applySecondaryText(theme, darkMode, tvChoiceLabel, tvGuessLabel);
        }
    }

    /**
     * Returns the normalised name unless it is null, empty or "none". In that case it falls back
     * to the "me" label when the id is the current user's, and to the "partner" label otherwise,
     * including for a null id.
     */
    public final String resolveName(String userId) {
        String normalized = AppUtils.normalizeName(userId);
        if(normalized != null && !normalized.isEmpty() && !"none".equals(normalized)) return normalized;
        String currentUserId = AppUtils.currentUserId();
        return getString(currentUserId != null && currentUserId.equals(userId) ? R.string.cq_rang_me : R.string.cq_rang_partner);
    }

    /**
     * A missing item or a choice of 0 or less gives an empty string. Choice 1 gives "A  " followed
     * by the title, and choice 2 gives "B  " followed by the note.
     */
    public final String choiceLabel(int choice) {
        return item == null || choice <= 0 ? "" : (choice == 1 ? "A  " : "B  ") + (choice == 2 ? item.note : item.title);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper opened in onCreate.
        if(dbHelper != null) dbHelper.close();
        super.onDestroy();
    }
}
