/*
 * The adapter for the main pager, in which each position is its own view type. It holds three
 * pages, or two in wide-pane mode, where the calendar moves into a side pane of page 1. Creating a
 * view inflates the page layout and lets MainActivity set it up. Binding only asks MainActivity to
 * refresh that position.
 */
package app.couple.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

public final class MainPagerAdapter extends RecyclerView.Adapter {
    public final MainActivity activity;

    public MainPagerAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final int getItemCount() {
        // In wide pane there is no position 2, because the calendar is placed inside page 1
        // instead.
        if (this.activity.isWidePane) {
            return 2;
        }
        return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        // The position is the view type, so each page gets its own holder pool and
        // onCreateViewHolder picks the layout from it.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder3 cardViewHolder3 = (CardViewHolder3) viewHolder;
        // The content is refreshed by position through MainActivity; nothing is read from the
        // holder.
        this.activity.refreshPage(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MainActivity mainActivity = this.activity;
        View view;
        // Type 1 uses the wide layout only when isWidePane is set at creation time.
        if (viewType == 1) {
            if (mainActivity.isWidePane) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_pager_wide, viewGroup, false);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_pager, viewGroup, false);
            }
        } else if (viewType == 0) {
            view = com.explorestack.protobuf.n5_2.g(viewGroup, R.layout.baby_diary_list, viewGroup, false);
            // Here the header's add button writes today's story, as the floating button does on this
            // page, and its close button has nothing to close.
            view.findViewById(R.id.addBtn).setOnClickListener(new MainClickListener(mainActivity, 2));
            ((View) view.findViewById(R.id.menuBtn).getParent()).setVisibility(View.GONE);
        } else {
            // Any other type, which is 2 in narrow mode, is the calendar page.
            view = com.explorestack.protobuf.n5_2.g(viewGroup, R.layout.view_couple_calendar, viewGroup, false);
        }
        CardViewHolder3 cardViewHolder3 = new CardViewHolder3(view);
        cardViewHolder3.contentView = view;
        // setupPage runs for every created page with its type, before any side-pane work.
        mainActivity.setupPage(viewType, view);
        // In wide pane, page 1 stores its cw_side_pane as bannerContainer and fills it with a
        // calendar that is set up and refreshed as page 2. This is why getItemCount drops to two.
        if (viewType == 1 && mainActivity.isWidePane) {
            mainActivity.bannerContainer = (ViewGroup) view.findViewById(R.id.cw_side_pane);
            if (mainActivity.isWidePane && mainActivity.bannerContainer != null) {
                View inflate = LayoutInflater.from(mainActivity).inflate(R.layout.view_couple_calendar, mainActivity.bannerContainer, false);
                // Clearing first leaves only one calendar in the pane even if page 1's view is
                // created again.
                mainActivity.bannerContainer.removeAllViews();
                mainActivity.bannerContainer.addView(inflate);
                mainActivity.setupPage(2, inflate);
                mainActivity.refreshPage(2);
            }
            mainActivity.styleDivider(view.findViewById(R.id.paneDivider));
        }
        return cardViewHolder3;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        ((CardViewHolder3) viewHolder).getBindingAdapterPosition();
    }
}
