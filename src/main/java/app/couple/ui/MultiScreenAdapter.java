/*
 * A single list adapter that serves three screens, picked by which constructor is called: mode 0
 * lists MemoryDraft entries for CommunicationActivity, mode 1 shows gallery rows of three
 * thumbnails for DefaultGalleryActivity, and mode 2 builds the MainActivity side menu. getCount
 * and getView both switch on mode and cast the stored activity back to its concrete type, so the
 * mode and the activity type must match. Each constructor sets both of them together. Each mode
 * inflates its own row layout, and because one instance has one mode, recycled views always come
 * from the same layout.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.DpUtil;

import princ.lifestyle.CoupleWidget.CommunicationActivity;
import princ.lifestyle.CoupleWidget.DefaultGalleryActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;
import com.bumptech.glide.Glide;

public class MultiScreenAdapter extends BaseAdapter {
  /**
   * Stored as the common base type and cast back per mode; mode 0 reads the theme from context and
   * the items from activity.
   */
  public final AppCompatActivity activity;
  /**
   * Set to 0, 1 or 2 only by the constructors; the default branches in getCount and getView handle
   * 2.
   */
  public final int mode;
  public final AppCompatActivity context;
  public final LayoutInflater inflater;
  public MultiScreenAdapter(CommunicationActivity activity,
                            CommunicationActivity context) {
    super();
    mode =  0;
    this.activity = activity;
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  }
  public MultiScreenAdapter(DefaultGalleryActivity activity,
                            DefaultGalleryActivity context) {
    super();
    mode =  1;
    this.activity = activity;
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public MultiScreenAdapter(MainActivity activity,
                            MainActivity context) {
    super();
    mode =  2;
    this.activity = activity;
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
  @Override
  public int getCount() {
    switch (mode) {
      case 0: return ((CommunicationActivity)activity).items.size();
      // Treated as a row count: getView maps row i to images i*3, i*3+1 and i*3+2.
      case 1: return ((DefaultGalleryActivity)activity).pageSize;
      // Used as the number of menu rows; getView indexes menuTitles by position without a bounds
      // check, so this must not exceed that array's length.
      default: return ((MainActivity)activity).menuBadgeCount;
    }
  }
  @Override
  public Object getItem(int i) {
    return null;
  }
  @Override
  public long getItemId(int i) {
    return i;
  }
  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {
    switch (mode) {
      case 0: {
        CommunicationActivity activity2 = (CommunicationActivity)this.context;
        if (convertView == null) {
          convertView = inflater.inflate(R.layout.commu_list_item, viewGroup, false);
        }
        TextView textView1 = convertView.findViewById(R.id.textView3);
        TextView textView2 = convertView.findViewById(R.id.textView7);
        TextView textView3 = convertView.findViewById(R.id.textViewLine);
        if(activity2 != null && activity2.theme != null) {
          textView1.setTextColor(activity2.theme.endColor);
          textView2.setTextColor(activity2.theme.midColor);
          textView3.setTextColor(activity2.theme.endColor);
          textView3.setAlpha(0.3f);
        }

        ImageView expand = convertView.findViewById(R.id.imageView46);
        MemoryDraft item = ((CommunicationActivity) activity).items.get(i);
        // The expand icon can appear only on the first two rows, and only when the item is dirty;
        // for example, a dirty item at row 0 shows it, but a dirty item at row 3 does not.
        if (i > 1) {
          expand.setVisibility(View.INVISIBLE);
        } else {
          if (item.dirty) expand.setVisibility(View.VISIBLE);
          else expand.setVisibility(View.INVISIBLE);
        }

        textView1.setText(item.memo);
        textView2.setText(item.tag);

        return convertView;
      }
      case 1: {
        DefaultGalleryActivity activity2 = (DefaultGalleryActivity)this.activity;
        // The row height is set only when a view is inflated: itemWidth plus 4dp, which fits a
        // square thumbnail with spacing. Recycled rows keep the height they were given when they
        // were created.
        if (convertView == null) {
          convertView = inflater.inflate(R.layout.default_picture_item, viewGroup, false);
          LinearLayout holder = convertView.findViewById(R.id.lls);
          ViewGroup.LayoutParams params = holder.getLayoutParams();
          params.height = DpUtil.instance.dpToPx(4.0f) + activity2.itemWidth;
          holder.setLayoutParams(params);
        }
        ImageView imageView = convertView.findViewById(R.id.imageView1);
        // If the inflated row lacks its first image view, the gallery closes with a fade and no
        // row is returned.
        if( imageView == null ) {
          activity2.finish();
          activity2.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
          return null;
        }
        ImageView imageView2 = convertView.findViewById(R.id.imageView2);
        ImageView imageView3 = convertView.findViewById(R.id.imageView3);

        int photosPerRow = 3;
        // For example, row 2 loads images 6, 7 and 8.
        int index1 = i * photosPerRow;
        int index2 = index1 + 1;
        int index3 = index1 + 2;

        this.loadThumbnail(imageView, index1);
        this.loadThumbnail(imageView2, index2);
        this.loadThumbnail(imageView3, index3);

        // The last argument is the column (0 to 2) of the thumbnail inside the row.
        imageView.setOnClickListener(new GalleryCloseClickListener(this, index1,0));
        imageView2.setOnClickListener(new GalleryCloseClickListener(this, index2,1));
        imageView3.setOnClickListener(new GalleryCloseClickListener(this, index3,2));

        return convertView;
      }
      default: {
        MainActivity myactivity = (MainActivity) this.activity;
        Context context = (MainActivity) this.context;
        if (convertView == null) convertView = inflater.inflate(R.layout.left_layer, viewGroup, false);
        TextView textView1 = convertView.findViewById(R.id.textView4);
        textView1.setText(myactivity.menuTitles[i]);
        ImageView imageView = convertView.findViewById(R.id.textView3);
        TextView textViewPoint = convertView.findViewById(R.id.textView5);
        // Cleared on every bind so that a recycled row never keeps old text.
        textViewPoint.setText("");
        // The default icon covers menu ids that are not listed below (such as 4) and positions
        // that fall outside menuIds.
        int drawableRes = R.drawable.l_setting;
        if (myactivity.menuIds != null && i >= 0 && i < myactivity.menuIds.length) {
          int menuId = myactivity.menuIds[i];
          switch (menuId) {
            case 0:
              drawableRes = R.drawable.l_theme_shop;
              break;
            case 1:
              drawableRes = R.drawable.l_first_moment;
              break;
            case 2:
              drawableRes = R.drawable.l_couple_shared_space;
              break;
            case 3:
              drawableRes = R.drawable.l_lovecard;
              break;
            case 5:
              drawableRes = R.drawable.l_birth;
              break;
            case 6:
              drawableRes = R.drawable.l_bio2;
              break;
            case 7:
              drawableRes = R.drawable.l_review;
              break;
            case 8:
              drawableRes = R.drawable.l_backup;
              break;
            case 9:
              drawableRes = R.drawable.l_night_mode;
              break;
            case 10:
              drawableRes = R.drawable.l_profiles;
              break;
            case 11:
              drawableRes = R.drawable.l_alarm;
              break;
            case 12:
            // Ids 12 and 13 share the same icon.
            case 13:
              drawableRes = R.drawable.l_tarot;
              break;
          }
        }
        imageView.setImageResource(drawableRes);
        // Outside theme mode 1 the icon is filtered white; the theme branch below may then replace
        // that filter with the theme color.
        if (AppUtils.getThemeMode(context) != 1) {
          imageView.setColorFilter(Color.WHITE);
        }

        TextView textView2 = convertView.findViewById(R.id.textViewLine);
        if(myactivity.theme != null) {
          textView2.setBackgroundColor(myactivity.theme.endColor);
          textView2.setAlpha(0.3f);
          textView1.setTextColor(myactivity.theme.endColor);
          imageView.setColorFilter(myactivity.theme.endColor);
        } else {
          textView2.setBackgroundColor(context.getColor(R.color.dividerColor));
          textView2.setAlpha(1f);
          textView1.setTextColor(context.getColor(R.color.text_4747));
          // In theme mode 1 the filter is cleared so the icon shows its own colors; in other modes
          // it keeps the white filter set above.
          if (AppUtils.getThemeMode(context) == 1) imageView.clearColorFilter();
        }
        return convertView;
      }
    }
  }

  /**
   * Only valid in mode 1, because it casts both stored activities to DefaultGalleryActivity. Glide
   * is tied to that activity, decodes the image at itemWidth square and center-crops it, so photos
   * that are not square still fill the cell.
   */
  public void loadThumbnail(ImageView imageView, int imageIndex) {
    Glide.with(((DefaultGalleryActivity)this.context))
            .load(DefaultGalleryActivity.getImage(imageIndex))
            .override(((DefaultGalleryActivity)this.activity).itemWidth, ((DefaultGalleryActivity)this.activity).itemWidth)
            .centerCrop()
            .into(imageView);
  }
}
