package app.couple.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the story list (diary_list_item): the story's text, photo, date, share button and sticker.
 * The placeholder and error images are built for the theme in boundTheme (themeBound once built).
 */
public final class DiaryViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView contentText;
    public TextView dateText;
    public ImageView stickerBack;
    public ImageView stickerFront;
    public ImageView photo;
    public ImageView shareButton;
    public TextView divider;
    public boolean themeBound;
    public ColorTheme boundTheme;
    public Drawable placeholder;
    public Drawable errorImage;

    public DiaryViewHolder(View itemView) {
        super(itemView);
    }
}
