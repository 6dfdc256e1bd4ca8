/*
 * Callbacks that signal the end of location database operations; the delete and insert callbacks
 * carry no data, while the three load callbacks hand over the loaded LocationResponce list.
 */
package com.ad.saferwatch.listener;

import com.ad.saferwatch.responsemodel.LocationResponce;

import java.util.ArrayList;

public interface DatabaseOperationListner {
    void privateLocationDeleted();
    void nearbyLocationInsertedIntoDb();
    void nearbyLocationLoadedFromDb(ArrayList<LocationResponce> locationResponces);
    void locationByOrgIdLoadedFromDb(ArrayList<LocationResponce> locationResponces);
    void nearbyLocationRecordsDeleted();
    void allSWLocationLoadedFromDb(ArrayList<LocationResponce> locationResponces);


}
