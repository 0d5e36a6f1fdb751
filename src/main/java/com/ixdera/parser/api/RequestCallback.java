package com.ixdera.parser.api;

import com.ixdera.parser.base.ApiResponse;

/**
 * Result of a request, delivered on the main thread under the request code given to the request.
 */
public interface RequestCallback {

    void onSuccess(int requestCode, ApiResponse response);

    void onError(int requestCode, int code, String message);
}
