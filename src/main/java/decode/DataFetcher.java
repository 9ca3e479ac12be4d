/*
 * Single-method contract for producing a loaded value, given a continuation for suspension.
 */
package decode;

import coroutines.Continuation2;

public interface DataFetcher {
    Object load(Continuation2 completion);
}
