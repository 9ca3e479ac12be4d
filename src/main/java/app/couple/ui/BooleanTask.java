/*
 * Single-method callback that performs some work and reports a boolean result.
 */
package app.couple.ui;

public interface BooleanTask {
    boolean run();
}
