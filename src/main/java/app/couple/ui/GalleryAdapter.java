/*
 * Backs the premium gallery grid with a fixed list built once in the constructor: nine default
 * images, then one entry per color theme, then twelve bitmask-unlocked entries. Each entry's index
 * field holds its kind, and textColor holds the drawable resource that Glide loads. Binding
 * chooses the lock overlay and click listener by kind. Color themes read their unlock state from
 * the database at bind time, while masked entries test a flag read once at construction. Cards get
 * a fixed height of cardHeight, and their Glide loads are cleared on recycle.
 */
package app.couple.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;
import princ.lifestyle.CoupleWidget.R;
import com.bumptech.glide.Glide;

// 프리미엄 갤러리 어댑터
public final class GalleryAdapter extends RecyclerView.Adapter<PaneViewHolder> {

    /**
     * The order is fixed at construction. Binding branches on each item's index field, not on its
     * position.
     */
    public final ArrayList<ThemeStyle2> items = new ArrayList<>();
    public final PremiumGalleryActivity activity;
    public final CoupleDatabase prefs;
    public final int cardHeight;
    public final PremiumGalleryActivity owner;
    /**
     * Unlock bitmask read once in the constructor, where bit i unlocks masked item i. Because the
     * field is final, later changes to the stored flag are not seen by this adapter instance.
     */
    public final int purchased;

    public GalleryAdapter(PremiumGalleryActivity activity, CoupleDatabase prefs, int cardHeight, PremiumGalleryActivity owner) {
        this.activity = activity;
        this.prefs = prefs;
        this.cardHeight = cardHeight;
        this.owner = owner;

        // 기본 이미지 (0-8)
        for (int i = 0; i <= 8; i++) {
            ThemeStyle2 item = new ThemeStyle2();
            // Image 0 gets kind 0 and images 1 to 8 get kind 1. Both kinds fall into the unlocked
            // branch of onBindViewHolder.
            item.index = (i == 0) ? 0 : 1;
            item.count = i;
            item.textColor = PremiumGalleryActivity.getDefaultImageRes(i);
            items.add(item);
        }

        // 컬러 테마 (type 2)
        ArrayList<ColorTheme> themes = DateFormatter.getColorThemes();
        for (ColorTheme t : themes) {
            ThemeStyle2 item = new ThemeStyle2();
            item.index = 2;
            item.theme = t;
            // The theme's name is resolved as a drawable name in this package, and getIdentifier
            // yields 0 when no drawable matches.
            item.textColor = activity.getResources().getIdentifier(
                    t.name, "drawable", activity.getPackageName());
            items.add(item);
        }

        // 비트마스크로 잠금 해제되는 항목 (type 3)
        String[] premiumIds = CoupleDatabase.LANGUAGE_CODES;
        // With the default of 0, every masked item binds as locked.
        purchased = prefs.getFlag(5226, 0);
        for (int i = 0; i < 12; i++) {
            ThemeStyle2 item = new ThemeStyle2();
            item.index = 3;
            item.accentColor = i;
            item.textColor = GameRingDialog.getThumbRes(i);
            items.add(item);
        }
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public PaneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_premium_card, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The card fills its column's width, while its height is fixed to cardHeight.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 카드 width
        lp.height = cardHeight;
        view.setLayoutParams(lp);

        PaneViewHolder holder = new PaneViewHolder(view);
        holder.container = view.findViewById(R.id.cardRoot);
        holder.icon = view.findViewById(R.id.imgPreview);
        holder.badge = view.findViewById(R.id.lockDim);
        holder.badgeIcon = view.findViewById(R.id.imgLock);
        return holder;
    }

    @Override
    public void onBindViewHolder(PaneViewHolder holder, int position) {
        ThemeStyle2 item = items.get(position);
        final View container = holder.container;
        final ImageView img = holder.icon;
        final ImageView ivLockIcon = holder.badgeIcon;
        final View vLockDim = holder.badge;

        Glide.with(activity)
                .load(item.textColor)
                .override(cardHeight, cardHeight) // 이미지 로딩 사이즈만 cardHeight(1:1 비율)로 유지
                .centerCrop()
                .into(img);

        if (item.index == 2) {
            // 컬러 테마
            ColorTheme t = item.theme;
            // A theme unlocks once its stored counter reaches the theme's variant. For example,
            // counter 3 with variant 3 unlocks, and counter 2 stays locked.
            boolean unlocked = prefs.getCounterFlag(t.id) >= t.variant;
            vLockDim.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            ivLockIcon.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            container.setOnClickListener(new ThemeOptionClickListener(this, unlocked, t));
        } else if (item.index == 3) {
            int mask = 1;
            int matVal = item.accentColor;
            int treeMask = purchased;
            // Example: purchased 5 (binary 101) unlocks items 0 and 2, while item 1 tests mask 2
            // and stays locked.
            boolean unlocked = (treeMask & (mask << matVal)) != 0;
            vLockDim.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            ivLockIcon.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            container.setOnClickListener(new PremiumTreeClickListener(this, unlocked, matVal));
        } else {
            // Default images never show the dim layer or the lock icon.
            vLockDim.setVisibility(View.GONE);
            ivLockIcon.setVisibility(View.GONE);
            container.setOnClickListener(new g0_2(13, this, item));
        }
    }

    @Override
    public void onViewRecycled(PaneViewHolder holder) {
        // Clearing cancels any pending load into the reused ImageView, so an earlier item's image
        // cannot land in a rebound card.
        Glide.with(activity).clear(holder.icon);
    }
}
