package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The sticker picker of DiaryViewActivity, shown at once: a frame sticker (id 10000 + icon, drawn
 * over the sticker background in the chosen colour) or a plain icon sticker (the icon in the chosen
 * colour), with the six colours DataMgr keeps (frame colours in flags 40-45, icon colours in
 * 80-85). OK hands the sticker, the colour's slot and the colour to the listener.
 */
public class StikerSelectPopup {

    public interface OnOkListener {
        void onSelect(int sticker, int place_id, int color);
    }

    private static final int[] COLOR_VIEWS = {R.id.imageView18, R.id.imageView19, R.id.imageView20,
            R.id.imageView21, R.id.imageView22, R.id.imageView27};
    private static final int[] ICON_VIEWS = {R.id.imageView28, R.id.imageView29, R.id.imageView30,
            R.id.imageView31, R.id.imageView32};
    private static final int[] MARK_VIEWS = {R.id.imageView28_l, R.id.imageView29_l, R.id.imageView30_l,
            R.id.imageView31_l, R.id.imageView32_l};
    private static final String[] ICON_DEFAULTS = {"#9d9d9d", "#f4558e", "#7c7ef8", "#a0e45c", "#d98944", "#3d3d3d"};

    final Activity mAct;
    final Dialog dialog;
    final int[] frameColors = new int[6];
    final int[] iconColors = new int[6];
    boolean bIconMode;
    int nSticker;
    int nColorSlot = 0;
    ImageView ivFrame, ivFrameIcon, ivIcon;
    final ImageView[] colorViews = new ImageView[6];

    public StikerSelectPopup(Activity act, int sticker_id, int color, OnOkListener listener) {
        mAct = act;
        DataMgr dataMgr = new DataMgr(act);
        for (int i = 0; i < 6; i++) {
            frameColors[i] = dataMgr.getFlagData(DataMgr.FLAG_ICON_COLOR1 + i, Color.WHITE);
            iconColors[i] = dataMgr.getFlagData(DataMgr.FLAG_STICKER_COLOR1 + i, Color.parseColor(ICON_DEFAULTS[i]));
        }
        // With no sticker yet the picker opens on frame sticker 60.
        nSticker = sticker_id == -1 ? 10060 : sticker_id;
        bIconMode = nSticker < 10000;
        int[] colors = bIconMode ? iconColors : frameColors;
        for (int i = 0; i < 6 && sticker_id != -1; i++) {
            if (colors[i] == color) {
                nColorSlot = i;
            }
        }

        dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOwnerActivity(act);
        dialog.setContentView(R.layout.stiker_select_popup);
        ivFrame = dialog.findViewById(R.id.imageView24);
        ivFrameIcon = dialog.findViewById(R.id.imageView25);
        ivIcon = dialog.findViewById(R.id.imageView255);
        dialog.findViewById(R.id.imageView27_1).setVisibility(View.INVISIBLE);
        dialog.findViewById(R.id.imageView23).setVisibility(View.INVISIBLE);
        for (int i = 0; i < 6; i++) {
            final int slot = i;
            colorViews[i] = dialog.findViewById(COLOR_VIEWS[i]);
            colorViews[i].setOnClickListener(v -> {
                nColorSlot = slot;
                showPreview();
            });
        }

        final ListView listView = dialog.findViewById(R.id.listView);
        final IconRows rows = new IconRows();
        listView.setAdapter(rows);
        TextView tvFrame = dialog.findViewById(R.id.textView46);
        TextView tvIcon = dialog.findViewById(R.id.textView47);
        tvFrame.setOnClickListener(v -> setMode(false, rows, tvFrame, tvIcon));
        tvIcon.setOnClickListener(v -> setMode(true, rows, tvFrame, tvIcon));
        dialog.findViewById(R.id.imageView26).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.imageView17).setOnClickListener(v -> {
            listener.onSelect(nSticker, nColorSlot, currentColor());
            dialog.dismiss();
        });
        setMode(bIconMode, rows, tvFrame, tvIcon);
        dialog.show();
    }

    int currentColor() {
        return (bIconMode ? iconColors : frameColors)[nColorSlot];
    }

    void setMode(boolean bIcon, IconRows rows, TextView tvFrame, TextView tvIcon) {
        if (bIcon != bIconMode) {
            // Switching the kind keeps the icon's number, in the other kind's ids.
            nSticker = bIcon ? nSticker - 10000 : nSticker + 10000;
            bIconMode = bIcon;
        }
        tvFrame.setBackgroundColor(mAct.getColor(bIcon ? R.color.colorStickerBG2 : R.color.stickerSelectColor));
        tvIcon.setBackgroundColor(mAct.getColor(bIcon ? R.color.stickerSelectColor : R.color.colorStickerBG2));
        rows.notifyDataSetChanged();
        showPreview();
    }

    void showPreview() {
        int[] colors = bIconMode ? iconColors : frameColors;
        for (int i = 0; i < 6; i++) {
            PR.setImageColorFilter(colorViews[i], colors[i]);
            colorViews[i].setAlpha(i == nColorSlot ? 1f : 0.5f);
        }
        ivFrame.setVisibility(bIconMode ? View.INVISIBLE : View.VISIBLE);
        ivFrameIcon.setVisibility(bIconMode ? View.INVISIBLE : View.VISIBLE);
        ivIcon.setVisibility(bIconMode ? View.VISIBLE : View.INVISIBLE);
        if (bIconMode) {
            ivIcon.setImageResource(PR.getStikerResId(nSticker));
            PR.setImageColorFilter(ivIcon, currentColor());
        } else {
            PR.setImageColorFilter(ivFrame, currentColor());
            ivFrameIcon.setImageResource(PR.getIconResId(false, nSticker - 10000));
        }
    }

    /** Five icons a row: 27 rows of frame stickers, 30 of icon stickers. */
    class IconRows extends BaseAdapter {
        @Override
        public int getCount() {
            return bIconMode ? 30 : 27;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return bIconMode ? 1 : 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(mAct).inflate(bIconMode ? R.layout.icon_item2 : R.layout.icon_item, parent, false);
            }
            for (int i = 0; i < 5; i++) {
                final int icon = position * 5 + i;
                ImageView iv = view.findViewById(ICON_VIEWS[i]);
                if (!bIconMode) {
                    view.findViewById(MARK_VIEWS[i]).setVisibility(View.INVISIBLE);
                }
                iv.setImageResource(bIconMode ? PR.getIconResId(false, icon) : PR.getIconResId(true, icon));
                iv.setOnClickListener(v -> {
                    nSticker = bIconMode ? icon : icon + 10000;
                    showPreview();
                });
            }
            return view;
        }
    }
}
