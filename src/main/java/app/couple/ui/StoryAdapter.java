/*
 * Feeds a RecyclerView on SMainActivity from a list of QuizAnswer cards. A header row sits at
 * position 0, and an optional loading footer follows the last card. Every index calculation shifts
 * by one for the header, so card index equals adapter position minus one. Binding fills card texts
 * from DateFormatter lookups or the card's own fields and shows one action area per acquire state.
 * It then restyles the views from the activity's theme colors.
 */
package app.couple.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;
import core.Cancellable;

public final class StoryAdapter extends RecyclerView.Adapter {
    private static final int TYPE_CHARACTER = 2;
    private static final int TYPE_DATE_HEADER = 0;
    private static final int TYPE_LOADING = 1;
    public final SMainActivity activity;
    /**
     * Set to null in the constructor and not read anywhere in this class.
     */
    public Cancellable cardCache;
    public boolean partnerMode;
    /**
     * Opened once per adapter and passed to getAcquireState for each bound card.
     */
    public CoupleDatabase prefs;
    /**
     * Change it only through setFooterShown, so RecyclerView is told about the inserted or removed
     * footer row.
     */
    public boolean footerShown;
    /**
     * Fixed to true in the constructor, yet each position calculation still branches on it.
     */
    public final boolean hasHeader;
    /**
     * Stored by reference. The caller owns the list and must notify the adapter after changing it.
     */
    public final ArrayList items;

    public StoryAdapter(SMainActivity activity, ArrayList items) {
        this.footerShown = false;
        this.hasHeader = true;
        this.prefs = null;
        this.partnerMode = false;
        this.cardCache = null;

        this.activity = activity;
        this.items = items;
        // partnerMode is read once here. A later mode change needs this field updated and the rows
        // rebound.
        this.partnerMode = AppUtils.isPartnerMode(activity);
        this.prefs = new CoupleDatabase(activity);
        // DateFormatter is initialized with the activity before any bind uses its category and
        // item lookups.
        DateFormatter.init(activity);
    }

    /**
     * Maps a holder back to its card. NO_POSITION returns null. The header gives index -1 and the
     * footer gives items.size(), and both also return null. For example, adapter position 3
     * returns items.get(2).
     */
    public final QuizAnswer getCardAt(RecyclerView.ViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        int itemIndex = hasHeader ? position - 1 : position;
        if (itemIndex >= 0 && itemIndex < items.size()) {
            return (QuizAnswer) items.get(itemIndex);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        // With 5 cards and the footer shown, the count is 5 plus 1 header plus 1 footer, which is
        // 7.
        int count = hasHeader ? size + 1 : size;
        return footerShown ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 cards and the footer shown, position 0 is the header and positions 1 to 5 are
        // cards. Position 6 maps to index 5, which equals size, so it is the footer.
        if (position == 0 && hasHeader) {
            return TYPE_DATE_HEADER;
        }
        int itemIndex = hasHeader ? position - 1 : position;
        if (itemIndex == items.size() && footerShown) {
            return TYPE_LOADING;
        }
        return TYPE_CHARACTER;
    }

    /**
     * Guards card binding so nothing is read from an activity that is finishing or destroyed.
     */
    public final boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public final void setFooterShown(boolean value) {
        // Returning early on no change avoids a second insert or remove notice for a row that is
        // already there or gone.
        if (footerShown == value) {
            return;
        }
        footerShown = value;
        // The footer sits right after the last card, so with 5 cards it is at position 6.
        int footerPosition = hasHeader ? items.size() + 1 : items.size();
        if (value) {
            notifyItemInserted(footerPosition);
        } else {
            notifyItemRemoved(footerPosition);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the view type, picks the branch. The header always shows the fixed
        // bg_title string.
        if (holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).dateText.setText(activity.getString(R.string.bg_title));
            return;
        }
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).loadingView.playAnimation();
            return;
        }
        // When the activity is no longer alive, a recycled card holder keeps whatever it showed
        // before.
        if (holder instanceof CharacterViewHolder && isActivityAlive()) {
            CharacterViewHolder charHolder = (CharacterViewHolder) holder;
            ImageView ivProfile = charHolder.iconImage;
            View dot = charHolder.divider;
            TextView tvLevel = charHolder.levelText;
            TextView tvTitleName = charHolder.titleText;
            TextView tvNickname = charHolder.descText;
            TextView tvCategory = charHolder.nameText;
            TextView tvStatus = charHolder.countText;
            TextView tvRewardPrice = charHolder.statusText;
            int characterPosition = hasHeader ? position - 1 : position;
            // Out-of-range positions and null entries return before touching any view, so old
            // content may remain.
            if (characterPosition >= 0 && characterPosition < items.size()) {
                QuizAnswer item = (QuizAnswer) items.get(characterPosition);
                if (item == null) {
                    return;
                }
                // The state chooses which action area is visible below: 0 shows badgeView, 1
                // statusText, 2 countText and 3 divider. Any other value hides all four.
                int state = item.getAcquireState(prefs);

                charHolder.avatarImage.setImageResource(DateFormatter.getCategoryDrawable(activity, (int) item.categoryId));
                tvCategory.setText(DateFormatter.getCategoryLabel((int) item.categoryId));

                PickerItem existingItem = DateFormatter.getPickerItem((int) item.itemId);
                // A known item id wins with its title and note. Otherwise playerA and playerB are
                // used when playerA is non-empty. Failing that, a missing-item label and an empty
                // description are shown. If playerA is set and playerB is null, null is passed to
                // setText.
                boolean useCustomText = existingItem == null && item.playerA != null && !item.playerA.isEmpty();
                String itemName = existingItem != null ? existingItem.title : useCustomText ? item.playerA : activity.getString(R.string.bg_item_missing);
                tvTitleName.setText(itemName);

                String itemDesc = existingItem != null ? existingItem.note : useCustomText ? item.playerB : "";
                tvNickname.setText(itemDesc);

                String currentUid = AppUtils.getCurrentUid();
                // A null current uid makes every card count as the partner's.
                boolean isMine = currentUid != null && currentUid.equals(item.firstUid);
                String rangLabel = AppUtils.getRangLabel(item.firstUid);
                // A null, empty or none label falls back to the localized me or partner label.
                if (rangLabel == null || rangLabel.isEmpty() || "none".equals(rangLabel)) {
                    rangLabel = activity.getString(isMine ? R.string.cq_rang_me : R.string.cq_rang_partner);
                }

                if (charHolder.frameImage != null) {
                    charHolder.frameImage.setImageResource(isMine ? R.drawable.cq_done1 : R.drawable.cq_done2);
                }

                String levelText = rangLabel;
                if (item.createdAt != null) {
                    // With createdAt, the label is followed by a middle dot and the formatted
                    // time. Without it, only the label shows.
                    levelText = rangLabel + " " + "\u00b7" + " " + AppUtils.formatTimestamp(item.createdAt);
                }
                tvLevel.setText(levelText);

                charHolder.badgeView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
                charHolder.statusText.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                charHolder.countText.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                charHolder.divider.setVisibility(state == 3 ? View.VISIBLE : View.GONE);

                // When not ready or still cooling down, statusText stays visible but is dimmed to
                // 0.4 alpha. Its click listener is not disabled here.
                boolean canOpen = AppUtils.isReady(false) && item.getCooldownRemaining() <= 0;
                charHolder.statusText.setAlpha(canOpen ? 1f : 0.4f);
                AppUtils.applyViewStyle(charHolder.countText, charHolder.iconImage);

                ColorTheme colors = activity != null ? activity.themeColors : null;
                boolean partnerMode = this.partnerMode;
                // An unusable theme returns before any color is applied, so views keep the layout
                // colors or those of an earlier bind.
                if (!ColorHelper.isThemeUsable(colors, partnerMode)) {
                    return;
                }
                ColorHelper.applyContainerStyle(charHolder.container, colors, partnerMode);
                ColorHelper.styleTexts(colors, partnerMode, tvCategory, tvTitleName, tvNickname);
                ColorHelper.styleLevel(colors, partnerMode, tvLevel);

                // Partner mode forces white. Otherwise the theme's midColor is used for the middle
                // text and both line views.
                int priceTextColor = partnerMode ? Color.WHITE : colors.midColor;
                charHolder.priceText.setTextColor(priceTextColor);
                charHolder.lockedOverlay.setBackgroundColor(priceTextColor);
                charHolder.selectedBorder.setBackgroundColor(priceTextColor);

                // Only the visible action area is restyled. State 2 in partner mode, and states
                // outside 1 to 3, get no extra styling.
                if (state == 1) {
                    ColorHelper.styleStatus(charHolder.statusText, charHolder.statusText, colors, partnerMode);
                    return;
                } else if (state == 2) {
                    if (!partnerMode) {
                        ColorHelper.styleCount(charHolder.countText, colors, partnerMode);
                        return;
                    }
                    return;
                } else if (state != 3) {
                    return;
                } else {
                    ColorHelper.styleDivider(charHolder.divider, colors, partnerMode);
                    ColorHelper.styleTexts(colors, partnerMode, charHolder.subtitleText);
                    ColorHelper.styleLevel(colors, partnerMode, charHolder.footerText);
                    ColorHelper.styleIcon(colors, partnerMode, charHolder.iconImage);
                    return;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Header and footer get their own layouts, and every other view type gets a card.
        if (viewType == TYPE_DATE_HEADER) {
            View v = inflater.inflate(R.layout.item_s_lovestory_header, parent, false);
            return new DateViewHolder(activity, v);
        }
        if (viewType == TYPE_LOADING) {
            View v = inflater.inflate(R.layout.item_loading_footer, parent, false);
            return new LoadingViewHolder(v);
        }
        View v = inflater.inflate(R.layout.bg_scard, parent, false);
        CharacterViewHolder holder = new CharacterViewHolder(v);
        // Field names differ from the ids they hold; for example, nameText holds tvCategory and
        // statusText holds btnPoke. Bind code goes by the field names.
        holder.container = v.findViewById(R.id.cardBg);
        holder.avatarImage = (ImageView) v.findViewById(R.id.ivCategoryIcon);
        holder.frameImage = (ImageView) v.findViewById(R.id.ivDone);
        holder.nameText = (TextView) v.findViewById(R.id.tvCategory);
        holder.levelText = (TextView) v.findViewById(R.id.tvSubInfo);
        holder.titleText = (TextView) v.findViewById(R.id.tvOptionA);
        holder.descText = (TextView) v.findViewById(R.id.tvOptionB);
        holder.priceText = (TextView) v.findViewById(R.id.tvVs);
        holder.lockedOverlay = v.findViewById(R.id.vsLineLeft);
        holder.selectedBorder = v.findViewById(R.id.vsLineRight);
        holder.badgeView = v.findViewById(R.id.layoutOpen);
        holder.statusText = (TextView) v.findViewById(R.id.btnPoke);
        holder.countText = (TextView) v.findViewById(R.id.btnWrite);
        holder.divider = v.findViewById(R.id.layoutUnlock);
        holder.subtitleText = (TextView) v.findViewById(R.id.tvUnlockTitle);
        holder.footerText = (TextView) v.findViewById(R.id.tvUnlockDesc);
        holder.iconImage = (ImageView) v.findViewById(R.id.ivCoupleShare);
        // The view-type constants serve here only as the action numbers 0, 1 and 2, beside a
        // literal 3. They carry no header or loading meaning in these calls.
        v.setOnClickListener(new ActionClickListener(this, holder, TYPE_DATE_HEADER));

        holder.statusText.setOnClickListener(new ActionClickListener(this, holder, TYPE_LOADING));
        holder.countText.setOnClickListener(new ActionClickListener(this, holder, TYPE_CHARACTER));
        holder.iconImage.setOnClickListener(new ActionClickListener(this, holder, 3));
        return holder;
    }
}
