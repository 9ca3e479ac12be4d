/*
 * Describes one background effect: its identity, position, price, name and particle category. The
 * grade starts at MoneyColor.GOLD and stays mutable.
 */
package app.couple.ui;

import fx.MoneyColor;
import app.ui.ParticleStyle;

public final class BackgroundEffect
 {
    public final int id;
    public final int index;
    public final int price;
    public final String name;
    /**
     * This is the only non-final field, so callers may change it after construction.
     */
    public MoneyColor grade = MoneyColor.GOLD;
    public final ParticleStyle category;
    
    public final int ordinal;
    public final String previewName;
    public final String resourceName;

    public BackgroundEffect(int id, int index, int price, String name, ParticleStyle category, String displayName) {
        // The short form fixes ordinal at 1 and uses displayName as previewName. It derives
        // resourceName from the id, so id 0 gives "effect_bk_1" and id 4 gives "effect_bk_5".
        this(id, index, price, name, category, 1, displayName, "effect_bk_" + (id + 1));
    }

    public BackgroundEffect(int id, int index, int price, String name, ParticleStyle category, int ordinal, String previewName, String resourceName) {
        this.id = id;
        this.index = index;
        this.price = price;
        this.name = name;
        this.category = category;
        this.ordinal = ordinal;
        this.previewName = previewName;
        this.resourceName = resourceName;
    }
}
