/*
 * Receives a web-service outcome: failure with message, or parsed and raw success.
 */
package com.ad.saferwatch.webservice;

import com.ad.saferwatch.responsemodel.ServerResponce;

public interface WebServiceCallBack {
    void onFailure(Object obj, String errorMessage);

    void onSuccess(ServerResponce serverResponse, String strResponse, Object request);
}
