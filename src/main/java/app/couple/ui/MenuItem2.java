package app.couple.ui;

/**
 * One row of a bottom-sheet menu: its icon, its title and the action number the sheet runs on a tap;
 * badge shows the row's "new" dot.
 */
public final class MenuItem2 {

    public final int icon;
    public final String title;
    public final int action;
    public boolean badge = false;

    public MenuItem2(int icon, String title, int action) {
        this.icon = icon;
        this.title = title;
        this.action = action;
    }
}
