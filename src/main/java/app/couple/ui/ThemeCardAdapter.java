/*
 * Shows the theme shop's themes as cards in a RecyclerView. The theme list is read once at
 * construction, and each theme's preview drawable id is looked up by name into a parallel array.
 * Binding loads the preview with Glide and compares the theme's counter in CoupleDatabase with its
 * required value to show progress or a lock. It also marks the selected theme and attaches
 * ThemeItemClickListener with action 0 to the card and action 1 to the preview icon. Recycling
 * clears the Glide load.
 */
package app.couple.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class ThemeCardAdapter extends RecyclerView.Adapter<CardHolder> {
    public final ThemeShopActivity activity;
    public final CoupleDatabase gameData;
    /**
     * Read once. drawableIds is indexed by the same positions, so this list must keep its size and
     * order after construction.
     */
    public final ArrayList themes = DateFormatter.getThemeList();
    public final int previewWidth;
    public final ThemeShopActivity context;
    public final int[] drawableIds;

    public ThemeCardAdapter(ThemeShopActivity themeShopActivity, CoupleDatabase coupleDatabase, int previewWidth, ThemeShopActivity shopActivity) {
        this.activity = themeShopActivity;
        this.gameData = coupleDatabase;
        this.previewWidth = previewWidth;
        this.context = shopActivity;
        this.drawableIds = new int[this.themes.size()];
        for (int index = 0; index < this.themes.size(); index++) {
            // getIdentifier returns 0 when no drawable has that name, and binding then skips the
            // image load.
            this.drawableIds[index] = themeShopActivity.getResources().getIdentifier(((ColorTheme) this.themes.get(index)).name, "drawable", themeShopActivity.getPackageName());
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.themes.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final CardHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewInflate = LayoutInflater.from(this.activity).inflate(R.layout.item_theme_card, viewGroup, false);
        CardHolder cardHolder = new CardHolder(viewInflate);
        cardHolder.container = viewInflate.findViewById(R.id.cardRoot);
        CardView cardView = (CardView) viewInflate.findViewById(R.id.cardView);
        cardHolder.image = (ImageView) viewInflate.findViewById(R.id.imgPreview);
        cardHolder.overlay = viewInflate.findViewById(R.id.lockDim);
        cardHolder.badge = (ImageView) viewInflate.findViewById(R.id.imgLock);
        cardHolder.title = (TextView) viewInflate.findViewById(R.id.txtProgress);
        cardHolder.icon1 = (ImageView) viewInflate.findViewById(R.id.imgSelected);
        cardHolder.icon2 = (ImageView) viewInflate.findViewById(R.id.imgPlay);
        cardHolder.icon3 = (ImageView) viewInflate.findViewById(R.id.imgInteractive);
        cardHolder.icon4 = (ImageView) viewInflate.findViewById(R.id.imgPreviewIcon);
        return cardHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewRecycled(CardHolder cardHolder) {
        CardHolder holder = (CardHolder) cardHolder;
        RequestManager requestManager = Glide.with(this.activity);
        ImageView imageView = holder.image;
        requestManager.getClass();
        // Clears the image's Glide load when the holder is recycled, so a reused holder does not
        // get a late image from its previous position.
        requestManager.clear(imageView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(CardHolder cardHolder, int position) {
        CardHolder holder = cardHolder;
        ColorTheme colorTheme = (ColorTheme) this.themes.get(position);
        int drawableId = this.drawableIds[position];
        if (drawableId != 0) {
            ThemeShopActivity themeShopActivity = this.activity;
            int size = this.previewWidth;
            // A positive previewWidth decodes the preview as a square of that size; otherwise
            // Glide sizes it from the view.
            if (size > 0) {
                Glide.with(themeShopActivity).load(drawableId).override(size, size).centerCrop().into(holder.image);
            } else {
                Glide.with(themeShopActivity).load(drawableId).centerCrop().into(holder.image);
            }
        }
        int themeId = colorTheme.id;
        int required = colorTheme.variant;
        CoupleDatabase coupleDatabase = this.gameData;
        int counter = coupleDatabase.getCounterFlag(themeId);
        // For example, counter 3 with required 5 is locked: the title reads "3/5", and the dim
        // overlay and the lock badge show. At 5 or more, all three are GONE (8).
        boolean unlocked = counter >= required;
        // A theme counts as selected when its id equals CoupleDatabase.getNextSlot.
        boolean selected = coupleDatabase.getNextSlot() == colorTheme.id;
        if (unlocked) {
            holder.title.setVisibility(8);
        } else {
            holder.title.setVisibility(0);
            holder.title.setText(counter + "/" + required);
        }
        holder.overlay.setVisibility(unlocked ? 8 : 0);
        holder.badge.setVisibility(unlocked ? 8 : 0);
        // icon2 is VISIBLE by default and turned INVISIBLE (4) when the theme has no tag; icon3 is
        // always INVISIBLE here.
        holder.icon2.setVisibility(0);
        holder.icon3.setVisibility(4);
        if (colorTheme.tag == null) {
            holder.icon2.setVisibility(4);
        }
        holder.icon1.setVisibility(selected ? 0 : 8);
        // Both listeners get this adapter, the theme and the holder; action 0 is for the whole
        // card and action 1 for the preview icon.
        holder.container.setOnClickListener(new ThemeItemClickListener(this, colorTheme, holder, 0));
        holder.icon4.setOnClickListener(new ThemeItemClickListener(this, colorTheme, holder, 1));
    }
}
