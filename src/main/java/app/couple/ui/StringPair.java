/*
 * Mutable key and value strings, both null until assigned.
 */
package app.couple.ui;

public final class StringPair {
    public String key;
    public String value;

    public StringPair() {
    }
}
