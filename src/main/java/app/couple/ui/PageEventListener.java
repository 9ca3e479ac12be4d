/*
 * A callback with two notifications, one for a dismiss and one for a refresh; each implementer
 * decides what they do.
 */
package app.couple.ui;

public interface PageEventListener {
    void onDismiss();

    void onRefresh();
}
