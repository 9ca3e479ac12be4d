/*
 * Grid adapter, built from an AddLoveStoryActivity, in which each row fills five ImageViews, so
 * row r shows icons 5r to 5r+4. There are 27 rows normally and 30 when the ColorSlots iconMode
 * flag is set. That flag picks the row layout, the icon source and the CardSelectListener mode.
 * Each image is tagged with its icon index, and dark mode is read once when the adapter is built.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;
import princ.lifestyle.CoupleWidget.R;

public final class IconGridAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public boolean isDark = false;
    public final ColorSlots state;
    public IconGridAdapter(ColorSlots adSlotRenderer, AddLoveStoryActivity mainActivity) {
        state = adSlotRenderer;
        inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isDark = AppUtils.isDarkMode(mainActivity);
    }
    @Override
    public int getCount() { return state.iconMode ? 30 : 27; }
    @Override
    public long getItemId(int position) { return position; }
    @Override
    public Object getItem(int position) { return null; }
    @Override
    public int getViewTypeCount() { return 2; }
    /**
     * Each mode has its own view type, so after iconMode changes the grid does not recycle a row
     * inflated from the other layout.
     */
    @Override
    public int getItemViewType(int position) { return state.iconMode ? 1 : 0; }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses convertView when one is given; its layout matches because the view type follows
        // iconMode.
        if (view == null) {
            if (!state.iconMode) view = inflater.inflate(R.layout.icon_item, parent, false);
            else view = inflater.inflate(R.layout.icon_item2, parent, false);
        }
        int[] imageIds = new int[]{R.id.imageView28, R.id.imageView29, R.id.imageView30, R.id.imageView31, R.id.imageView32};
        if (!state.iconMode) {
            // The '_l' overlay images are looked up only in normal mode.
            int[] hid_imageIds = new int[]{R.id.imageView28_l, R.id.imageView29_l,
                    R.id.imageView30_l, R.id.imageView31_l, R.id.imageView32_l};
            for (int i = 0; i < 5; i++) {
                ImageView imageView = view.findViewById(imageIds[i]);
                ImageView hid_imageView = view.findViewById(hid_imageIds[i]);
                // e.g. row 3, slot 2 gives index 3*5+2 = 17.
                int imageIndex = position * 5 + i;
                imageView.setTag(imageIndex);
                // Overlays are hidden on every bind, so a recycled row never keeps one visible.
                hid_imageView.setVisibility(View.INVISIBLE);
                imageView.setOnClickListener(new CardSelectListener(this, 0));
                imageView.setImageResource(AppUtils.getIconRes(imageIndex));
            }
        } else {
            for (int i = 0; i < 5; i++) {
                ImageView imageView = view.findViewById(imageIds[i]);
                int imageIndex = position * 5 + i;
                imageView.setTag(imageIndex);
                imageView.setOnClickListener(new CardSelectListener(this, 1));
                imageView.setImageResource(AppUtils.getTintableIconRes(imageIndex));
                // The tint is set on every bind, so a recycled view never keeps a stale colour.
                if(isDark) AppUtils.setTintColor(imageView, Color.parseColor("#ffffff"));
                else AppUtils.setTintColor(imageView, Color.parseColor("#353535"));
            }
        }
        return view;
    }
}
