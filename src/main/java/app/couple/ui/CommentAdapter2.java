/*
 * Fills a RecyclerView with Note items in two layouts: notes marked isLocal get a sending card
 * with a Lottie animation, and all others get a comment row with a name, a body and a time.
 * getItemViewType picks 1 or 0, onCreateViewHolder builds and wires the matching holder, and
 * onBindViewHolder fills it. Name and text colours come from the dark-mode flag and the custom
 * theme, both read once in the constructor. Each comment row gets a ReplyLongClickListener built
 * with this adapter.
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

public final class CommentAdapter2 extends RecyclerView.Adapter {
    public final List items;
    public final DeleteReplyPresenter listener;
    public boolean darkMode = false;
    public ColorTheme theme = null;

    /**
     * Dark mode and theme are read only here, so a later change shows only in a newly built
     * adapter. items is the caller's list itself, not a copy.
     */
    public CommentAdapter2(Context context, ArrayList arrayList, DeleteReplyPresenter deleteReplyPresenter) {
        this.items = arrayList;
        this.listener = deleteReplyPresenter;
        this.darkMode = AppUtils.isDarkMode(context);
        this.theme = AppUtils.getCustomTheme(context);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // 1 selects the sending layout in onCreateViewHolder and 0 the comment layout.
        return ((Note) this.items.get(i)).isLocal ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Note note = (Note) this.items.get(i);
        if (viewHolder instanceof CardViewHolder4) {
            CardViewHolder4 cardViewHolder = (CardViewHolder4) viewHolder;
            cardViewHolder.titleText.setText(AppUtils.formatName(AppUtils.getDisplayName(note.title)));
            cardViewHolder.subtitleText.setText(note.body);
            LottieAnimationView lottieAnimationView = cardViewHolder.animationView;
            if (lottieAnimationView != null) {
                // The sending animation restarts on every bind, including rebinds of a recycled
                // holder.
                lottieAnimationView.playAnimation();
                return;
            }
            return;
        }
        if (viewHolder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
            // The holder's bodyText field holds the tv_comment_time view and dateText holds
            // tv_comment_body, as wired in onCreateViewHolder, so timeView and bodyView do receive
            // the time and the body.
            TextView timeView = commentViewHolder.bodyText;
            TextView bodyView = commentViewHolder.dateText;
            TextView nameView = commentViewHolder.nameText;
            String name = AppUtils.formatName(AppUtils.getDisplayName(note.title));
            nameView.setText(AppUtils.formatName(name));
            String currentUser = AppUtils.currentUserName();
            // The reader's own comments, or all comments when no current user is known, get white
            // names in dark mode and black otherwise; other authors' names are blue.
            if (currentUser == null || name.equals(currentUser)) {
                if (this.darkMode) {
                    nameView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    nameView.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                nameView.setTextColor(Color.parseColor("#2f75c9"));
            }
            bodyView.setText(note.body);
            timeView.setText(AppUtils.formatTime(note.createdAt));
            ColorTheme colorTheme = this.theme;
            // With a custom theme, endColor replaces the own-name colour and the body colour,
            // while other authors' names stay blue; the time gets the same colour passed through
            // applyAlpha with 0.6.
            if (colorTheme != null) {
                int textColor = colorTheme.endColor;
                if (currentUser == null || name.equals(currentUser)) {
                    nameView.setTextColor(textColor);
                }
                bodyView.setTextColor(textColor);
                timeView.setTextColor(ColorHelper.applyAlpha(0.6f, textColor));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            View sendingView = com.explorestack.protobuf.n5_2.g(viewGroup, R.layout.item_comment_sending, viewGroup, false);
            CardViewHolder4 cardViewHolder = new CardViewHolder4(sendingView);
            cardViewHolder.titleText = (TextView) sendingView.findViewById(R.id.tv_sending_user);
            cardViewHolder.subtitleText = (TextView) sendingView.findViewById(R.id.tv_sending_body);
            cardViewHolder.animationView = (LottieAnimationView) sendingView.findViewById(R.id.sendingLottie);
            return cardViewHolder;
        }
        View commentView = com.explorestack.protobuf.n5_2.g(viewGroup, R.layout.item_comment, viewGroup, false);
        CommentViewHolder commentViewHolder = new CommentViewHolder(commentView);
        commentViewHolder.nameText = (TextView) commentView.findViewById(R.id.tv_comment_user);
        commentViewHolder.dateText = (TextView) commentView.findViewById(R.id.tv_comment_body);
        commentViewHolder.bodyText = (TextView) commentView.findViewById(R.id.tv_comment_time);
        // Each comment row gets its own listener, holding this adapter and this holder.
        commentView.setOnLongClickListener(new ReplyLongClickListener(this, commentViewHolder));
        return commentViewHolder;
    }
}
