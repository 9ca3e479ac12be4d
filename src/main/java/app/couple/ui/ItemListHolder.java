/*
 * Holds a list of ItemPosition entries; the list is null until assigned.
 */
package app.couple.ui;

import java.util.ArrayList;

public final class ItemListHolder {
    public ArrayList<ItemPosition> items;

    public ItemListHolder() {
    }
}
