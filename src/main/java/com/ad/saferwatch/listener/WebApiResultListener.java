/*
 * Adds a success callback, carrying the ServerResponce and the method name, to the inherited
 * failure callback.
 */
package com.ad.saferwatch.listener;

import com.ad.saferwatch.responsemodel.ServerResponce;

public interface WebApiResultListener extends APIFailureListener {
    void onWebApiSuccessResponse(ServerResponce response, String methodName);
}
