/*
 * Empty marker interface that declares no methods for implementers.
 */
package io.bidmachine.nativead.view;

public interface NativeViewMarker {
}
