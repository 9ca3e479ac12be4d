package app.couple.ui;

import java.util.ArrayList;

public final class ItemList
{
	/**
	 * The seven days of a calendar week, blank days included.
	 */
	public final ArrayList<CalendarDay> items = new ArrayList<>();
}
