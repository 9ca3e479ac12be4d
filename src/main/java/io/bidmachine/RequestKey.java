/*
 * Marker interface with no methods that lets an AdRequestBinding be passed as a request key.
 */
package io.bidmachine;

public interface RequestKey {
}
