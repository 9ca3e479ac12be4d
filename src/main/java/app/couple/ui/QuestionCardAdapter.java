package app.couple.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import core.Cancellable;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class QuestionCardAdapter extends RecyclerView.Adapter {
    /**
     * Backing list. After the header shift, list index i is the card at that position, and index
     * questions.size() is the footer.
     */
    public ArrayList<Question> questions;
    public CoupleDatabase database;
    public Cancellable imageLoader;
    public SMainActivity activity;
    /**
     * When true, position 0 is the header and question i sits at position i + 1.
     */
    public boolean hasHeader;
    /**
     * Change it through setFooterVisible so the RecyclerView is told about the extra row.
     */
    public boolean showFooter;
    public boolean isLoading = false;
    /**
     * Passed to every ColorHelper call; it also decides whether write cards get their button
     * styled.
     */
    public boolean isCoupleLinked;

    /**
     * Styles a freshly inflated card for view type i, using the numbering of getItemViewType.
     * Nothing is styled unless ColorHelper.canStyle accepts the current theme, which is null when
     * no activity is set. Every card gets background, title and body styling. Type 3 also styles
     * its poke button, type 4 its write button (only when not linked), type 5 its unlock panel,
     * texts and share icon, and type 2 nothing more.
     */
    public final void styleCard(int i, View view) {
        ColorTheme currentTheme = null;
        if (this.activity != null) {
            currentTheme = this.activity.themeColors;
        }
        if (ColorHelper.canStyle(currentTheme, this.isCoupleLinked)) {
            ColorHelper.styleCardBackground(view.findViewById(R.id.cardBg), currentTheme, this.isCoupleLinked);
            ColorHelper.applyTitleStyle(currentTheme, this.isCoupleLinked,
                    (TextView) view.findViewById(R.id.tvCategory),
                    (TextView) view.findViewById(R.id.tvQuestion));
            ColorHelper.applyBodyStyle(currentTheme, this.isCoupleLinked, (TextView) view.findViewById(R.id.tvSubInfo));
            if (i == 3) {
                ColorHelper.stylePokeButton(view.findViewById(R.id.btnPoke),
                        (TextView) view.findViewById(R.id.btnPoke), currentTheme, this.isCoupleLinked);
            } else if (i != 4) {
                if (i == 5) {
                    ColorHelper.styleUnlockLayout(view.findViewById(R.id.layoutUnlock), currentTheme,
                            this.isCoupleLinked);
                    ColorHelper.applyTitleStyle(currentTheme, this.isCoupleLinked,
                            (TextView) view.findViewById(R.id.tvUnlockTitle));
                    ColorHelper.applyBodyStyle(currentTheme, this.isCoupleLinked,
                            (TextView) view.findViewById(R.id.tvUnlockDesc));
                    ColorHelper.styleShareIcon(currentTheme, this.isCoupleLinked,
                            (ImageView) view.findViewById(R.id.ivCoupleShare));
                }
            } else if (!this.isCoupleLinked) {
                ColorHelper.styleWriteButton((TextView) view.findViewById(R.id.btnWrite), currentTheme,
                        this.isCoupleLinked);
            }
        }
    }

    /**
     * Maps a holder back to its Question. NO_POSITION (-1), the header row and any index outside
     * the list, such as the footer, all give null.
     */
    public final Question getQuestionAt(RecyclerView.ViewHolder viewHolder) {
        ArrayList<Question> list = this.questions;
        int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
        if (bindingAdapterPosition == -1) {
            return null;
        }
        if (this.hasHeader) {
            bindingAdapterPosition--;
        }
        if (bindingAdapterPosition < 0 || bindingAdapterPosition >= list.size()) {
            return null;
        }
        return list.get(bindingAdapterPosition);
    }

    /**
     * Lets binding skip filling views for an activity that is missing, finishing or destroyed.
     */
    public final boolean isActivityAlive() {
        Activity activity = this.activity;
        return (activity == null || activity.isFinishing() || activity.isDestroyed()) ? false : true;
    }

    public final void setFooterVisible(boolean visible) {
        if (this.showFooter != visible) {
            this.showFooter = visible;
            // The flag is already updated, so the count includes the new state. With a header and
            // 5 questions, showing the footer takes the count from 6 to 7 and inserts at 6. Hiding
            // it drops the count back to 6 and removes position 6, the old last row.
            int itemCount = getItemCount();
            if (visible) {
                notifyItemInserted(itemCount - 1);
            } else {
                notifyItemRemoved(itemCount);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // The count is the number of questions, plus one row for the header and one for the footer
        // when each is shown.
        int size = this.questions.size();
        if (this.hasHeader) {
            size++;
        }
        return this.showFooter ? size + 1 : size;
    }

    // View types: 0 header, 1 loading footer, 2 open, 3 poke, 4 write, 5 locked
    @Override
    public final int getItemViewType(int i) {
        int acquired;
        if (i == 0 && this.hasHeader) {
            return 0;
        }
        if (this.hasHeader) {
            i--;
        }
        // After the header shift, the index one past the last question is the footer.
        if (i == this.questions.size() && this.showFooter) {
            return 1;
        }
        Question question = this.questions.get(i);
        CoupleDatabase db = this.database;
        // An answer from both sides gives the open card (2), and only my answer gives the poke
        // card (3); both are settled before any database lookup.
        if (question.hasMyAnswer && question.hasOtherAnswer) {
            return 2;
        }
        if (question.hasMyAnswer) {
            return 3;
        }
        int id = (int) question.questionId;
        // Locking on the database object serialises this lookup with any other code that
        // synchronises on the same instance.
        synchronized (db) {
            Cursor rawQuery = db.getReadableDatabase().rawQuery(
                    "SELECT acquire_date FROM CoupleQuestion WHERE question_id = ?",
                    new String[]{String.valueOf(id)});
            acquired = 0;
            if (rawQuery.moveToFirst() && rawQuery.getInt(0) > 0) {
                acquired = 1;
            }
            rawQuery.close();
        }
        return acquired != 0 ? 4 : 5;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        boolean isMine;
        CoupleDatabase db = this.database;
        ArrayList<Question> list = this.questions;
        Context context = this.activity;
        // Header and footer holders need no position mapping; only card holders apply the header
        // shift below.
        if (viewHolder instanceof DateViewHolder) {
            ((DateViewHolder) viewHolder).dateText.setText(context.getString(R.string.cq_couple_question));
        } else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).loadingView.playAnimation();
        } else if (viewHolder instanceof CategoryViewHolder) {
            if (isActivityAlive()) {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
                TextView textView = categoryViewHolder.subInfoText;
                if (this.hasHeader) {
                    i--;
                }
                if (i >= 0 && i < list.size()) {
                    Question question = list.get(i);
                    if (question != null) {
                        categoryViewHolder.categoryIcon.setImageResource(AppUtils.getCategoryIcon(context, (int) question.categoryId));
                        String categoryName = db.getCategoryName((int) question.categoryId);
                        categoryViewHolder.categoryText.setText(categoryName);
                        BackupInfo questionById = db.getQuestionById((int) question.questionId);
                        // The question text comes from the database record's fileName when there
                        // is one. Otherwise it is the list item's own text, or a placeholder
                        // string when that text is null or empty.
                        String string = (questionById == null || questionById.fileName == null)
                                ? (question.question == null || question.question.isEmpty()) ? context.getString(R.string.cq_question_yet_q) : question.question
                                : questionById.fileName;
                        categoryViewHolder.questionText.setText(string);
                        // The card counts as mine when the current uid matches the question's
                        // firstUid; a null uid makes it the partner's.
                        String currentUid = AppUtils.getCurrentUid();
                        if (currentUid != null && currentUid.equals(question.firstUid)) {
                            isMine = true;
                        } else {
                            isMine = false;
                        }
                        String rankTitle = AppUtils.getRankTitle(question.firstUid);
                        // A missing or empty rank title, or "none", falls back to a generic me or
                        // partner label.
                        if (rankTitle == null || rankTitle.isEmpty() || "none".equals(rankTitle)) {
                            rankTitle = context.getString(isMine ? R.string.cq_rang_me : R.string.cq_rang_partner);
                        }
                        // A failure while setting the done icon is dropped so the rest of the card
                        // still binds.
                        try {
                            ImageView imageView = categoryViewHolder.doneIcon;
                            if (imageView != null) {
                                if (isMine) {
                                    imageView.setImageResource(R.drawable.cq_done1);
                                } else {
                                    imageView.setImageResource(R.drawable.cq_done2);
                                }
                            }
                        } catch (Exception unused) {
                        }
                        if (question.createdAt != null) {
                            textView.setText(rankTitle + " \u00b7 " + AppUtils.formatTime(question.createdAt));
                        } else {
                            textView.setText(rankTitle);
                        }
                        View view = categoryViewHolder.pokeButton;
                        // When poking is unavailable or the cooldown has not run out, the poke
                        // button is only dimmed to 40%; its click listener stays attached.
                        boolean canPoke = AppUtils.canPlanet(false) && question.getRemainingCooldown() <= 0;
                        if (view != null) {
                            view.setAlpha(canPoke ? 1.0f : 0.4f);
                        }
                        AppUtils.updateActionButtons(categoryViewHolder.writeButton, categoryViewHolder.shareIcon);
                    }
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CategoryViewHolder categoryViewHolder;
        View inflate;
        View inflate2;
        CategoryViewHolder categoryViewHolder2;
        // Styling and listeners are applied here, once per created holder; onBindViewHolder does
        // not restyle.
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            return new DateViewHolder(this.activity, from.inflate(R.layout.item_s_lovestory_header, viewGroup, false));
        }
        if (i == 1) {
            return new LoadingViewHolder(from.inflate(R.layout.item_loading_footer, viewGroup, false));
        }

        // Each card layout gets a CqItemClickListener with its own action code: open card (whole
        // row) 0, poke button 1, write button 2, and the locked card's share icon 3. Any type
        // other than 0 to 4 gets the locked layout.
        if (i != 2) {
            if (i != 3) {
                if (i != 4) {
                    inflate = from.inflate(R.layout.cq_scard_locked, viewGroup, false);
                    categoryViewHolder = new CategoryViewHolder(inflate);
                    styleCard(5, inflate);
                    categoryViewHolder.shareIcon.setOnClickListener(new CqItemClickListener(this, categoryViewHolder, 3));
                    return categoryViewHolder;
                } else {
                    inflate2 = from.inflate(R.layout.cq_scard_write, viewGroup, false);
                    categoryViewHolder2 = new CategoryViewHolder(inflate2);
                    styleCard(4, inflate2);
                    categoryViewHolder2.writeButton.setOnClickListener(new CqItemClickListener(this, categoryViewHolder2, 2));
                }
            } else {
                inflate2 = from.inflate(R.layout.cq_scard_poke, viewGroup, false);
                categoryViewHolder2 = new CategoryViewHolder(inflate2);
                styleCard(3, inflate2);
                categoryViewHolder2.pokeButton.setOnClickListener(new CqItemClickListener(this, categoryViewHolder2, 1));
            }
        } else {
            inflate2 = from.inflate(R.layout.cq_scard_open, viewGroup, false);
            categoryViewHolder2 = new CategoryViewHolder(inflate2);
            styleCard(2, inflate2);
            inflate2.setOnClickListener(new CqItemClickListener(this, categoryViewHolder2, 0));
        }
        return categoryViewHolder2;
    }
}
