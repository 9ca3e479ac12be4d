/*
 * Binds diary entries (OrderedEntry) to list rows. onCreateViewHolder builds a DiaryViewHolder,
 * wires its click, long-click and share listeners, and remembers the parent view. onBindViewHolder
 * sizes the entry's photo and loads it with Glide, then colours the row from the activity's
 * ColorTheme or from default resources. It also sets the text, the date and the share button's
 * visibility, and shows the entry's sticker. loadItems starts a background LoadItemsTask for more
 * entries, guarded by the loading and loaded flags.
 */
package app.couple.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import loader.LoadItemsTask;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

public final class DiaryListAdapter extends RecyclerView.Adapter {
    public MainActivity activity;
    public ArrayList extraItems;
    public int fallbackHeight;
    public int fallbackWidth;
    public HashMap stickerMap;
    public ArrayList items;
    /**
     * Together with loading, this gates loadItems: while either flag is true, a call only fires
     * its callback.
     */
    public boolean loaded;
    public boolean loading;
    public long lastUpdateTime;
    public boolean selectionMode;
    public boolean showShareButton;
    public int pageIndex;
    public int spanCount;
    public int stickerSize;
    public ViewGroup parentView;
    public ProgressReporter imageConfig;

    /**
     * Returns at once through callback.onDone() when a load is running or everything is loaded.
     * Otherwise it marks loading and hands the current pageIndex and the callback to a
     * LoadItemsTask on a new thread, so the caller is not blocked.
     */
    public final void loadItems(ActionCallback2 callback) {
        if (this.loading || this.loaded) {
            callback.onDone();
            return;
        }
        this.loading = true;
        int loadPage = this.pageIndex;
        int batchSize = this.items.size() / this.spanCount;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new LoadItemsTask(this, loadPage, callback));
        worker.start();
    }

    @Override
    public final int getItemCount() { return this.items.size(); }

    /**
     * Uses the entry's state as its stable id when state is zero or more, and falls back to
     * priority otherwise; state 7 gives 7, while state -1 with priority 42 gives 42.
     */
    @Override
    public final long getItemId(int pos) {
        OrderedEntry port = (OrderedEntry) this.items.get(pos);
        if (port.state >= 0) return port.state;
        return port.priority;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        DiaryViewHolder holder = (DiaryViewHolder) h;
        int width = this.fallbackWidth;
        MainActivity act = this.activity;
        OrderedEntry item = (OrderedEntry) this.items.get(position);
        String note = item.note;
        // Entries without an image file name collapse the photo to zero height and clear it, so
        // the text can take up to 22 lines.
        if (note == null || note.isEmpty()) {
            TextView content = holder.contentText;
            ImageView img = holder.photo;
            content.setMaxLines(22);
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            lp.height = 0;
            img.setLayoutParams(lp);
            img.setImageBitmap(null);
        } else {
            ImageView photo = holder.photo;
            TextView content = holder.contentText;
            ViewGroup.LayoutParams lp = photo.getLayoutParams();
            ViewGroup parent = this.parentView;
            // Once the list has been laid out, the parent's real width replaces fallbackWidth;
            // before that, the fallback dimensions are used.
            if (parent != null && parent.getWidth() > 0) {
                width = this.parentView.getWidth();
            }
            int defaultH = this.fallbackHeight;
            int altH = width * 2 / 3;
            // The height base is fallbackHeight while the width is still fallbackWidth, and two
            // thirds of the width otherwise. With a width of 900, h2 is 600: sortDirection 1 gives
            // a 600 photo and 10 text lines, 2 gives 900 and 8 lines, and any other value gives
            // 1200 and 6 lines.
            int h2 = width == this.fallbackWidth ? defaultH : altH;
            int dir = item.sortDirection;
            if (dir == 1) {
                lp.height = h2;
                content.setMaxLines(10);
            } else if (dir == 2) {
                lp.height = width;
                content.setMaxLines(8);
            } else {
                lp.height = h2 * 2;
                content.setMaxLines(6);
            }
            photo.setLayoutParams(lp);
            ColorTheme theme = act.theme;
            // The placeholder and error drawables depend only on the theme, so they are rebuilt
            // only when the holder has none yet or the activity's theme reference has changed.
            if (!holder.themeBound || holder.boundTheme != theme) {
                holder.themeBound = true;
                holder.boundTheme = theme;
                holder.placeholder = AppUtils.createPlaceholder(act, theme, 0.0f, 0);
                holder.errorImage = AppUtils.createErrorImage(act, theme, 0.0f, 0);
            }
            // note is a file name relative to the app's private files directory. Glide shows the
            // placeholder while loading and the error image on failure, then cross-fades the photo
            // in.
            File imgFile = new File(act.getFilesDir(), item.note);
            RequestBuilder<Drawable> req = Glide.with(holder.itemView).load(imgFile);
            req = req.placeholder(holder.placeholder);
            req = req.error(holder.errorImage);
            req = req.transition(DrawableTransitionOptions.withCrossFade());
            req.into(photo);
        }
        if (this.showShareButton) {
            ImageView share = holder.shareButton;
            AppUtils.setTintColor(share, "#ffffff");
        }
        ColorTheme theme = act.theme;
        // With no ColorTheme, the row uses resource colours, with a black background when
        // getThemeMode returns 3. A theme instead paints the background, text, date, share tint
        // and a 30% divider from its start, mid and end colours.
        if (theme == null) {
            if (AppUtils.getThemeMode(act) == 3) {
                View root = holder.container;
                root.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                View root = holder.container;
                root.setBackgroundColor(act.getColor(R.color.colorBackground));
            }
            TextView content = holder.contentText;
            TextView div = holder.divider;
            content.setTextColor(act.getColor(R.color.text_5555));
            holder.dateText.setTextColor(act.getColor(R.color.text_3333));
            ImageView share = holder.shareButton;
            AppUtils.setTint(share, act.getColor(R.color.black));
            div.setBackgroundColor(act.getColor(R.color.diaryDivider));
            div.setAlpha(1.0f);
        } else {
            View root = holder.container;
            TextView div = holder.divider;
            int startColor = theme.startColor;
            int midColor = theme.midColor;
            int endColor = theme.endColor;
            root.setBackgroundColor(startColor);
            holder.contentText.setTextColor(endColor);
            holder.dateText.setTextColor(midColor);
            ImageView share = holder.shareButton;
            AppUtils.setTint(share, midColor);
            div.setBackgroundColor(endColor);
            div.setAlpha(0.3f);
        }
        ImageView share = holder.shareButton;
        // 4 and 0 are View.INVISIBLE and View.VISIBLE. The share button and its parent stay
        // invisible, keeping their space, unless sharing is enabled and coupleMode is 1.
        int vis = 4;
        if (AppUtils.isShareEnabled(false) && AppUtils.coupleMode == 1) vis = 0;
        share.setVisibility(vis);
        ((View) share.getParent()).setVisibility(vis);
        TextView content = holder.contentText;
        content.setText(DateFormatter.formatText(content.getContext(), item.title, item.tag, false));
        holder.dateText.setText(AppUtils.formatDate(item.timestamp));
        ImageView stxBack = holder.stickerBack;
        ImageView stxFront = holder.stickerFront;
        int stxSize = this.stickerSize;
        DateSelection linked = null;
        // In coupleMode 1 the sticker comes from stickerMap, keyed by the item's priority as a
        // string. Otherwise it is the item's own owner record, unless that record's sticker (month) is
        // -1.
        if (AppUtils.coupleMode == 1) {
            linked = (DateSelection) this.stickerMap.get(String.valueOf(item.priority));
        } else if (item.owner != null && item.owner.month != -1) {
            linked = item.owner;
        }
        if (linked != null) {
            // Codes below 10000 are standard stickers, shown on the front view alone and tinted
            // with the record's year value. Codes from 10000 up show a tinted backing image under
            // an untinted extra sticker; for example, 10003 selects extraStickerResource(3).
            if (linked.month < 10000) {
                stxBack.setVisibility(4);
                stxFront.setVisibility(0);
                stxFront.setImageResource(AppUtils.stickerResource(linked.month));
                int stxColor = linked.year;
                AppUtils.setTint(stxFront, stxColor);
            } else {
                stxBack.setVisibility(0);
                stxBack.setImageResource(R.drawable.stiker_back);
                int stxColor = linked.year;
                AppUtils.setTint(stxBack, stxColor);
                stxFront.setColorFilter(null);
                stxFront.setVisibility(0);
                stxFront.setImageResource(AppUtils.extraStickerResource(linked.month - 10000));
            }
            // Both sticker views take the adapter's stickerSize height, whichever kind is shown.
            ViewGroup.LayoutParams lp2 = stxBack.getLayoutParams();
            lp2.height = stxSize;
            stxBack.setLayoutParams(lp2);
            ViewGroup.LayoutParams lp3 = stxFront.getLayoutParams();
            lp3.height = stxSize;
            stxFront.setLayoutParams(lp3);
        } else {
            stxBack.setVisibility(4);
            stxFront.setVisibility(4);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is kept so onBindViewHolder can size photos from its measured width.
        this.parentView = parent;
        View itemView = com.explorestack.protobuf.n5_2.g(parent, R.layout.diary_list_item, parent, false);
        DiaryViewHolder holder = new DiaryViewHolder(itemView);
        // Starting unbound makes the first bind build the placeholder and error drawables.
        holder.themeBound = false;
        holder.container = (RelativeLayout) itemView.findViewById(R.id.crl);
        holder.contentText = (TextView) itemView.findViewById(R.id.textView51);
        holder.dateText = (TextView) itemView.findViewById(R.id.textView53);
        holder.stickerBack = (ImageView) itemView.findViewById(R.id.imageView355);
        holder.stickerFront = (ImageView) itemView.findViewById(R.id.imageView35);
        holder.photo = (ImageView) itemView.findViewById(R.id.imageView48);
        holder.shareButton = (ImageView) itemView.findViewById(R.id.btnCoupleShare);
        holder.divider = (TextView) itemView.findViewById(R.id.textView98);
        holder.shareButton.setOnClickListener(new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2(5, this, holder));
        itemView.setOnClickListener(new ClickActionListener(0, this, holder));
        itemView.setOnLongClickListener(new LongClickHandler2(1, this, holder));
        return holder;
    }
}
