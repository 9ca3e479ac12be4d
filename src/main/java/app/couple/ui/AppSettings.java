package app.couple.ui;

/**
 * Settings of the love tree that are not kept per profile. treeMode 1 is the shared tree, whose
 * state the couple keeps in sync; 0, the start value, keeps the tree on this device only.
 */
public final class AppSettings {
    public static int treeMode = 0;

    private AppSettings() {
    }
}
