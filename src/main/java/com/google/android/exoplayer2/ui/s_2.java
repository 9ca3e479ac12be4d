package com.google.android.exoplayer2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.ItemViewHolder;
import app.couple.ui.ShopAdapter;
import app.couple.ui.ShopUnlocks;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

import app.couple.ui.CharacterApplyDialog;
import app.couple.ui.MemoryAdapter;
import app.couple.ui.MenuAdapter;
import app.couple.ui.MenuItem2;
import princ.lifestyle.CoupleWidget.FortuneDetailActivity;
import princ.lifestyle.CoupleWidget.FortuneHistoryActivity;
import app.couple.ui.AppUtils;
import app.couple.ui.EmojiIcons;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;

/**
 * The app's click listener on the index-th item of a list; the role picks the caller's list.
 */
public final class s_2 implements View.OnClickListener {
    public final Object owner;
    public final int index;
    public final int role;

    public s_2(Object owner, int index, int role) {
        this.owner = owner;
        this.index = index;
        this.role = role;
    }

    @Override
    public void onClick(View view) {
        switch (role) {
            case 8: {
                // A product of the theme shop (index: its item id). One not owned yet asks for its
                // rewarded ad ("shop_product"); an owned one is put in use, and a second tap puts the
                // default back: groups held by one flag take its number, titles the left partner's,
                // and shortcuts, hearts and the cat's clothes switch on and off one by one.
                ShopAdapter adapter = (ShopAdapter) owner;
                ThemeShopActivity shop = adapter.host.activity;
                CoupleDatabase store = adapter.state;
                int group = DateFormatter.k(index);
                if (group == 16) return;
                if (!ShopUnlocks.checkUnlock(store, index, true)) {
                    // No ad opens a title (5xx, ShopUnlocks.checkUnlock): it shows its condition as its card reads it.
                    if (index / 100 == 5) {
                        Toast.makeText(shop, ((ItemViewHolder) shop.themeRecycler.getChildViewHolder(view)).subtitleView.getText(),
                                Toast.LENGTH_SHORT).show();
                    } else if (!shop.adInProgress) {
                        shop.resetSelection();
                        shop.shopMode = index;
                        shop.initAds();
                    }
                    return;
                }
                boolean inUse = ShopUnlocks.isConditionMet(store, index);
                if (group == 15 || !DateFormatter.N(group)) {
                    store.setItemOn(index, !store.hasBalanceFlag(index));
                } else if (group == 5) {
                    store.setDualFlag(inUse ? 0 : DateFormatter.I(index), true);
                } else {
                    store.setFlag(CoupleDatabase.resolveFlagId(group, index), inUse ? 0 : DateFormatter.I(index));
                }
                shop.refreshAdapters();
                return;
            }
            case 4: {
                // A day of the fortune history (index: the day as yyyymmdd) opens that day's details.
                FortuneHistoryActivity activity = (FortuneHistoryActivity) owner;
                activity.startActivity(new Intent(activity, FortuneDetailActivity.class).putExtra("date", index));
                return;
            }
            case 2: {
                // A colour of the character dialog's grid.
                CharacterApplyDialog dialog = (CharacterApplyDialog) owner;
                dialog.colorIndex = index;
                dialog.updatePreview();
                return;
            }
            case 5: {
                // An icon of the memory category dialog's list.
                ((MemoryAdapter) owner).listener.onItemSelected(index);
                return;
            }
            case 6: {
                // A row of a bottom-sheet menu hands its action on.
                MenuAdapter adapter = (MenuAdapter) owner;
                adapter.listener.onItemSelected(((MenuItem2) adapter.items.get(index)).action);
                return;
            }
            case 3: {
                // An emotion of the memory editor's emotion popup becomes the memory's.
                FMAddItemActivity activity = (FMAddItemActivity) owner;
                activity.item.count = index;
                activity.emotionLottie.setAnimation(EmojiIcons.getEmojiName(activity.prefs, index) + ".lottie");
                // As the editor opens it: the blank emotion larger, the others scaled by their set.
                int set = activity.prefs.getFlag(5105, 0);
                float scale = index == 0 ? 1.4f : set == 2 ? 1.17f : set == 1 ? 1.15f : 1.0f;
                activity.emotionLottie.setScaleX(scale);
                activity.emotionLottie.setScaleY(scale);
                activity.tintLottie(activity.emotionLottie, index);
                activity.emotionLottie.playAnimation();
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                return;
            }
            default:
        }
    }
}
