/*
 * One BaseAdapter serves seven screens, chosen by the viewType each constructor fixes: 0
 * BioActivity, 1 FortuneIntroActivity, 2 TarotHistoryActivity, 3 WidgetConfigure, 4
 * WidgetConfigure41, 5 WidgetConfigureProfileL, 6 WidgetConfigureProfileR. The shared data field
 * holds a LayoutInflater for every type except 1, where it holds the time-zone list. Because of
 * this, each method casts activity and data according to viewType. Rows come either from the
 * activity's own state (tarot history, memos and cards, or bio settings and theme colors) or, for
 * the widget pickers, from three fixed profile labels.
 */
package app.couple.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import app.ui.CountryEntry;
import app.ui.UiUtils;
import princ.lifestyle.CoupleWidget.BioActivity;
import princ.lifestyle.CoupleWidget.FortuneIntroActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TarotHistoryActivity;
import princ.lifestyle.CoupleWidget.WidgetConfigure;
import princ.lifestyle.CoupleWidget.WidgetConfigure41;
import princ.lifestyle.CoupleWidget.WidgetConfigureProfileL;
import princ.lifestyle.CoupleWidget.WidgetConfigureProfileR;

public final class MultiListAdapter extends BaseAdapter {
    /**
     * Selects the branch in every override below.
     */
    public final int viewType;
    public final Activity activity;
    /**
     * Set by the constructor. For viewType 1 it is the list of CountryEntry; for every other type
     * it is the inflater.
     */
    public Object data;

    /**
     * In each two-argument constructor the first argument becomes activity and the second only
     * supplies the inflater service.
     */
    public MultiListAdapter(WidgetConfigure outerActivity, WidgetConfigure context) {
        this.viewType = 3;
        this.activity = outerActivity;
        this.data = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiListAdapter(WidgetConfigure41 activity, WidgetConfigure41 cntx) {
        this.viewType = 4;
        this.activity = activity;
        this.data = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiListAdapter(WidgetConfigureProfileR activity, WidgetConfigureProfileR cntx) {
        this.viewType = 6;
        this.activity = activity;
        this.data = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiListAdapter(WidgetConfigureProfileL activity, WidgetConfigureProfileL cntx) {
        this.viewType = 5;
        this.activity = activity;
        this.data = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiListAdapter(TarotHistoryActivity activity, TarotHistoryActivity cntx) {
        this.viewType = 2;
        this.activity = activity;
        this.data = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The only constructor that stores a list instead of an inflater. getView therefore inflates
     * rows of this type through LayoutInflater.from.
     */
    public MultiListAdapter(FortuneIntroActivity fortuneintroactivity) {
        this.viewType = 1;
        this.activity = fortuneintroactivity;
        this.data = UiUtils.getTimeZones();
    }

    public MultiListAdapter(BioActivity _activity, BioActivity cntx) {
        this.viewType = 0;
        this.activity = _activity;
        this.data = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Casts data to a list, so it works only for viewType 1. A negative or too-large index returns
     * null instead of throwing.
     */
    public CountryEntry getEntry(int i) {
        if (i >= 0) {
            ArrayList arraylist = (ArrayList) data;
            if (i < arraylist.size()) {
                ArrayList arraylist1 = (ArrayList) data;
                return (CountryEntry) arraylist1.get(i);
            }
        }
        return null;
    }

    @Override
    public final int getCount() {
        // Example: the bio list always has 2 rows and the profile pickers have 3. The time-zone
        // and tarot lists report their current sizes, and viewType 6 falls into default.
        switch (viewType) {
            case 1: // '\001'
                return ((ArrayList) data).size();
            case 2: // '\002'
                return ((TarotHistoryActivity) activity).history.size();
            case 0: // '\0'
                return 2;
            case 3: // '\003'
            case 4: // '\004'
            case 5: // '\005'
            default:
                return 3;
        }
    }

    @Override
    public final Object getItem(int i) {
        // Only the time-zone list exposes items. viewType 6 also reaches the final null.
        switch (viewType) {
            case 0: // '\0'
            case 2: // '\002'
            case 3: // '\003'
            case 4: // '\004'
            case 5: // '\005'
                return null;
            case 1: // '\001'
                return getEntry(i);
        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // Every type uses the position itself as the row id.
        switch (viewType) {
            case 0: // '\0'
            case 1: // '\001'
            case 2: // '\002'
            case 3: // '\003'
            case 4: // '\004'
            case 5: // '\005'
                return (long) i;
        }
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // default sits between the cases, but Java matches the listed cases first. So only
        // viewType 6, or any unlisted value, reaches default.
        switch (viewType) {
            case 3: // '\003'
                WidgetConfigure widgetConfigure = (WidgetConfigure) activity;
                View view3 = null;
                // A recycled row is reused as is, and only its label text is replaced.
                if (view == null) {
                    view3 = ((LayoutInflater) data).inflate(R.layout.list_item, viewgroup, false);
                } else {
                    view3 = view;
                }
                TextView textview = (TextView) view3.findViewById(R.id.textView3);
                // Positions 0, 1 and 2 map to profile1, profile2 and profile3. getCount gives 3
                // for this type.
                switch (i) {
                    case 0: // '\0'
                        textview.setText(widgetConfigure.getString(R.string.profile1));
                        break;

                    case 1: // '\001'
                        textview.setText(widgetConfigure.getString(R.string.profile2));
                        break;

                    case 2: // '\002'
                        textview.setText(widgetConfigure.getString(R.string.profile3));
                        break;
                }
                return view3;

            // Same row building as viewType 3, with the strings taken from WidgetConfigure41.
            case 4: // '\004'
                WidgetConfigure41 widgetconfigure41 = (WidgetConfigure41) activity;
                View view2 = null;
                if (view == null) {
                    view2 = ((LayoutInflater) data).inflate(R.layout.list_item, viewgroup, false);
                } else {
                    view2 = view;
                }
                TextView textview1 = (TextView) view2.findViewById(R.id.textView3);
                switch (i) {
                    case 0: // '\0'
                        textview1.setText(widgetconfigure41.getString(R.string.profile1));
                        break;

                    case 1: // '\001'
                        textview1.setText(widgetconfigure41.getString(R.string.profile2));
                        break;

                    case 2: // '\002'
                        textview1.setText(widgetconfigure41.getString(R.string.profile3));
                        break;
                }
                return view2;

            case 5: // '\005'
                WidgetConfigureProfileL widgetconfigureprofile = (WidgetConfigureProfileL) activity;
                View view1 = null;
                if (view == null) {
                    view1 = ((LayoutInflater) data).inflate(R.layout.list_item, viewgroup, false);
                } else {
                    view1 = view;
                }
                TextView textview2 = (TextView) view1.findViewById(R.id.textView3);
                switch (i) {
                    case 0: // '\0'
                        textview2.setText(widgetconfigureprofile.getString(R.string.profile1));
                        break;

                    case 1: // '\001'
                        textview2.setText(widgetconfigureprofile.getString(R.string.profile2));
                        break;

                    case 2: // '\002'
                        textview2.setText(widgetconfigureprofile.getString(R.string.profile3));
                        break;
                }
                return view1;

            // Same row building as viewType 3, with the strings taken from
            // WidgetConfigureProfileR.
            default:
                WidgetConfigureProfileR widgetconfigureprofile1 = (WidgetConfigureProfileR) activity;
                View view4 = null;
                if (view == null) {
                    view4 = ((LayoutInflater) data).inflate(R.layout.list_item, viewgroup, false);
                } else {
                    view4 = view;
                }
                TextView textview3 = (TextView) view4.findViewById(R.id.textView3);
                switch (i) {
                    case 0: // '\0'
                        textview3.setText(widgetconfigureprofile1.getString(R.string.profile1));
                        break;

                    case 1: // '\001'
                        textview3.setText(widgetconfigureprofile1.getString(R.string.profile2));
                        break;

                    case 2: // '\002'
                        textview3.setText(widgetconfigureprofile1.getString(R.string.profile3));
                        break;
                }
                return view4;

            case 1: // '\001'
                if (view == null) {
                    // Here data is the zone list, not an inflater, so the inflater is taken from
                    // the activity.
                    view = LayoutInflater.from((FortuneIntroActivity) activity)
                            .inflate(R.layout.fortune_tz_item, viewgroup, false);
                }

                CountryEntry countryentry = getEntry(i);
                // A missing entry leaves a recycled row showing the texts it already had.
                if (countryentry != null) {
                    TextView textview17 = (TextView) view.findViewById(R.id.tzNameTv);
                    textview17.setText(countryentry.name);
                    textview17 = (TextView) view.findViewById(R.id.tzOffTv);
                    String s = UiUtils.formatUtcOffset(countryentry.offsetMinutes);
                    textview17.setText(s);
                }
                return view;

            case 2: // '\002'
                TarotHistoryActivity tarothistoryactivity = (TarotHistoryActivity) activity;
                View view5 = null;
                if (view == null) {
                    view5 = ((LayoutInflater) data).inflate(R.layout.tarot_history_item, viewgroup, false);
                } else {
                    view5 = view;
                }
                // Each history record holds the day key, the card index, and 1 when the card was
                // drawn reversed.
                int[] record = (int[]) tarothistoryactivity.history.get(i);
                int dayInt = record[0];
                int cardIndex = record[1];
                boolean flag = record[2] == 1;
                final ImageView cardIv = (ImageView) view5.findViewById(R.id.cardIv);

                TextView textview18 = (TextView) view5.findViewById(R.id.dateTv);
                TextView textview19 = (TextView) view5.findViewById(R.id.nameTv);
                TextView textview20 = (TextView) view5.findViewById(R.id.lineTv);
                TextView textview21 = (TextView) view5.findViewById(R.id.memoTv);
                LinearLayout linearlayout = (LinearLayout) view5.findViewById(R.id.luckLayout);
                // The five heart views are built only while the layout is empty. A recycled row
                // already has them, so reuse adds no duplicates.
                if (linearlayout.getChildCount() == 0) {
                    float f = tarothistoryactivity.getResources().getDisplayMetrics().density;
                    // Example: at density 2.0 each heart is 34px square with an 8px gap before
                    // every heart but the first. The int casts truncate fractional results.
                    int icon = (int) (17F * f);
                    int gap = (int) (f * 4F);
                    int heartCount = 0;
                    while (heartCount < 5) {
                        ImageView heartIV = new ImageView(tarothistoryactivity);
                        heartIV.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                        // -1 is 0xFFFFFFFF, opaque white, applied as a tint to each heart.
                        heartIV.setColorFilter(-1);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(icon, icon);
                        if (heartCount > 0) {
                            params.leftMargin = gap;
                        }
                        heartIV.setLayoutParams(params);
                        linearlayout.addView(heartIV);
                        heartCount++;
                    }
                }
                int cardResId = TarotCard.getMajorArcanaResId(tarothistoryactivity, cardIndex);
                // When no resource is found, the image view keeps whatever it showed before.
                if (cardResId != 0) {
                    cardIv.setImageResource(cardResId);
                }
                // Reversed cards are drawn upside down. The rotation is also reset to 0 because
                // the view may come from a reversed row.
                cardIv.setRotation(flag ? 180F : 0F);

                textview18.setText(TarotCard.formatDate(dayInt));
                // Memos use the same day value as their key. An absent or empty memo shows the
                // hint text with alpha 0x66, dimmer than the 0xb3 used for a real memo.
                String memo = (String) tarothistoryactivity.memos.get(dayInt);
                if (memo != null && !memo.isEmpty()) {
                    textview21.setText(memo);
                    textview21.setTextColor(0xb3ffffff);
                } else {
                    textview21.setText(R.string.tarot_memo_hint);
                    textview21.setTextColor(0x66ffffff);
                }
                // An out-of-range card index leaves the name, line and hearts as the recycled row
                // had them.
                if (cardIndex >= 0 && cardIndex < tarothistoryactivity.cards.size()) {
                    TarotCard tarotcard1 = (TarotCard) tarothistoryactivity.cards.get(cardIndex);
                    String s3;
                    if (flag) {
                        s3 = tarothistoryactivity.getString(R.string.tarot_reversed);
                    } else {
                        s3 = tarothistoryactivity.getString(R.string.tarot_upright);
                    }
                    // Shows the card name, a middle dot, then the upright or reversed label.
                    textview19.setText((new StringBuilder()).append(tarotcard1.name).append(" \u00B7 ").append(s3).toString());
                    textview20.setText(flag ? tarotcard1.reversedLine : tarotcard1.upLine);
                    int filled;
                    if (flag) {
                        // The luck value is the number of lit hearts out of five. For example, 3
                        // turns on the first three and turns off the last two.
                        filled = tarotcard1.getLuck(true);
                    } else {
                        filled = tarotcard1.getLuck(false);
                    }
                    for (int i_ = 0; i_ < 5; i_++) {
                        ((ImageView) linearlayout.getChildAt(i_))
                                .setImageResource(
                                        i_ < filled ? R.drawable.heart_icon_on : R.drawable.heart_icon_off);
                    }
                }


                return view5;

            case 0: // '\0'
                if (view == null) {
                    view = ((LayoutInflater) data)
                            .inflate(R.layout.bio_list_item, viewgroup, false);
                }
                BioActivity bioactivity = (BioActivity) activity;

                CalendarSettings dayinfo = bioactivity.today;
                // months starts from startYear and days from startMonth. Each moves one back for
                // row 0 and one ahead for row 1, and they feed the two sets of cycle values below.
                int months = dayinfo.startYear;
                int days = dayinfo.startMonth;
                if (i == 0) {
                    months -= 1;
                    days -= 1;
                } else if (i == 1) {
                    months += 1;
                    days += 1;
                }
                TextView textview11 = (TextView) view.findViewById(R.id.textView1);
                TextView textview10 = (TextView) view.findViewById(R.id.textView2);
                Calendar calendar = Calendar.getInstance();
                // Calendar field 5 is Calendar.DATE, so the shown date is today minus one for row
                // 0 or plus one for row 1. Visibility 0 is VISIBLE.
                if (i == 0) {
                    textview11.setVisibility(0);
                    textview11.setText(R.string.yesterday);
                    calendar.add(5, -1);
                    textview10.setText(AppUtils.formatDisplayDate(calendar, true));
                } else if (i == 1) {
                    textview11.setVisibility(0);
                    textview11.setText(R.string.tomorrow);
                    calendar.add(5, i);
                    textview10.setText(AppUtils.formatDisplayDate(calendar, true));
                } else {
                    // Visibility 4 is INVISIBLE, so from position 2 on the label is hidden but
                    // keeps its space. The date moves ahead by the position.
                    textview11.setVisibility(4);
                    calendar.add(5, i);
                    textview10.setText(AppUtils.formatDisplayDate(calendar, true));
                }


                // The shared text color is applied first. The theme's endColor below replaces it
                // when theme colors are set.
                textview11.setTextColor(AppUtils.textColor);
                textview10.setTextColor(AppUtils.textColor);
                String s = "\u25BC";
                TextView textview4 = (TextView) view.findViewById(R.id.textView4);
                TextView textview5 = (TextView) view.findViewById(R.id.TextView01);
                TextView textview6 = (TextView) view.findViewById(R.id.TextView04);

                TextView textview7 = (TextView) view.findViewById(R.id.TextView06);
                TextView textview8 = (TextView) view.findViewById(R.id.TextView08);
                TextView textview9 = (TextView) view.findViewById(R.id.TextView10);


                if (bioactivity.themeColors != null) {
                    textview11.setTextColor(bioactivity.themeColors.endColor);
                    textview10.setTextColor(bioactivity.themeColors.endColor);

                    // Six fixed labels are recolored with midColor. The instanceof check also
                    // skips any id missing from the layout, since findViewById then returns null.
                    int labelIds[] = {R.id.textView3, R.id.TextView02, R.id.TextView03,
                            R.id.TextView05, R.id.TextView07, R.id.TextView09};
                    for (int label = 0; label < 6; label++) {
                        View labelView = view.findViewById(labelIds[label]);
                        if (labelView instanceof TextView) {
                            ((TextView) labelView).setTextColor(bioactivity.themeColors.midColor);
                        }
                    }
                }

                // Sine curves with 23-, 28- and 33-day periods, scaled to -100..100
                int phys = months;

                // Example: 10 with the 23-day period gives 10/23 × 2π ≈ 2.732 rad, and its sine ≈
                // 0.398 displays as ▲39. The int cast truncates toward zero, so a product of -0.5
                // becomes 0 and displays as ▲0.
                double sp = Math.sin(((phys / 23D) * (2 * 3.141592)));

                int sp_bio = (int) (sp * 100);
                sp = Math.sin(((phys / 28D) * (2 * 3.141592)));
                int se_bio = (int) (sp * 100);
                sp = Math.sin(((phys / 33D) * (2 * 3.141592)));
                int int_bio = (int) (sp * 100);
                String s3;
                // Negative values get ▼ and the first color; zero and positive values get ▲ and
                // the second. Math.abs then drops the sign, so the arrow alone carries it.
                if (sp_bio < 0) {
                    textview4.setTextColor(Color.parseColor("#e73723"));
                    s3 = "\u25BC";
                } else {
                    textview4.setTextColor(Color.parseColor("#0095fe"));
                    s3 = "\u25B2";
                }
                String s5;
                if (se_bio < 0) {
                    textview5.setTextColor(Color.parseColor("#e73723"));
                    s5 = "\u25BC";
                } else {
                    textview5.setTextColor(Color.parseColor("#0095fe"));
                    s5 = "\u25B2";
                }
                String s7;
                if (int_bio < 0) {
                    textview6.setTextColor(Color.parseColor("#e73723"));
                    s7 = "\u25BC";
                } else {
                    textview6.setTextColor(Color.parseColor("#0095fe"));
                    s7 = "\u25B2";
                }
                sp_bio = Math.abs(sp_bio);
                se_bio = Math.abs(se_bio);
                int_bio = Math.abs(int_bio);

                textview4.setText((new StringBuilder()).append(s3).append(sp_bio).toString());
                textview5.setText((new StringBuilder()).append(s5).append(se_bio).toString());
                textview6.setText((new StringBuilder()).append(s7).append(int_bio).toString());
                // The second three values use the days count and go to the second group of text
                // views. s still holds ▼ for the negative cases.
                months = days;
                sp = Math.sin(((months / 23D) * (2 * 3.141592)));
                sp_bio = (int) (sp * 100);
                sp = Math.sin(((months / 28D) * (2 * 3.141592)));
                se_bio = (int) (sp * 100);
                sp = Math.sin(((months / 33D) * (2 * 3.141592)));
                int_bio = (int) (sp * 100);
                if (sp_bio < 0) {
                    textview7.setTextColor(Color.parseColor("#e73723"));
                    s3 = s;
                } else {
                    textview7.setTextColor(Color.parseColor("#0095fe"));
                    s3 = "\u25B2";
                }
                if (se_bio < 0) {
                    textview8.setTextColor(Color.parseColor("#e73723"));
                    s5 = s;
                } else {
                    textview8.setTextColor(Color.parseColor("#0095fe"));
                    s5 = "\u25B2";
                }
                if (int_bio < 0) {
                    textview9.setTextColor(Color.parseColor("#e73723"));
                    s7 = s;
                } else {
                    textview9.setTextColor(Color.parseColor("#0095fe"));
                    s7 = "\u25B2";
                }

                int spt = Math.abs(sp_bio);
                int set = Math.abs(se_bio);
                int intt = Math.abs(int_bio);
                textview7.setText((new StringBuilder()).append(s3).append(spt).toString());
                textview8.setText((new StringBuilder()).append(s5).append(set).toString());
                textview9.setText((new StringBuilder()).append(s7).append(intt).toString());
                return view;

        }
    }
}
