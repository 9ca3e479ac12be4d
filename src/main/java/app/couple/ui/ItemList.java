package app.couple.ui;

import java.util.ArrayList;

public final class ItemList
{
	/**
	 * Raw-typed list, so elements come out as Object and callers must cast them.
	 */
	public final ArrayList items = new ArrayList<>();
}
