/*
 * Adapter that fills lovecard_list_item rows from the list it was given, casting each entry to
 * ScheduleItem. onCreateViewHolder looks up each holder's three views once and attaches click and
 * long-click listeners bound to this adapter and that holder. Binding then only sets text and,
 * when there is a theme, colors.
 */
package app.couple.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.measurement.ActionCallback;
import princ.lifestyle.CoupleWidget.LoveCardListActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Rows show each ScheduleItem's label and its repeatRule name, tinted from activity.colorTheme when one
 * is set.
 */
public final class LoveCardAdapter extends RecyclerView.Adapter {
    public final LoveCardListActivity activity;
    /**
     * Stores the list reference passed in; any element that is not a ScheduleItem throws
     * ClassCastException on bind.
     */
    public final ArrayList data;

    public LoveCardAdapter(LoveCardListActivity activity, ArrayList data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.lovecard_list_item, parent, false);
        final TextHolder holder = new TextHolder(v);
        holder.titleView = v.findViewById(R.id.textView3);
        holder.dateView = v.findViewById(R.id.textView7);
        holder.memoView = v.findViewById(R.id.textViewLine);
        // Both listeners receive this adapter and the holder; the click listener is also given
        // code 1.
        v.setOnClickListener(new ClickActionListener(1,this, holder));
        v.setOnLongClickListener(new ItemLongClickListener5(this, holder));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextHolder textHolder = (TextHolder) holder;
        ScheduleItem item = (ScheduleItem) data.get(position);
        // A null entry sets nothing, so a recycled holder keeps whatever it showed last.
        if (item != null) {
            TextView titleView = textHolder.titleView;
            TextView dateView = textHolder.dateView;
            titleView.setText(item.label);
            AnimationItem anim = item.repeatRule;
            // Without a repeatRule the date text is not cleared, so a recycled row can keep an
            // earlier item's name.
            if (anim != null) {
                dateView.setText(anim.name);
            }
            // With no theme no colors are set, and the layout's colors, or a recycled row's
            // earlier ones, remain.
            if (activity.colorTheme != null) {
                TextView titleView2 = textHolder.titleView;
                View memoView = textHolder.memoView;
                titleView2.setTextColor(activity.colorTheme.endColor);
                dateView.setTextColor(activity.colorTheme.midColor);
                memoView.setBackgroundColor(activity.colorTheme.endColor);
                // The divider takes the title color at 30% opacity.
                memoView.setAlpha(0.30f);
            }
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        TextHolder textHolder = (TextHolder) holder;
        textHolder.getBindingAdapterPosition();
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        TextHolder textHolder = (TextHolder) holder;
        textHolder.getBindingAdapterPosition();
    }

    @Override
    public final int getItemCount() {
        // The count follows the list's current size, so changes to the list need a notify call
        // before rows update.
        return this.data.size();
    }

    public ActionCallback iconLoader;
    public ActionDispatcher selectionListener;
}
