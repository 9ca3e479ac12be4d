/*
 * Fills a RecyclerView with MenuItem2 rows whose look depends on one menu type string shared by
 * every row. The type picks the row layout: "menu3" gets a title-only layout, and any other value
 * gets the layout with icon, title and new dot. onCreateViewHolder stores the type and the
 * dark-mode result in each holder. onBindViewHolder reads them back to set text, icon, badge and
 * colors, and attaches a click listener built from this adapter and the row position.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import princ.lifestyle.CoupleWidget.R;

public final class MenuAdapter extends RecyclerView.Adapter {

    /**
     * Elements are cast to MenuItem2 during binding, so the list must hold only that type.
     */
    public final List items;
    public final DispatchListener listener;
    /**
     * MenuBottomSheet passes its fragment tag here; null or unknown values fall through to view
     * type 1.
     */
    public final String menuType;
    /**
     * May be null; when set, its textColor overrides the default and dark-mode colors during
     * binding.
     */
    public final ColorTheme colors;

    public MenuAdapter(List items, String menuType, ColorTheme colors, DispatchListener listener) {
        this.items = items;
        this.listener = listener;
        this.menuType = menuType;
        this.colors = colors;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    /**
     * The result ignores position: "menu1", "menu2" and unknown types give 1 and "menu3" gives 2,
     * so all rows of one adapter share a layout.
     */
    @Override
    public int getItemViewType(int position) {
        String type = menuType;
        if("menu1".equals(type)) {
            return 1;
        } else if("menu2".equals(type)) {
            return 1;
        } else if("menu3".equals(type)) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if(viewType == 1){
            v = com.explorestack.protobuf.n5_2.g(parent, R.layout.menu_bottom_item1, parent, false);
        }
        else if(viewType == 2){
            v = com.explorestack.protobuf.n5_2.g(parent, R.layout.menu_bottom_item2, parent, false);
        }
        else {
            v = com.explorestack.protobuf.n5_2.g(parent, R.layout.menu_bottom_item1, parent, false);
        }

        Context context = parent.getContext();
        MenuItemViewHolder holder = new MenuItemViewHolder(v);
        holder.label = menuType;
        // Dark mode is sampled once per holder here and reused on every later bind of that holder.
        holder.selected = AppUtils.isDarkMode(context);

        // Type 2 rows look up only the title and leave icon and badge null, so the "menu3" bind
        // path must not touch them.
        if(viewType == 2) {
            holder.title = v.findViewById(R.id.tvTitle);
        }
        else {
            holder.icon = v.findViewById(R.id.ivIcon);
            holder.title = v.findViewById(R.id.tvTitle);
            holder.badge = v.findViewById(R.id.ivNewDot);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        MenuItemViewHolder holder = (MenuItemViewHolder) rawHolder;
        MenuItem2 currentItem = (MenuItem2) items.get(position);

        boolean isDarkMode = holder.selected;
        ImageView ivIcon = holder.icon;
        TextView tvTitle = holder.title;
        String menuType = holder.label;

        // menu3: 제목만 표시
        if("menu3".equals(menuType)){
            tvTitle.setText(currentItem.title);

            if(isDarkMode) {
                tvTitle.setTextColor(Color.parseColor("#ffffff"));
            }
        } else { // 그 외: 아이콘과 제목 표시
            ivIcon.setImageResource(currentItem.icon);
            tvTitle.setText(currentItem.title);

            // menu2의 action 2 항목은 빨간색으로 표시
            if ("menu2".equals(menuType) && currentItem.action == 2) {
                tvTitle.setTextColor(Color.parseColor("#e65720"));
                ivIcon.setColorFilter(Color.parseColor("#e65720"), PorterDuff.Mode.SRC_IN);
            } else {
                tvTitle.setTextColor(Color.parseColor("#000000"));
                ivIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
            }

            // Colors are applied in layers: first the highlight or black, then white in dark mode,
            // then the theme color below. For example, a menu2 action-2 row in dark mode ends
            // white, because the theme step skips that row.
            if(isDarkMode) {
                tvTitle.setTextColor(Color.parseColor("#ffffff"));
                ivIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }

            ImageView ivNewDot = holder.badge;
            // The null check covers a layout without the new-dot view; GONE also removes the dot's
            // space when the item has no badge.
            if (ivNewDot != null) {
                ivNewDot.setVisibility(currentItem.badge ? View.VISIBLE : View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new com.google.android.exoplayer2.ui.s_2(this, position, 6));

        ColorTheme theme = colors;
        if(theme != null) {
            int color = theme.textColor;
            // The menu2 action-2 row keeps its earlier color, while every other row, "menu3"
            // titles included, takes theme.textColor; the null checks cover the icon missing from
            // the type-2 layout.
            if(!"menu2".equals(this.menuType) || currentItem.action != 2) {
                if(tvTitle != null) {
                    tvTitle.setTextColor(color);
                }
                if(ivIcon != null) {
                    ivIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }
}
