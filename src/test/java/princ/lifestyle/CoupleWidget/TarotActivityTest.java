/*
 * Opens the tarot screen twice on the same day under Robolectric and checks that the card picked
 * first is stored and shown again. The first opening shows 22 cards, and tapping one writes
 * today's key under flag 5121's companion flag 5120, a packed card value under flag 5121, and a
 * Tarot row for today. The second opening hides the pick layout and shows the same card from that
 * stored state.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import app.couple.ui.CoupleDatabase;
import app.couple.ui.TarotCard;

/** The daily tarot: the card picked is today's card, kept and shown again the same day. */
@RunWith(RobolectricTestRunner.class)
public class TarotActivityTest {

    @Test
    public void pickedCardIsStoredAsTodaysAndShownAgainOnTheNextOpening() {
        // The card animations wait for the clock, so a delayed one does not keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // The controller is kept so the first screen can be destroyed before the second opens.
        ActivityController<TarotActivity> first = Robolectric.buildActivity(TarotActivity.class).setup();
        TarotActivity activity = first.get();
        LinearLayout cards = activity.findViewById(R.id.cardContainer);
        assertEquals(22, cards.getChildCount());
        // Taps the sixth card.
        cards.getChildAt(5).performClick();

        CoupleDatabase db = new CoupleDatabase(activity);
        int today = TarotCard.getTodayKey();
        assertEquals(today, db.getFlag(5120, 0));
        int packed = db.getFlag(5121, -1);
        // The packed value is card index × 2 + reversed, so 13 means card 6 reversed.
        TarotCard card = activity.cards.get(packed / 2);
        assertEquals(card.name, ((TextView) activity.findViewById(R.id.resultNameTv)).getText().toString());
        Cursor row = db.getReadableDatabase().rawQuery("SELECT cardIdx, reversed FROM Tarot WHERE date = ?",
                new String[]{String.valueOf(today)});
        assertTrue(row.moveToFirst());
        assertEquals(packed / 2, row.getInt(0));
        assertEquals(packed % 2, row.getInt(1));
        row.close();
        // Ends the first screen's lifecycle before the same day's second opening.
        first.pause().stop().destroy();

        TarotActivity again = Robolectric.buildActivity(TarotActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.pickLayout).getVisibility());
        assertEquals(card.name, ((TextView) again.findViewById(R.id.resultNameTv)).getText().toString());
        // Reopening leaves the stored pick unchanged.
        assertEquals(packed, db.getFlag(5121, -1));
    }
}
