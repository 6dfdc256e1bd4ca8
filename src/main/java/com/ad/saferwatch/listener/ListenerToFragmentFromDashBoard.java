/*
 * A single callback that receives a LocationResponce list, with the same signature as
 * locationByOrgIdLoadedFromDb in DatabaseOperationListner.
 */
package com.ad.saferwatch.listener;

import com.ad.saferwatch.responsemodel.LocationResponce;

import java.util.ArrayList;

public interface ListenerToFragmentFromDashBoard {
    void locationByOrgIdLoadedFromDb(ArrayList<LocationResponce>locationResponces);
}
