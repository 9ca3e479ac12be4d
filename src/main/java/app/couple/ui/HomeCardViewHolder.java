/*
 * Holder for the header card. It groups text labels, paired left and right avatars, names, badges,
 * placeholders, bars and overlays, effect views for hearts, particles, a parallax background and
 * Lottie animations, a percentage bar and title chips. The constructor binds none of them: every
 * field starts null and is filled in by the code that creates the holder. Other classes read these
 * fields directly; PositionAnimatorListener, for example, moves the placeholders and bars.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import princ.lifestyle.CoupleWidget.CircleImageView;
import princ.lifestyle.CoupleWidget.LoveTreeView;
import princ.utils.HeartFXView;
import princ.utils.ParallaxImageView;
import princ.utils.ParticleFXView;
import princ.utils.PercentBarHeartView;
import princ.utils.ProfilePlaceholderView;

public final class HomeCardViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView footerText;
    public LoveTreeView treeView;
    public ImageView avatarLeft;
    public ImageView avatarRight;
    public CircleImageView photoLeft;
    public CircleImageView photoRight;
    public TextView countText;
    public ImageView heartIcon;
    public TextView dateLabel;
    public TextView timeLabel;
    public TextView dayLabel;
    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel;
    public RelativeLayout cardContainer;
    public HeartFXView heartFx;
    public ImageView iconTop;
    public ImageView iconBottom;
    public ImageView badgeLeft;
    public ImageView badgeRight;
    public TextView nameLeft;
    public TextView nameRight;
    public ProfilePlaceholderView placeholderLeft;
    public ProfilePlaceholderView placeholderRight;
    /**
     * May stay null; PositionAnimatorListener checks leftBar and rightBar for null before moving
     * them, but not the placeholders.
     */
    public View leftBar;
    public View rightBar;
    public View overlayLeft;
    public View overlayRight;
    public ParallaxImageView backgroundImage;
    public ParticleFXView particleView;
    public PercentBarHeartView percentBar;
    public TextView percentLabel;
    /**
     * The holder only keeps the reference and never starts or cancels this animator itself.
     */
    public ValueAnimator pulseAnimator;
    public LottieAnimationView sparkleAnim;
    public LottieAnimationView heartAnim;
    public TextView badgeLabel;
    public View perTrack;
    public View perFill;
    public TextView titleChip;
    public TextView titleChip2;
    public ImageView titleChipHeart;
    public ImageView titleChipHeart2;
    public ImageView titleChipCrown;
    public ImageView titleChipCrown2;

    public HomeCardViewHolder(View view) {
        super(view);
    }
}
