package princ.lifestyle.CoupleWidget;

/**
 * One row of MenuAdapter's bottom menu: icon, title and the index the menu reports on a tap.
 */
public class MenuItemModel {
    public int iconRes;
    public String title;
    public int idx;

    public MenuItemModel(int iconRes, String title, int idx) {
        this.iconRes = iconRes;
        this.title = title;
        this.idx = idx;
    }
}
