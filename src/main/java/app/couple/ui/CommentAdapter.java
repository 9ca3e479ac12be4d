/*
 * Binds a list of Note comments into a RecyclerView using two layouts. getItemViewType sends local
 * notes to a sending card with a Lottie overlay and all others to a normal row. onBindViewHolder
 * then picks the binding by holder class, so the two must stay in step. Name colors separate the
 * current user from others, and an optional ColorTheme overrides text colors.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import princ.lifestyle.CoupleWidget.R;

public final class CommentAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_SENDING = 1;

    /**
     * Expected to hold only Note objects; getItemViewType and onBindViewHolder cast each element
     * to Note.
     */
    public final List comments;
    public final ResultListener itemListener;
    /**
     * Both initial values are overwritten in the constructor. Later theme changes show only if
     * these public fields are reassigned and the list is rebound.
     */
    public boolean darkMode = false;
    public ColorTheme theme = null;
    public CommentAdapter(Context context, ArrayList comments, ResultListener listener) {
        this.comments = comments;
        this.itemListener = listener;
        this.darkMode = AppUtils.isDarkMode(context);
        this.theme = AppUtils.getCustomTheme(context);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the normal row gets a long-press listener; sending cards have none.
        if (viewType == VIEW_TYPE_SENDING) {
            // Create sending layout (entire card with lottie overlay)
            View view = com.explorestack.protobuf.n5_2.g(parent, R.layout.item_comment_sending, parent, false);
            TitleViewHolder holder = new TitleViewHolder(view);
            holder.titleText = view.findViewById(R.id.tv_sending_user);
            holder.subtitleText = view.findViewById(R.id.tv_sending_body);
            holder.animation = (LottieAnimationView) view.findViewById(R.id.sendingLottie);
            return holder;
        } else {
            // Create normal comment layout
            View view = com.explorestack.protobuf.n5_2.g(parent, R.layout.item_comment, parent, false);
            DayViewHolder holder = new DayViewHolder(view);
            holder.dateText = view.findViewById(R.id.tv_comment_user);
            holder.eventText = view.findViewById(R.id.tv_comment_body);
            holder.countText = view.findViewById(R.id.tv_comment_time);
            
            // Long-press listener on the comment
            view.setOnLongClickListener(new ItemLongClickListener2(this, holder));
            
            return holder;
        }
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Note comment = (Note) comments.get(position);

        if (holder instanceof TitleViewHolder) {
            // Bind sending comment (entire layout with lottie overlay)
            TitleViewHolder h = (TitleViewHolder) holder;
            h.titleText.setText(AppUtils.formatUserName(AppUtils.getDisplayName(comment.title)));
            h.subtitleText.setText(comment.body);
            // Playing the animation on every bind restarts it whenever a recycled sending card is
            // reused. The null check covers a layout where the view is not found.
            if (h.animation != null) {h.animation.playAnimation();}
        } else if (holder instanceof DayViewHolder) {
            // Bind normal comment
            DayViewHolder h = (DayViewHolder) holder;
            TextView timeText = h.countText;
            TextView bodyText = h.eventText;
            TextView nameText = h.dateText;
            String userName = comment.title;
            String formattedName = AppUtils.formatUserName(AppUtils.getDisplayName(userName));

            nameText.setText(formattedName);

            int textColor;
            String currentUserName = AppUtils.getCurrentUser();
            // When no current user is known, the comment counts as the user's own. It then takes
            // the dark or light default color, not the blue.
            boolean isOtherUser = (currentUserName != null && !userName.equals(currentUserName));
            
            // Example: with current user "A" and a comment titled "B", the name is #2f75c9. For a
            // comment titled "A" it is white in dark mode and black otherwise.
            if (isOtherUser) {
                // Names that differ from the current user are blue
                textColor = Color.parseColor("#2f75c9");
            } else if (darkMode) {
                textColor = Color.parseColor("#ffffff");
            } else {
                textColor = Color.parseColor("#000000");
            }
            
            nameText.setTextColor(textColor);
            bodyText.setText(comment.body);
            timeText.setText(AppUtils.formatDate(comment.createdAt));

            ColorTheme theme = this.theme;
            // A theme recolors the body and time for every comment, but only the user's own names.
            // Other users' names keep the blue set above. The time is passed through
            // ColorHelper.withAlpha with 0.6 rather than using plain endColor.
            if (theme != null) {
                int endColor = theme.endColor;
                if (!isOtherUser) {
                    nameText.setTextColor(endColor);
                }
                bodyText.setTextColor(endColor);
                timeText.setTextColor(ColorHelper.withAlpha(0.6f, endColor));
            }
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        Note comment = (Note) comments.get(position);
        // Must agree with onCreateViewHolder: isLocal true gives the sending layout and its
        // TitleViewHolder.
        return comment.isLocal ? VIEW_TYPE_SENDING : VIEW_TYPE_TITLE;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
