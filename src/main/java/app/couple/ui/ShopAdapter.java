/*
 * Shows shop items in a RecyclerView, keyed by integer ids whose hundreds part is the tab (itemId
 * / 100). reloadItems rebuilds the id list for the current filter, using hand-ordered lists for
 * some tabs and ShopUnlocks.expandItemIds for the rest, then drops listed ids that ShopUnlocks
 * reports unavailable. Each row is built in code as a rounded card holding a preview, a title and
 * a status line whose text comes from unlock state in the shared CoupleDatabase. Set filter before
 * calling reloadItems; each bind attaches a tap listener that carries this adapter and the item
 * id.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

public final class ShopAdapter extends RecyclerView.Adapter
{
    /**
     * Raw list holding Integer item ids in display order; onBindViewHolder and the availability
     * pass cast each entry back to Integer.
     */
    public ArrayList items = new ArrayList();
    /**
     * MIN_VALUE means no tab is chosen; reloadItems then leaves items unchanged and only notifies.
     */
    public int filter = Integer.MIN_VALUE;
    public final CoupleDatabase state;
    public final ThemeShopResultListener host;

    public ShopAdapter(CoupleDatabase state, ThemeShopResultListener host)
    {
        this.state = state;
        this.host = host;
    }

    /**
     * Scales by screen density and rounds to the nearest pixel. Example: density 2.75 and 6 dp
     * give 16.5, rounded to 17 px.
     */
    public static int dpToPx(Context context, int dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(density * dp);
    }

    public final void reloadItems()
    {
        if (this.filter != Integer.MIN_VALUE)
        {
            int[][] tabGroups = ShopUnlocks.tabGroups;
            // Tabs 8 and 9 use fixed display orders instead of expandItemIds.
            if (this.filter == 8)
            {
                ArrayList expanded = new ArrayList();
                int[] ids = { 802, 803, 801, 804, 805, 806 };
                int idx = 0;
                while (idx < 6)
                {
                    expanded.add(ids[idx]);
                    idx++;
                }
                this.items = expanded;
            }
            else if (this.filter == 9)
            {
                ArrayList expanded2 = new ArrayList();
                int[] ids2 = { 905, 901, 903, 902, 904 };
                int idx2 = 0;
                while (idx2 < 5)
                {
                    expanded2.add(ids2[idx2]);
                    idx2++;
                }
                this.items = expanded2;
            }
            else if (this.filter == 11)
            {
                ArrayList expanded3 = new ArrayList();
                expanded3.add(1101);
                expanded3.add(1901);
                // 1101 and 1901 always appear; 1102 and 1103 are added only once 1101 is unlocked.
                if (ShopUnlocks.checkUnlock(this.state, 1101, true))
                {
                    expanded3.add(1102);
                    expanded3.add(1103);
                }
                this.items = expanded3;
            }
            else if (this.filter == 5)
            {
                ArrayList<Integer> expanded4 = new ArrayList<>();
                // Theme items are shown with ids offset by 500, followed by 601 and 602. Example:
                // a theme id of 3 is listed as 503.
                int[] themeIds = ShopUnlocks.themeItemIds;
                int idx = 0;
                while (idx < themeIds.length)
                {
                    expanded4.add(themeIds[idx] + 500);
                    idx++;
                }
                int extra = 1;
                while (extra <= 2)
                {
                    expanded4.add(extra + 600);
                    extra++;
                }
                this.items = expanded4;
            }
            else if (this.filter == 12)
            {
                ArrayList expanded5 = new ArrayList();
                expanded5.add(1202);
                // Tab 12 lists 1202 first and then every id that expandItemIds returns for tab 13.
                expanded5.addAll(ShopUnlocks.expandItemIds(13));
                this.items = expanded5;
            }
            else if (this.filter == 2)
            {
                ArrayList expanded = new ArrayList();
                expanded.add(206);
                // Example: if expandItemIds(2) returns 206, 207 and 219 and the flag for 207 is
                // not set, the list becomes 206, 219.
                ArrayList cardItems = ShopUnlocks.expandItemIds(this.filter);
                int cardCount = cardItems.size();
                int idx = 0;
                while (idx < cardCount)
                {
                    Object value = cardItems.get(idx);
                    idx++;
                    Integer cardId = (Integer)value;
                    int id = cardId;
                    // 206 is already first; cards 207..218 only show once their flag is set
                    if (id == 206 || id >= 207 && id <= 218 && !this.state.checkFlag(id))
                        continue;
                    expanded.add(cardId);
                }
                this.items = expanded;
            }
            else
            {
                // Every other tab takes expandItemIds' list as is, and that list is the one
                // filtered below.
                this.items = ShopUnlocks.expandItemIds(this.filter);
            }

            // Walks backwards so remove(idx) only shifts entries that were already checked. Only
            // ids found among the first 21 entries of shopItemIds are tested; any other id is
            // kept.
            int size = this.items.size();
            int idx = size - 1;
            while (idx >= 0)
            {
                int value = ((Integer)this.items.get(idx)).intValue();
                int[] itemIds = ShopUnlocks.shopItemIds;
                int j = 0;
                while (j < 21)
                {
                    if (itemIds[j] == value)
                    {
                        if (!ShopUnlocks.isAvailable(this.state, (Integer)this.items.get(idx)))
                            this.items.remove(idx);
                        break;
                    }
                    j++;
                }
                idx--;
            }
        }
        // Called in both cases, so a MIN_VALUE filter still makes RecyclerView rebind the current
        // list.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index)
    {
        ItemViewHolder iholder = (ItemViewHolder)holder;
        int itemId = ((Integer)this.items.get(index)).intValue();
        View itemView = iholder.itemView;
        TextView subtitle = iholder.subtitleView;
        Context context = itemView.getContext();
        ViewGroup imageArea = iholder.container;
        // Recycled holders still hold the previous row's preview, so it is removed before the new
        // one is added.
        imageArea.removeAllViews();
        View preview = ColorHelper.createPreview(context, itemId, false);
        FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(-1, -1);
        imageArea.addView(preview, previewParams);
        iholder.titleView.setText(ShopUnlocks.describeItem(context, itemId));
        CoupleDatabase st = this.state;
        boolean unlocked = ShopUnlocks.checkUnlock(st, itemId, true);
        // Example: id 1601 gives tab 16, which always shows the coming-soon text before any unlock
        // check.
        int tab = itemId / 100;
        if (tab == 16)
        {
            subtitle.setText(R.string.shop_coming_soon);
        }
        else if (ShopUnlocks.isConditionMet(st, itemId))
        {
            subtitle.setText(R.string.shop_using);
        }
        else if (unlocked)
        {
            subtitle.setText(R.string.shop_owned);
        }
        else
        {
            String subText;
            // Tab 5 items unlock by condition: the condition's own title if one exists, otherwise
            // the open-days text filled with the item's threshold.
            if (tab == 5)
            {
                if (ShopUnlocks.getConditionTitle(itemId) != 0)
                    subText = context.getString(ShopUnlocks.getConditionTitle(itemId));
                else 
                    subText = context.getString(R.string.shop_title_open_days, new Object[] { ShopUnlocks.getThreshold(itemId) });
                subtitle.setText(subText);
            }
            else
            {
                // Other locked items show ad progress against a target of 1, such as the progress
                // label followed by 1/1, or the watch-to-unlock text when nothing has been
                // counted.
                int adCount = st.getFlagCount(itemId);
                if (adCount > 0)
                    subText = context.getString(R.string.progress_cnt) + " " + adCount + "/" + 1;
                else
                    subText = context.getString(R.string.shop_watch_unlock, new Object[] { 1 });
                subtitle.setText(subText);
            }
        }
        iholder.itemView.setOnClickListener(new com.google.android.exoplayer2.ui.s_2(this, itemId, 8));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        LinearLayout container = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL, and -1 and -2 in the layout params below are MATCH_PARENT
        // and WRAP_CONTENT.
        container.setOrientation(1);
        RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(-1, -2);
        int px = dpToPx(context, 6);
        itemParams.setMargins(px, px, px, px);
        container.setLayoutParams(itemParams);
        int padH = dpToPx(context, 10);
        int padV = dpToPx(context, 12);
        // 10 dp on the left, top and right, and 12 dp at the bottom under the subtitle.
        container.setPadding(padH, padH, padH, padV);
        boolean darkMode = AppUtils.isDarkTheme(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(darkMode ? 0xFF292833 : -1);
        bg.setCornerRadius(dpToPx(context, 18));
        container.setBackground(bg);

        FrameLayout imageArea  = new FrameLayout(context);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(-1, dpToPx(context, 132));
        container.addView(imageArea, imgParams);

        TextView title = new TextView(context);
        title.setTextSize(14f);
        title.setTextColor(darkMode ? Color.WHITE : 0xFF292331);
        // 17 is Gravity.CENTER, horizontal and vertical centring combined.
        title.setGravity(17);
        title.setMinHeight(dpToPx(context, 48));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        container.addView(title, titleParams);

        TextView subtitle = new TextView(context);
        subtitle.setTextSize(12f);
        subtitle.setGravity(17);
        subtitle.setTextColor(darkMode ? 0xFFFFB0CB : 0xFFA13462);
        int vpad = dpToPx(context, 8);
        subtitle.setPadding(0, vpad, 0, vpad);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(-1, -2);
        container.addView(subtitle, subParams);

        // The holder keeps direct references to the preview area and both texts, so binding needs
        // no view lookups.
        return new ItemViewHolder(container, imageArea, title, subtitle);
    }
}
