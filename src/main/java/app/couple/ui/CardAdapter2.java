/*
 * Feeds a RecyclerView with BalanceItem cards, optionally preceded by a single ad card at position
 * 0. getItemCount, getItemViewType and onBindViewHolder all read hasAd, so the ad slot and the
 * shifted data index stay in step. onCreateViewHolder inflates one of two layouts per view type,
 * caches the child views in the holder and attaches click listeners. onBindViewHolder then fills
 * the matching holder: item cards get a title and note looked up by item id, a category icon and a
 * three-state status badge. When ColorHelper reports that the theme applies, its colors are
 * layered on after the default styling.
 */
package app.couple.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;
import spinner.ClickActionListener;

/**
 * 卡片列表适配器
 * 管理广告卡片和项目卡片两种布局的创建与数据绑定。
 */
public final class CardAdapter2 extends RecyclerView.Adapter {

    /**
     * View type codes; TYPE_AD is returned only for position 0 while hasAd is true.
     */
    private static final int TYPE_AD = 0;
    private static final int TYPE_ITEM = 1;

    public final Context context;
    /**
     * Raw list expected to hold BalanceItem objects, kept by reference from the constructor and
     * only read here.
     */
    public final ArrayList items;
    public final boolean darkMode;
    /**
     * When true, one extra row is reserved at position 0; flipping it changes the item count and
     * shifts every data row by one position.
     */
    public boolean hasAd = false;
    public final ColorTheme theme;
    public final ArchiveFragment listener;

    public CardAdapter2(Context context, ArrayList items,
                                         ColorTheme theme, boolean darkMode,
                                         ArchiveFragment listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.theme = theme;
        this.darkMode = darkMode;
    }

    @Override
    public int getItemCount() {
        // Example: three items with hasAd true give four rows, the ad at 0 and the items at 1 to
        // 3.
        return items.size() + (hasAd ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return (hasAd && position == 0) ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad holders carry no data, so they only get theme colors and the method returns before
        // the item logic.
        if (holder instanceof ItemViewHolder3) {
            ItemViewHolder3 ad = (ItemViewHolder3) holder;
            if (ColorHelper.shouldApplyTheme(theme, darkMode)) {
                ColorHelper.applyBackground(ad.container, theme, darkMode);
                ColorHelper.applyTextColors(theme, darkMode, ad.titleView);
                ColorHelper.applyMemoColor(theme, darkMode, ad.memoView);
                ColorHelper.applyThumbColor(theme, darkMode, ad.thumbView);
            }
            return;
        }

        // Holders of any other type are left untouched.
        if (!(holder instanceof CardViewHolder5)) return;
        CardViewHolder5 h = (CardViewHolder5) holder;
        TextView tvOptionA = h.subtitleView;
        TextView tvOptionB = h.titleView;
        TextView tvVs = h.badgeView;

        // 去掉广告位后的数据下标
        int dataIndex = (hasAd ? position - 1 : position);
        // Out-of-range positions bind nothing, so the holder keeps its previous content. Items
        // must be BalanceItem.
        BalanceItem item = (dataIndex >= 0 && dataIndex < items.size())
                ? (BalanceItem) items.get(dataIndex) : null;

        if (item == null) return;

        // With no picker entry for the id, the title falls back to the missing-item string and the
        // note is blanked, so a recycled holder never shows old text.
        PickerItem lookup = DateFormatter.findPickerItem(item.itemId);
        tvOptionA.setText(lookup != null ? lookup.title : context.getString(R.string.bg_item_missing));
        tvOptionB.setText(lookup != null ? lookup.note : "");
        h.iconView.setImageResource(
                DateFormatter.getIconResId(context, item.categoryId));

        // 状态按钮：已完成/已分享/未完成
        boolean completed = item.isCompleted();
        // "Shared" needs both completion and a share date. An incomplete item with a share date
        // still shows the "before" label.
        if (completed && item.sharedDate > 0) {
            tvVs.setText(R.string.bg_tap_shared);
        } else {
            tvVs.setText(completed ? R.string.bg_tap_completed : R.string.bg_tap_before);
        }
        // Background and text color depend only on completion, so shared and completed items get
        // the same badge look.
        tvVs.setBackgroundResource(completed
                ? R.drawable.bg_cq_status_completed
                : R.drawable.bg_cq_status_before);
        tvVs.setTextColor(context.getResources().getColor(
                completed ? R.color.cq_completed_text : R.color.cq_before_text));

        // 应用主题颜色
        if (ColorHelper.shouldApplyTheme(theme, darkMode)) {
            ColorHelper.applyBackground(h.cardRoot, theme, darkMode);
            ColorHelper.applyTextColors(theme, darkMode, tvOptionA, tvOptionB);
            ColorHelper.applyStatusStyle(tvVs, completed, theme, darkMode);
            // White in dark mode, otherwise the theme's midColor; one value is reused for the date
            // text and both line views.
            int themedTextColor = darkMode ? 0xFFFFFFFF : theme.midColor;
            h.dateView.setTextColor(themedTextColor);
            h.divider.setBackgroundColor(themedTextColor);
            h.actionBar.setBackgroundColor(themedTextColor);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            View view = inflater.inflate(R.layout.bg_card_ad, parent, false);
            ItemViewHolder3 holder = new ItemViewHolder3(view);
            // Views are looked up once and cached in the holder; the play icon gets a listener
            // only if the layout contains it.
            holder.container = view.findViewById(R.id.cardBg);
            holder.titleView = (TextView) view.findViewById(R.id.tvAdTitle);
            holder.memoView = (TextView) view.findViewById(R.id.tvAdDesc);
            holder.thumbView = (ImageView) view.findViewById(R.id.ivAdPlay);
            if (holder.thumbView != null) {
                holder.thumbView.setOnClickListener(new ClickActionListener(this, 25));
            }
            return holder;
        }

        View view = inflater.inflate(R.layout.bg_card_item, parent, false);
        CardViewHolder5 holder = new CardViewHolder5(view);
        holder.cardRoot = view.findViewById(R.id.cardBg);
        holder.subtitleView = (TextView) view.findViewById(R.id.tvOptionA);
        holder.titleView = (TextView) view.findViewById(R.id.tvOptionB);
        holder.dateView = (TextView) view.findViewById(R.id.tvVs);
        holder.divider = view.findViewById(R.id.vsLineLeft);
        holder.actionBar = view.findViewById(R.id.vsLineRight);
        holder.iconView = (ImageView) view.findViewById(R.id.ivCategoryIcon);
        holder.badgeView = (TextView) view.findViewById(R.id.btnStatus);
        // The whole card is the click target, and the listener is given both this adapter and the
        // new holder.
        view.setOnClickListener(new g0_2(2, this, holder));
        return holder;
    }
}
