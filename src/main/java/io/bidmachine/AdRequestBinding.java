/*
 * Immutable holder that ties an AdRequest and a string key to its ApiRequest.Builder, so the
 * binding can be passed wherever a RequestKey is expected.
 */
package io.bidmachine;

public final class AdRequestBinding implements RequestKey {

    public final AdRequest request;
    public final String key;
    public final ApiRequest.Builder builder;

    public AdRequestBinding(AdRequest request, String key, ApiRequest.Builder builder) {
        this.request = request;
        this.key = key;
        this.builder = builder;
    }
}
