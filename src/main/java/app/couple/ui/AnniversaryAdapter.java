/*
 * Supplies a RecyclerView with calendar anniversary rows. Each entry in items is a HolderState
 * whose count picks one of three card color schemes and the field that gives the title text.
 * onCreateViewHolder builds a ContentViewHolder, caches its card and title views and attaches a
 * click listener that holds the adapter and that holder. onBindViewHolder then restyles the cached
 * views for each position. items is a public field and must be set before the list asks for its
 * size.
 */
package app.couple.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.CallbackAdapter;
import princ.lifestyle.CoupleWidget.R;

/** 달력의 기념일 항목을 그린다 */
public final class AnniversaryAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of HolderState objects indexed directly by adapter position; it must be non-null
     * before getItemCount runs.
     */
    public ArrayList items;
    public CallbackAdapter callback;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = com.explorestack.protobuf.n5_2.g(parent, R.layout.item_calendar_aniver, parent, false);
        ContentViewHolder holder = new ContentViewHolder(view);
        holder.cardView = view.findViewById(R.id.card);
        holder.titleView = view.findViewById(R.id.tv_comment_body);
        // The listener is made once per holder, not once per bind, so it must read the current
        // position from the holder itself.
        view.setOnClickListener(new ItemClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        HolderState item = (HolderState) items.get(pos);
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        // The text is cleared first so a recycled row never keeps an old title when the chosen
        // source is null. For example, count 1 with a null profile still gets the second color
        // pair but shows empty text.
        contentHolder.titleView.setText("");
        // Any count other than 0, 1 or 2 leaves the text empty and keeps whatever card colors the
        // holder had before.
        switch (item.count) {
            case 0:
                contentHolder.cardView.setCardBackgroundColor(Color.parseColor("#FFF3C7"));
                contentHolder.titleView.setTextColor(Color.parseColor("#6B5C1E"));
                // DateFormatter gets only the session's title and tag, with null as the first
                // argument and false as the last.
                if(item.session != null) contentHolder.titleView.setText(DateFormatter.format(null, item.session.title, item.session.tag, false));
                break;
            case 1:
                contentHolder.cardView.setCardBackgroundColor(Color.parseColor("#EED6FF"));
                contentHolder.titleView.setTextColor(Color.parseColor("#642D8A"));
                if(item.profile != null)  contentHolder.titleView.setText(item.profile.name);
                break;
            case 2:
                 contentHolder.cardView.setCardBackgroundColor(Color.parseColor("#D8ECFF"));
                contentHolder.titleView.setTextColor(Color.parseColor("#1B3A57"));
                if(item.listener != null)  contentHolder.titleView.setText(item.listener.title);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type means every row goes through the same holder layout.
        return 0;
    }
}
