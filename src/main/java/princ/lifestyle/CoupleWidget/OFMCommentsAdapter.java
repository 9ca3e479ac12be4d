/*
 * Lists comments in a RecyclerView with two row kinds, chosen per item by isSending. A pending row
 * plays a Lottie animation, and a posted row shows author, body and relative time. Only posted
 * rows react to a long press, which hands the current CommentItem to the OnCommentActionListener.
 * The list is stored as given, not copied, so later changes to it show only after the adapter is
 * notified.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.Timestamp;

import java.util.List;

class OFMCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCommentActionListener {
        void onCommentLongClick(CommentItem item);
    }

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_SENDING = 1;
    private final List<CommentItem> items;
    private OnCommentActionListener actionListener;
    private Context context;

    static class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView tvUser, tvBody, tvTime;
        NormalViewHolder(@NonNull View v){
            super(v);
            tvUser = v.findViewById(R.id.tv_comment_user);
            tvBody = v.findViewById(R.id.tv_comment_body);
            tvTime = v.findViewById(R.id.tv_comment_time);
        }
    }

    static class SendingViewHolder extends RecyclerView.ViewHolder {
        TextView tvSendingUser;
        TextView tvSendingBody;
        LottieAnimationView sendingLottie;
        SendingViewHolder(@NonNull View v) {
            super(v);
            tvSendingUser = v.findViewById(R.id.tv_sending_user);
            tvSendingBody = v.findViewById(R.id.tv_sending_body);
            sendingLottie = v.findViewById(R.id.sendingLottie);
        }
    }

    public OFMCommentsAdapter(Context context, List<CommentItem> items, OnCommentActionListener listener){
        this.context = context;
        this.items = items;
        this.actionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        CommentItem item = items.get(position);
        return item.isSending ? VIEW_TYPE_SENDING : VIEW_TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SENDING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_sending, parent, false);
            return new SendingViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            NormalViewHolder holder = new NormalViewHolder(v);

            // 長押しイベント追加
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position is read at press time instead of being captured at creation, so
                    // it follows inserts and removals. NO_POSITION is ignored.
                    int pos = holder.getBindingAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && actionListener != null) {
                        CommentItem item = items.get(pos);
                        actionListener.onCommentLongClick(item);
                    }
                    // Returning true consumes the press, even when no listener is set, so no
                    // normal click follows it.
                    return true;
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentItem item = items.get(position);
        if (holder instanceof SendingViewHolder) {
            SendingViewHolder h = (SendingViewHolder) holder;
            h.tvSendingUser.setText(PR.getSNickname(item.uid));
            h.tvSendingBody.setText(item.body);
            // ここでアニメーションを開始
            if (h.sendingLottie != null) {
                // The null check covers a layout without the sendingLottie view. The animation
                // restarts on every bind of a pending row.
                h.sendingLottie.playAnimation();
            }
        } else if (holder instanceof NormalViewHolder) {
            NormalViewHolder h = (NormalViewHolder) holder;
            h.tvUser.setText(PR.getSNickname(item.uid));
            String uid = PR.getUid();
            // Names of other users are shown in #ff6a6a. The current user's name, and every name
            // when PR.getUid returns null, is reset to black, which recycled holders need.
            if(uid != null &&  !item.uid.equals(uid)){
                h.tvUser.setTextColor(Color.parseColor("#ff6a6a"));
            }else{
                h.tvUser.setTextColor(Color.parseColor("#000000"));
            }
            h.tvBody.setText(item.body);
            h.tvTime.setText(formatTime(item.createdAt));
        }
    }

    @Override
    public int getItemCount(){ return items.size(); }

    /**
     * Shows a relative time with minute granularity. A null timestamp gives an empty string. If
     * the relative formatting throws, the absolute date with year is used instead.
     */
    private String formatTime(Timestamp ts){
        if(ts == null) return "";
        try {
            return DateUtils.getRelativeTimeSpanString(
                    ts.toDate().getTime(),
                    System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
            ).toString();
        } catch (Exception e) {
            return DateUtils.formatDateTime(context, ts.toDate().getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }
    }
}
