/*
 * Holds one final reference to a WeekViewHolder and has no behavior.
 */
package app.couple.ui;

public final class ConfigHolder {
    public final WeekViewHolder config;

    public ConfigHolder(WeekViewHolder weekViewHolder) {
        this.config = weekViewHolder;
    }
}
