/*
 * Receives a ServerResponce together with a method string, so it can be handled per method.
 */
package com.ad.saferwatch.listener;

import com.ad.saferwatch.responsemodel.ServerResponce;

public interface HandleSpecificWebResponceListener {
    public void handelSpecificWebApiResponse(String method, ServerResponce serverResponce);
}
