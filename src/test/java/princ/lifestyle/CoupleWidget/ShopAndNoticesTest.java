/*
 * Robolectric tests for the theme shop and the notices screen, each building its own activity on a
 * fresh application. The shop test taps a locked theme card once per required ad and finishes each
 * ad through the offer dialog's pending holder. It checks the counter after each ad, then taps the
 * unlocked card to apply the theme. The title test checks that an unmet condition gives a toast
 * and records nothing. The notices test seeds the notice app's Firestore, then checks the list's
 * order and that a row opens its HTML page.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import app.couple.ui.AdBlockChecker;
import app.couple.ui.AnimationCache;
import app.couple.ui.AppUtils;
import app.couple.ui.CardHolder;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;

/** The theme shop's unlock by rewarded ads and applying the theme; the notices of the notice database. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndNoticesTest {
    private Application app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so no test sees the cache state left by the one before it.
        CoupleDatabase.resetCache();
    }

    @Test
    public void counterReachingItsNumberUnlocksTheThemeAndApplyingItColoursTheShop() {
        ThemeShopActivity shop = Robolectric.buildActivity(ThemeShopActivity.class).setup().get();
        ColorTheme theme = DateFormatter.getTheme(3);
        CoupleDatabase store = new CoupleDatabase(app);

        // A locked card offers the ad; each watched ad counts once toward theme.variant (2).
        for (int watched = 1; watched <= theme.variant; watched++) {
            card(shop, theme).container.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AnimationCache offer = (AnimationCache) shop.getSupportFragmentManager().findFragmentByTag("LoveCardDialog");
            // Calling onDone directly plays out the ad's completion without showing an ad; the
            // three-second idle lets posted work finish before the counter is read.
            offer.pendingHolder.onDone();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(watched, store.getCounterFlag(theme.id));
            // Dismissing here means the next round's lookup by tag finds the dialog that round
            // opens.
            offer.dismissAllowingStateLoss();
        }
        // 8 is View.GONE: once the counter reaches theme.variant, the card's lock badge is gone.
        assertEquals(8, card(shop, theme).badge.getVisibility());

        // The unlocked card applies the theme: flag 2999 and the shop in its colours.
        card(shop, theme).container.performClick();
        // The -1 default means an unset flag fails this check, rather than passing by chance.
        assertEquals(theme.id, store.getFlag(2999, -1));
        assertEquals(theme.startColor, ((ColorDrawable) shop.rootView.getBackground()).getColor());
        assertEquals(theme.id, AppUtils.loadTheme(app).id);
    }

    @Test
    public void aTitleOfAConditionShowsItsConditionAndPlaysNoAd() {
        ThemeShopActivity shop = Robolectric.buildActivity(ThemeShopActivity.class).setup().get();
        // Profile -> Titles: "Write a love story" (522), not met yet.
        shop.tabsLayout.getChildAt(2).performClick();
        shop.groupsLayout.getChildAt(1).performClick();
        // measure(0, 0) is an unspecified spec; the 20000-pixel-tall layout binds rows far down
        // the grid, so the holder lookup below does not come back null.
        shop.themeRecycler.measure(0, 0);
        shop.themeRecycler.layout(0, 0, 1080, 20000);
        // The row is found by its place in the adapter's items; if 522 were absent, indexOf gives
        // -1 and the lookup returns null.
        shop.themeRecycler.findViewHolderForAdapterPosition(shop.productAdapter.items.indexOf(522)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(app.getString(R.string.shop_title_cond_lovestory), ShadowToast.getTextOfLatestToast());
        assertFalse(shop.adInProgress);
        assertEquals(0, new CoupleDatabase(app).getFlagCount(522));
    }

    @Test
    public void noticesOfTheNoticeDatabaseAreListedAndOpen() {
        FirebaseFirestore notices = FirebaseFirestore.getInstance(AdBlockChecker.getNoticeApp(app));
        notices.collection("notice_en").document("update").set(notice("<p>Version 2</p>", 2000L));
        notices.collection("notice_en").document("guide").set(notice("<p>How to</p>", 1000L));
        // Under the default English locale, only the notice_en documents are expected in the list;
        // a Korean row would make the count eight.
        notices.collection("notice_ko").document("update").set(notice("<p>버전</p>", 3000L));

        CommunicationActivity screen = Robolectric.buildActivity(CommunicationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.ListView02);
        // The two notices in lastTime order, then the five fixed rows.
        assertEquals(7, list.getAdapter().getCount());
        // Guide (lastTime 1000) comes before update (2000), so rows run in ascending time.
        assertEquals(app.getString(R.string.guide), row(list, 0));
        assertEquals(app.getString(R.string.n_update), row(list, 1));
        assertEquals(app.getString(R.string.app_share), row(list, 3));

        // Taps position 1, the update notice, with no view and id 1.
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PRHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("<p>Version 2</p>", page.getStringExtra("html"));
        assertNull(page.getStringExtra("link"));
    }

    private static HashMap<String, Object> notice(String html, long seconds) {
        HashMap<String, Object> doc = new HashMap<>();
        doc.put("html", html);
        // Timestamp takes a Date in milliseconds, so 2000 seconds becomes 2,000,000 ms.
        doc.put("lastTime", new Timestamp(new Date(seconds * 1000L)));
        return doc;
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView3)).getText().toString();
    }

    /** The bound card of a theme in the shop's grid (the themes group is shown first). */
    private static CardHolder card(ThemeShopActivity shop, ColorTheme theme) {
        shop.themeRecycler.measure(0, 0);
        shop.themeRecycler.layout(0, 0, 1080, 20000);
        // Because the themes group is shown first, a theme's adapter position equals its id; for
        // example, theme 3 sits at position 3.
        return (CardHolder) shop.themeRecycler.findViewHolderForAdapterPosition(theme.id);
    }
}
