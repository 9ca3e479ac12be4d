/*
 * Supplies the rows of a two-entry backup menu list: position 0 is cloud backup and position 1 is
 * cloud restore, each with a title, a description and an icon. getView inflates or reuses a row,
 * fills it by position and tints the icon white in dark mode. If the owning activity has a theme,
 * getView then overrides the text, icon and divider colors with that theme's end and mid colors.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.R;

public class BackupMenuAdapter extends BaseAdapter {
  public final LayoutInflater inflater;
  public final BackUpActivity activity;
  public final BackUpActivity context;
  public final boolean dark;
  public BackupMenuAdapter(BackUpActivity activity,
                            BackUpActivity context) {
    this.activity = activity;
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Read once here, so a dark-mode change is not picked up until a new adapter is built.
    dark = AppUtils.isDarkMode(context);

  }
  @Override
  public int getCount() {
    // Fixed at two because getView fills only positions 0 and 1; a higher count would show
    // recycled rows with stale text.
    return 2 ;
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
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.backup_list_item, viewGroup, false);
    }
    TextView textView1 = (TextView)convertView.findViewById(R.id.textView3);
    TextView textView2 = (TextView)convertView.findViewById(R.id.textView7);
    ImageView imageView = convertView.findViewById(R.id.imageView40);

    // Set before the theme check so that, with no theme, the description keeps this secondary
    // color; the theme block below replaces it.
    textView2.setTextColor(AppUtils.secondaryTextColor);
    if(i==0) {
      textView1.setText(activity.getString(R.string.cloud_backup));
      textView2.setText(activity.getString(R.string.backup_description));
      imageView.setImageResource(R.drawable.cloud_backup);
    } else if(i==1) {
      textView1.setText(activity.getString(R.string.cloud_restore));
      textView2.setText(activity.getString(R.string.restore_description));
      imageView.setImageResource(R.drawable.cloud_restore);
    }
    if (dark) {
      imageView.setColorFilter(Color.parseColor("#ffffff"));
    }

    // With no theme the row keeps its layout colors and the dark-mode icon filter, and the divider
    // line is left untouched.
    if (context.theme == null) return convertView;
    textView1 = convertView.findViewById(R.id.textView3);
    textView2 = convertView.findViewById(R.id.textView7);
    imageView = convertView.findViewById(R.id.imageView40);
    TextView line = convertView.findViewById(R.id.textViewLine);

    textView1.setTextColor(context.theme.endColor);
    textView2.setTextColor(context.theme.midColor);
    AppUtils.tintImage(imageView, context.theme.endColor);
    line.setBackgroundColor(context.theme.endColor);
    // The divider takes the theme's end color at 30% opacity, so it reads as a faint line rather
    // than a solid bar.
    line.setAlpha(0.3f);

    return convertView;
  }


}
