/*
 * Holds display settings for one theme entry, with defaults: visible, id -1, a one-by-one grid at
 * scale 1, size 49, a fixed text color, the current time as date and no bitmaps.
 */
package app.couple.ui;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Calendar;

public final class ThemeStyle {
	public boolean visible = true;
	public int id = -1;
	public int kind = 0;
	public String name = "";
	public String label = "";
	public String hint = "";
	public String description = "";
	public Calendar date = Calendar.getInstance();
	public String tag = "";
	public int columns = 1;
	public int rows = 1;
	public int scale = 1;
	public int offset = 0;
	public int size = 49;
	public int textColor = Color.parseColor("#777777");
	public Bitmap iconSmall = null;
	public Bitmap iconLarge = null;
	public Bitmap iconFull = null;
}
