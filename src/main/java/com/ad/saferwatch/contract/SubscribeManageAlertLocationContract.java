/*
 * Connects the manage-alert-location screen to its presenter. The presenter looks up
 * LocationResponce records in the local database from a list of strings and subscribes or
 * unsubscribes a user to selected locations. The view reports the result through
 * onLocationSubscribeSuccess.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.adapter.SubscribeManageAlertLocationAdapter;
import com.ad.saferwatch.responsemodel.LocationResponce;

import java.util.ArrayList;
import java.util.HashSet;

public interface SubscribeManageAlertLocationContract {


     interface SubscribeManageAlertLocationView{
         
         void initView();

         SubscribeManageAlertLocationAdapter getFeedAdapter();

         void getBundleData();

         void onLocationSubscribeSuccess();
     }

     interface SubscribeManageAlertLocationPresenter{
          
          ArrayList<LocationResponce> getLocationListFromDb(ArrayList<String> locationList);
          
          /**
           * Takes the user ID, a set of locations and two separate flags, one for subscribe and
           * one for unsubscribe.
           */
          void subscribeUnSubscribeSelectedLocation(String userId, HashSet<String> subscriberLocs, boolean subscribe, boolean unsubscribe);


      }
}
