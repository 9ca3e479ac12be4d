/*
 * Holds one tarot card's name, keywords and its upright and reversed readings, each with a line, a
 * text and a luck value that defaults to 3. loadCards parses the language-specific asset
 * tarot_db_<lang>.json into a list of these cards. getMajorArcanaResId looks up a card image by
 * its zero-padded index. getTodayKey and formatDate convert between calendar dates and an integer
 * yyyyMMdd key.
 */
package app.couple.ui;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tarot card with both orientations.
 */
public final class TarotCard {

    public String   name         = "";
    public String[] keywords     = null;
    public String   upLine       = "";
    public String   upText       = "";
    public int      upLuck       = 3;
    public String   reversedLine = "";
    public String   reversedText = "";
    public int      reversedLuck = 3;

    /** Major Arcana drawable id, or 0 if not found. */
    public static int getMajorArcanaResId(Context c, int index) {
        // getIdentifier returns 0 when no drawable matches, and index 7 looks up tarot_major_07
        // while 12 looks up tarot_major_12.
        return c.getResources().getIdentifier(
                String.format("tarot_major_%02d", index),
                "drawable", c.getPackageName());
    }

    /** Luck value for the given orientation. */
    public int getLuck(boolean reversed) {
        return reversed ? reversedLuck : upLuck;
    }

    /** Formats a yyyyMMdd key as a date string. */
    public static String formatDate(int yyyyMMdd) {
        Calendar c = Calendar.getInstance();
        // Division splits the key into year, month and day digits, and 1 is subtracted because
        // Calendar months are 0-based.
        c.set(yyyyMMdd / 10000,
              (yyyyMMdd / 100) % 100 - 1,
               yyyyMMdd % 100, 0, 0, 0);
        // Calendar.getInstance() starts from the current time and set() leaves milliseconds
        // untouched, so they are cleared here for an exact midnight.
        c.set(Calendar.MILLISECOND, 0);
        return AppUtils.formatCalendar(c, false);
    }

    /** Load the per-language JSON from assets. Returns an empty list on any error. */
    public static ArrayList<TarotCard> loadCards(Context context) {
        ArrayList<TarotCard> cards = new ArrayList<TarotCard>();
        // A null context yields an empty list instead of throwing.
        if (context == null) {
            return cards;
        }

        InputStream is = null;
        BufferedReader reader = null;

        try {
            String lang = CoupleDatabase.getSupportedLanguage();
            // The file name depends on the language code from CoupleDatabase, so each supported
            // language needs its own asset.
            String path = "tarot_db_" + lang + ".json";

            is = context.getAssets().open(path);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, which JSON tolerates because raw line breaks
            // can only be whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            JSONObject root = new JSONObject(sb.toString());
            JSONArray arr = root.getJSONArray("cards");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject cardJson = arr.getJSONObject(i);

                TarotCard card = new TarotCard();
                // Required field; a missing id fails the whole load
                cardJson.getInt("id");
                card.name = cardJson.getString("name");

                // Any missing key or wrong type here throws JSONException, which the catch below
                // handles.
                JSONArray kwArr = cardJson.getJSONArray("keywords");
                card.keywords = new String[kwArr.length()];
                for (int k = 0; k < kwArr.length(); k++) {
                    card.keywords[k] = kwArr.getString(k);
                }

                JSONObject up = cardJson.getJSONObject("up");
                card.upLine = up.getString("line");
                card.upText = up.getString("text");
                card.upLuck = up.getInt("luck");

                JSONObject rev = cardJson.getJSONObject("rev");
                card.reversedLine = rev.getString("line");
                card.reversedText = rev.getString("text");
                card.reversedLuck = rev.getInt("luck");

                cards.add(card);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Cards parsed before the failure are discarded, so callers get either the whole list
            // or nothing.
            cards.clear();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {}
            }
            // The stream is also closed on its own, which covers a failure after open but before
            // the reader was built.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {}
            }
        }

        return cards;
    }

    /** Today's key (yyyyMMdd). */
    public static int getTodayKey() {
        // Uses the default time zone and Calendar's 0-based MONTH, so month index 2 contributes
        // 300 to the key.
        Calendar today = new GregorianCalendar();
        return today.get(Calendar.YEAR) * 10000
             + (today.get(Calendar.MONTH) + 1) * 100
             +  today.get(Calendar.DAY_OF_MONTH);
    }
}
