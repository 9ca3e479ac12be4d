/*
 * Feeds a RecyclerView with backup entries, with an optional header card in row 0. Either header
 * flag shifts every entry down one row, and getItemCount, getItemViewType and getItem all apply
 * that same shift. The view type picks the layout in onCreateViewHolder. Header cards get their
 * text and colours once, when created. Entry cards are filled and coloured on each
 * onBindViewHolder, using the current colorTheme and darkMode.
 */
package app.couple.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

public final class CardAdapter extends RecyclerView.Adapter {
    public Context context;
    public ItemRef listener;
    public ArrayList<BackupInfo> items;
    public boolean showShareCard;
    /**
     * When both flags are set, the share card wins the header row; see getItemViewType.
     */
    public boolean showAllAcquired;
    public ColorTheme colorTheme;
    public boolean darkMode;

    /**
     * Maps an adapter row to a list index and returns null for the header row and for rows past
     * the end. For example, with a header, row 0 becomes index -1 and yields null, and row 3
     * yields items.get(2).
     */
    public final BackupInfo getItem(int position) {
        // A header card takes the first row when either flag is set
        if (this.showShareCard || this.showAllAcquired) {
            position--;
        }
        if (position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Adds one row for the header whenever either flag is set, so an empty list with a header
        // still shows one row.
        return this.items.size() + ((this.showShareCard || this.showAllAcquired) ? 1 : 0);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Entry rows are type 2 when status is 1 and type 1 otherwise. The header row is type 0
        // for the share card and type 3 for the all-acquired card.
        if ((!this.showShareCard && !this.showAllAcquired) || position != 0) {
            return getItem(position).status == 1 ? 2 : 1;
        }
        return this.showShareCard ? 0 : 3;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only QuestionViewHolder rows are bound here. Type 0 and 3 headers are set up entirely at
        // creation, so changing colorTheme or darkMode later does not restyle type-3 cards that
        // were already created.
        boolean dark = this.darkMode;
        ColorTheme theme = this.colorTheme;
        if (viewHolder instanceof QuestionViewHolder) {
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) viewHolder;
            TextView titleView = questionViewHolder.questionText;
            BackupInfo backupInfo = getItem(position);
            // The header row maps to a null item and is skipped.
            if (backupInfo != null) {
                titleView.setText(backupInfo.fileName);
                questionViewHolder.questionIcon.setImageResource(AppUtils.getIconRes(this.context, backupInfo.backupVersion));
                ColorHelper.applyCardBackground(questionViewHolder.cardBackground, theme, dark);
                ColorHelper.applyTitleColor(theme, dark, titleView);
                ColorHelper.applyStatusIcon(questionViewHolder.statusText, backupInfo.status == 1, theme, dark);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ColorTheme theme = this.colorTheme;
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 0) {
            return new ShareCardViewHolder(this, layoutInflaterFrom.inflate(R.layout.cq_card_ad, viewGroup, false));
        }
        // Reuses the ad-card layout and replaces its texts with the all-acquired strings.
        // Visibility 8 is View.GONE, so the share icon takes no space.
        if (viewType == 3) {
            // One-element arrays so the title and description views can be passed to the
            // array-taking ColorHelper calls below.
            TextView[] descViews = new TextView[1];
            TextView[] titleViews = new TextView[1];
            View viewInflate = layoutInflaterFrom.inflate(R.layout.cq_card_ad, viewGroup, false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(viewInflate);
            TextView titleView = titleViews[0] = (TextView) viewInflate.findViewById(R.id.tvAdTitle);
            TextView descView = (TextView) viewInflate.findViewById(R.id.tvAdDesc);
            ImageView shareIcon = (ImageView) viewInflate.findViewById(R.id.ivCoupleShare);
            titleView.setText(R.string.cq_all_acquired_title);
            descView.setText(R.string.cq_all_acquired_desc);
            shareIcon.setVisibility(8);
            View cardBg = viewInflate.findViewById(R.id.cardBg);
            boolean dark = this.darkMode;
            ColorHelper.applyCardBackground(cardBg, theme, dark);
            descViews[0] = descView;
            ColorHelper.applyTitleColor(theme, dark, titleViews);
            ColorHelper.applyDescColor(theme, dark, descViews);
            return emptyViewHolder;
        }
        // Completed entries (status 1) use the completed layout. Type 1 and any unexpected type
        // fall through to the before layout.
        if (viewType == 2) {
            return new QuestionViewHolder(this, layoutInflaterFrom.inflate(R.layout.cq_card_completed, viewGroup, false));
        }
        return new QuestionViewHolder(this, layoutInflaterFrom.inflate(R.layout.cq_card_before, viewGroup, false));
    }
}
