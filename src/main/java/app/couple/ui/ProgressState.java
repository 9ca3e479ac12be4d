/*
 * Plain mutable holder of total, used and pending counts and a done flag.
 */
package app.couple.ui;

public final class ProgressState {
    public int total;
    public int used;
    public int pending;
    public boolean done;
}
