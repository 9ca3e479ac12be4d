/*
 * Holds an immutable view mode plus enabled and highlighted states, and packs them into one int of
 * bit flags.
 */
package app.couple.ui;

/**
 * A set of view flags
 */
public final class ViewFlags {

    public static final ViewFlags DEFAULT = new ViewFlags(0,  false, false);

    public static final int FLAG_MODE0    = 0x00;

    public static final int FLAG_MODE3    = 0x03;

    public static final int FLAG_MODE4    = 0x04;


    public static final int FLAG_ENABLED  = 0x08;

    public static final int FLAG_SELECTED = 0x10;


    /**
     * The view mode
     */
    public final int mode;

    /**
     * The flag for enabled info
     */
    public final boolean enabled;

    /**
     * The selection flag
     */
    public final boolean highlighted;


    public ViewFlags(int mode, boolean enabled, boolean selected) {
        // Any mode other than 3 or 4 is stored as 0; for example, 1 or 7 becomes 0.
        if (mode != FLAG_MODE3 && mode != FLAG_MODE4) {
            mode = FLAG_MODE0;
        }
        this.mode = mode;

        this.enabled = enabled;
        this.highlighted = selected;
    }

    public final int packFlags() {
        // Modes 0, 3 and 4 fit in the low three bits, below 0x08 and 0x10, so mode 3 with enabled
        // and selected packs to 0x1B = 27.
        int flags = mode;
        flags |= enabled ? FLAG_ENABLED : 0;
        flags |= highlighted ? FLAG_SELECTED : 0;

        return flags;
    }
}
