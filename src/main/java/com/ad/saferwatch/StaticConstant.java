/*
 * Holds app-wide mutable state as public static fields that any class can read or write: flags,
 * counters, location lists and a stored API exception.
 */
package com.ad.saferwatch;

import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.google.android.gms.common.api.ApiException;

import java.util.ArrayList;

public class StaticConstant {
    public static int tempVariable=0;
    public static boolean showEmergencyReasonScreen=false;
    public static boolean cancleLiveStreamAndShowPopup=false;
    /**
     * These lists start empty at class load and are shared by every reader, since the fields are
     * static.
     */
    public static ArrayList<LocationProfileRes> locationListByOrgId=new ArrayList<>();
    public static ArrayList<LocationResponce> userNearestLocation=new ArrayList<>();
    public static ArrayList<String> disableLocationIds=new ArrayList<>();
    public static int locationCountInLocationTable=0;
    public static boolean navigateToLoginScreen=false;
    public static ApiException exception =null;
}
