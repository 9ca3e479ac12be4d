/*
 * Builds a DataFetcher for given input data and request parameters.
 */
package decode;

import options.RequestParams;

public interface LoaderFactory {
    DataFetcher create(Object data, RequestParams request);
}
