/*
 * Typed concurrent linked queue with no added behaviour, used under its own name.
 */
package io.bidmachine;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConcurrentEventQueue<T> extends ConcurrentLinkedQueue<T> {}
