/*
 * Lists received cards, each row showing a date and the title of the card it carries. Click and
 * long-click handlers are attached once per inflated row. When a gesture happens, they look up the
 * row's current adapter position and forward it to listeners set by the caller. The list is held
 * by reference and is public, so the row count always follows whatever list the caller leaves in
 * items.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class LoveCardListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<LoveCardListAdapter.ViewHolder> {
    int LOTTIE_WIDTH = 50;

    private   final Context                        context;
    /**
     * Entries may be null; binding leaves such rows blank rather than failing.
     */
    public    ArrayList<ReceivedLoveCardData>      items;
    /**
     * Either listener may be left null; the row handlers check for that before calling.
     */
    private   LoveCardListAdapter.OnItemClickListener      listener;
    private   LoveCardListAdapter.OnItemLongClickListener  longClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(LoveCardListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(LoveCardListAdapter.OnItemLongClickListener listener) { this.longClickListener = listener; }

    /**
     * Caches the date and author text views, found once per inflated row.
     */
    static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        TextView tvDate, tvAutor;

        ViewHolder(@NonNull View v) {
            super(v);
            tvDate = v.findViewById(R.id.textView3);
            tvAutor= v.findViewById(R.id.textView7);
        }
    }

    public LoveCardListAdapter(Context context, ArrayList<ReceivedLoveCardData> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public LoveCardListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context)
                        .inflate(R.layout.lovecard_list_item, parent, false);
        LoveCardListAdapter.ViewHolder viewHolder = new LoveCardListAdapter.ViewHolder(v);

        // The position is read at click time rather than captured here, because the same view
        // holder is rebound to different items as the list scrolls.
        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = viewHolder.getBindingAdapterPosition();
                    // NO_POSITION means the row was removed or its position is waiting on a
                    // pending update, so the click is dropped instead of reporting a stale index.
                    if(position != RecyclerView.NO_POSITION)
                        listener.onItemClick(v, viewHolder.getBindingAdapterPosition());
                }
            }
        });

        // Returns true only when a listener handled the long press, which marks the event as
        // consumed. Otherwise it returns false and the view's default handling continues.
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = viewHolder.getBindingAdapterPosition();
                if(index != RecyclerView.NO_POSITION && longClickListener != null){
                    longClickListener.onItemLongClick(v, index);
                    return true;
                }
                return false;
            }
        });

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so changes to items reach the screen only after the caller
        // notifies the adapter.
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull LoveCardListAdapter.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final LoveCardListAdapter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
    }

    @Override
    public void onBindViewHolder(@NonNull final LoveCardListAdapter.ViewHolder holder, int position) {
        ReceivedLoveCardData data = items.get(position);
        // Both fields are cleared first; a null entry stays blank, and the title is set only when card data is present.
        holder.tvDate.setText("");
        holder.tvAutor.setText("");
        if(data != null){
            holder.tvDate.setText(data.sDate);
            if(data.data != null){
                holder.tvAutor.setText(data.data.title);
            }
        }
    }
}
