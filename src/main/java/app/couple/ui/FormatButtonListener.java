/*
 * Handles a tap on one format-bar button, picked by role: the four style buttons and two list
 * buttons toggle through FormatToolbar, while size, highlight and sticker open pickers. The size
 * menu hands its choice to StyleMenuListener and the highlight swatches to
 * EditorSelectionListener. insertSticker edits the text itself, with host.applyingFormat set so
 * the editor's text watcher ignores that edit, then refreshes the buttons.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spanned;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

/**
 * The buttons of the story and memory editors' format bar; role picks the button: 0 sticker, 1
 * highlight, 2 bold, 3 italic, 4 underline, 5 strikethrough, 6 numbered list, 7 bullet list, 8 size.
 */
public final class FormatButtonListener implements View.OnClickListener {
    /** A press on the highlight button held at least this long picks the block highlight. */
    public static final long BLOCK_PRESS_MS = 500L;

    public final FormatToolbar host;
    public final int role;

    public FormatButtonListener(FormatToolbar host, int role) {
        this.host = host;
        this.role = role;
    }

    @Override
    public void onClick(View view) {
        switch (role) {
            case 0:
                showStickers();
                break;
            case 1:
                // io.bidmachine.iab.mraid.b0_2 keeps the time the button was pressed.
                showHighlights(SystemClock.uptimeMillis() - host.lastTapTime >= BLOCK_PRESS_MS);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // Roles 2 to 5 become style types 0 to 3, so underline (role 4) is type 2.
                FormatToolbar.toggleStyle(host, role - 2);
                break;
            case 6:
                // List kind 1 is numbered and kind 2 is bullet.
                FormatToolbar.toggleList(host, 1);
                break;
            case 7:
                FormatToolbar.toggleList(host, 2);
                break;
            // Role 8 lands here, as does any role not matched above.
            default:
                showSizes();
                break;
        }
    }

    /** A size for the selected text, or for the text typed next at the caret. */
    public final void showSizes() {
        PopupMenu menu = new PopupMenu(host.activity, host.sizeButton);
        for (int i = 0; i < DateFormatter.fontSizes.length; i++) {
            // Each item's id and order are its index i in fontSizes, and its title is the size
            // itself.
            menu.getMenu().add(0, i, i, String.valueOf(DateFormatter.fontSizes[i]));
        }
        menu.setOnMenuItemClickListener(new StyleMenuListener(host));
        menu.show();
    }

    /** The four highlight colours and "none" under the highlight button. */
    public final void showHighlights(boolean block) {
        Context context = host.activity;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Eight density-independent pixels in screen pixels: at density 2.5 this gives 20 px.
        int pad = (int) (8 * density);
        row.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(12 * density);
        // At least 1 px, so the border still shows at densities below 1.
        background.setStroke(Math.max(1, (int) density), 0x33000000);
        row.setBackground(background);
        PopupWindow popup = new PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        EditorSelectionListener selection = new EditorSelectionListener(host);
        int size = (int) (28 * density);
        // The loop runs one past the colour count, so four colours give five swatches, values 0 to
        // 4.
        for (int value = 0; value <= DateFormatter.highlightColors.length; value++) {
            ImageView swatch = new ImageView(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Value 0 clears the highlight; 1 to 4 are the colours.
            dot.setColor(value == 0 ? 0x00000000 : DateFormatter.highlightColors[value - 1] | 0xFF000000);
            dot.setStroke(Math.max(1, (int) density), 0xFF8A8A8A);
            swatch.setImageDrawable(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(pad / 2, 0, pad / 2, 0);
            row.addView(swatch, lp);
            // A final copy of the loop value for the click lambda.
            final int chosen = value;
            swatch.setOnClickListener(v -> {
                popup.dismiss();
                selection.applySpan(chosen, block);
            });
        }
        // The host keeps the open popup, and the dismiss listener reports when it closes.
        host.colorPopup = popup;
        popup.setOnDismissListener(new DismissTimeListener(host));
        popup.showAsDropDown(host.highlightButton);
    }

    /** The stickers of the text (card codes 10100 to 10147); the chosen one goes in at the caret. */
    public final void showStickers() {
        Context context = host.activity;
        int count = CardImageUtils.ROW_LIMITS[1];
        GridView grid = new GridView(context);
        grid.setNumColumns(6);
        int[] codes = new int[count];
        // The codes run from 10100 up to 10100 + count - 1, one per grid cell.
        for (int i = 0; i < count; i++) codes[i] = 10100 + i;
        int cell = (int) (48 * context.getResources().getDisplayMetrics().density);
        grid.setAdapter(new android.widget.BaseAdapter() {
            @Override
            public int getCount() { return codes.length; }

            @Override
            public Object getItem(int position) { return codes[position]; }

            @Override
            public long getItemId(int position) { return codes[position]; }

            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // A recycled ImageView is reused, but its layout params and image are set again
                // each time.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                image.setLayoutParams(new android.widget.AbsListView.LayoutParams(cell, cell));
                image.setImageResource(CardImageUtils.getCardDrawableId(context, codes[position]));
                return image;
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(context).setView(grid).create();
        grid.setOnItemClickListener((parent, v, position, id) -> {
            dialog.dismiss();
            insertSticker(codes[position]);
        });
        dialog.show();
    }

    public final void insertSticker(int code) {
        Editable ed = host.editor.getText();
        if (ed == null) return;
        // The selection can run backwards, so min and max put its ends in order.
        int ss = Math.min(host.editor.getSelectionStart(), host.editor.getSelectionEnd());
        int se = Math.max(host.editor.getSelectionStart(), host.editor.getSelectionEnd());
        // With no selection the sticker goes at the end of the text.
        if (ss < 0) ss = se = ed.length();
        int px = CardImageUtils.getIconPixelSize(host.activity, 0);
        // EditorTextWatcher returns early while this flag is set, so the replace and line-break
        // edits below get no pending styles or list handling; finally clears it even if an edit
        // throws.
        host.applyingFormat = true;
        try {
            // One U+FFFC character carries the image span. A selection 3 to 7 becomes one
            // character at 3, the span covers 3 to 4 and the caret goes to 4.
            ed.replace(ss, se, "\uFFFC");
            ed.setSpan(CardImageUtils.loadCardDrawable(host.activity, code, ss, ss + 1, px), ss, ss + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            host.editor.setSelection(Math.min(ss + 1, ed.length()));
            // A sticker stands on a line of its own.
            FormatToolbar.normalizeLineBreaks(host, ed);
        } finally {
            host.applyingFormat = false;
        }
        // The buttons are refreshed only after the flag is cleared.
        host.refreshButtons();
    }
}
