/*
 * Mutable bag of seven public fields, all starting at false or zero.
 */
package app.couple.ui;

public final class UiState {
    public boolean visible;
    public boolean flagged;
    public int score;
    public int level;
    public boolean enabled;
    public int size;
    public int count;
}
