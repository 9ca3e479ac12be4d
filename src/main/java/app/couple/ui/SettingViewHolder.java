package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Holder for a settings row. The constructor binds no views, so whoever creates it must assign
 * these fields before they are used.
 */
public final class SettingViewHolder extends RecyclerView.ViewHolder {
	public MaterialSwitch toggleSwitch;
	public ImageView arrowIcon;
	public ImageView icon;
	public TextView titleText;
	public TextView subtitleText;
	public RelativeLayout container;

	public SettingViewHolder(View view) {
		super(view);
	}
}
