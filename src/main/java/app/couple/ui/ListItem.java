/*
 * Mutable model for a list entry: a fixed id and name plus display flags, with a factory for
 * section headers.
 */
package app.couple.ui;

public final class ListItem {

    public static ListItem createSection(String title) {
        ListItem item = new ListItem(androidx.compose.foundation.text.a_2.D("section_", title), title);
        // Sections get view type 3 and are not clickable, while items made with the constructor
        // keep view type 1 and clickable true.
        item.itemViewType = 3; // TYPE_SECTION
        item.clickable = false;
        return item;
    }

    // -------------------------------------------------------------------------
    // 데이터 클래스
    // -------------------------------------------------------------------------
    public final String id;
    public final String name;
    public int itemViewType = 1; // TYPE_CELL
    public boolean visible = true;
    public boolean clickable = true;
    public boolean expanded = false;
    public String tag;
    public int iconRes;

    public ListItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
