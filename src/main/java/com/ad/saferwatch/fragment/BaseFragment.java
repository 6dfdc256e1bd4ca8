/*
 * Gives fragments a base that forwards loaders, dialogs, toasts, web API calls, navigation, map,
 * geofence and location helpers, and listener registration to the hosting activity. Each
 * forwarding method first checks getActivity() for null. When the fragment is detached it does
 * nothing or returns a fixed fallback; otherwise it casts the host to BaseActivity or, for
 * location selection, tab, time and live-video calls, to DashboardActivity. A host of the wrong
 * type therefore makes that call throw ClassCastException. The only state kept here is the
 * progress handle from showLoader, which onStop dismisses.
 */
package com.ad.saferwatch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.CustomProgress;
import com.ad.saferwatch.activity.BaseActivity;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.CallPermissionListner;
import com.ad.saferwatch.listener.HandleSpecificWebResponceListener;
import com.ad.saferwatch.listener.ListenerToFragmentFromDashBoard;
import com.ad.saferwatch.listener.MoreOptionListener;
import com.ad.saferwatch.listener.NetworkListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Set;

/**
 * Abstract only so that it is used as a superclass; it declares no abstract methods for subclasses
 * to implement.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Handle returned by the activity's showLoader, kept only so onStop can dismiss it; nothing
     * here sets it back to null after dismissal.
     */
    private CustomProgress customProgress;

    @Override
    public void onStop() {
        super.onStop();
        // Null when showLoader never ran or ran while detached; otherwise the most recent loader
        // opened through this fragment is dismissed when the fragment stops.
        if (customProgress != null) {
            customProgress.ProgressDismiss();
        }
    }

    /**
     * Passes the optional messages on to the activity and stores the returned progress; when
     * detached no loader is shown and any earlier handle is kept.
     */
    protected final void showLoader(String... msg) {
        if (getActivity() != null)
            customProgress = ((BaseActivity) getActivity()).showLoader(msg);
    }

    protected final void showLog(String Tag, String msg) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showLog(Tag, msg);
    }

    protected final void hideSoftKeyboard(View textField) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).hideSoftKeyboard(textField);
    }

    /**
     * Closes through the activity rather than through customProgress, so the stored handle is left
     * unchanged here.
     */
    protected final void closeLoader() {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).closeLoader();
    }

    protected final void showAlertDialog(String title, String message, String LeftText, String RightText, boolean isSetCancelable, DialogModel dialogModel) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showAlertDialog(title, message, LeftText, RightText, isSetCancelable, dialogModel);
    }

    protected final void showAlertDialog(String title, String message, String performedButtonText, boolean isSetCancelable, DialogModel dialogModel) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showAlertDialog(title, message, performedButtonText, isSetCancelable, dialogModel);
    }

    protected final void logoutFromApp() {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).logoutFromApp();
    }

    /**
     * Returns an empty string, not null, when detached; getAndroidVersion and getMacAddress below
     * use the same fallback.
     */
    protected String getDeviceName() {
        if (getActivity() != null)
            return ((BaseActivity) getActivity()).getDeviceName();
        return "";
    }

    public String getAndroidVersion() {
        if (getActivity() != null)
            return ((BaseActivity) getActivity()).getAndroidVersion();
        return "";
    }

    public String getMacAddress() {
        if (getActivity() != null)
            return ((BaseActivity) getActivity()).getMacAddress();
        return "";
    }

    /**
     * Needs a DashboardActivity host, while the device-info getters above it only need
     * BaseActivity.
     */
    public String getCurrentTime(String dateFormate) {
        if (getActivity() != null)
            return ((DashboardActivity) getActivity()).getCurrentTime(dateFormate);
        return "";
    }

    /**
     * The four values are passed through in the same order. The result is 0 when detached, which a
     * caller cannot tell apart from two identical points.
     */
    protected final double distanceBetweenLatLng(double v, double v1, double v2, double lng2) {
        if (getActivity() != null)
            return ((BaseActivity) getActivity()).distanceBetweenLatLng(v, v1, v2, lng2);
        return 0;
    }

    /**
     * The three-argument overload below calls this with a null ProgressBar, so both forms reach
     * the same activity method.
     */
    protected void executePostTypeWebApi(String webApiName, Object requestModel, boolean showProgress, ProgressBar progressBar) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).executePostTypeWebApi(webApiName, requestModel, showProgress, progressBar);
    }

    protected void executePostTypeWebApi(String webApiName, Object requestModel, boolean showProgress) {
        executePostTypeWebApi(webApiName, requestModel, showProgress, null);
    }

    protected void navigateTo(String packageName, Bundle bundle, boolean finish, boolean clearBackStack, boolean replace, Context context) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).navigateTo(packageName, bundle, finish, clearBackStack, replace, context);
    }

    protected void showPinVerifyDialog(String title, String msg, String pinString1, boolean cancelable) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showPinVerifyDialog(title, msg, pinString1, cancelable);
    }

    protected void showCustomDialog(String title, String message, String leftButton, String middleButton, String rightButton, boolean isSetCancelable, DialogModel dialogModel) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showCustomDialog(title, message, leftButton, middleButton, rightButton, isSetCancelable, dialogModel);
    }

    protected void showCustomDialog(String title, String message, String leftButton, String middleButton, boolean isSetCancelable, DialogModel dialogModel) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showCustomDialog(title, message, leftButton, middleButton, isSetCancelable, dialogModel);
    }

    protected void showLocationServiceRequiredDialog(Context context, int dialogType) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showLocationServiceRequiredDialog(context, dialogType);
    }

    protected void getLocationByOrgIdFromDb() {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).getLocationByOrgIdFromDb();
    }

    protected void geoFenceTestFunction(double latitude, double longitude) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).geoFenceTestFunction(latitude, longitude);
    }

    /**
     * Delegates to the ProgressBar overload with null, which makes the null-activity check itself.
     */
    protected final void executeGetTypeWebApi(String webApiName, GetRequestModel getRequestModel, boolean showProgress) {
        executeGetTypeWebApi(webApiName, getRequestModel, showProgress, null);
    }

    protected final void executeGetTypeWebApi(String webApiName, GetRequestModel getRequestModel, boolean showProgress, ProgressBar progressBar) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).executeGetTypeWebApi(webApiName, getRequestModel, showProgress, progressBar);
    }

    protected final void checkCallPermission() {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).checkCallPermission();
    }

    /**
     * Forwards to the activity's performDialActionCalling with the number unchanged.
     */
    protected final void pushToCall(String phoneNumber) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).performDialActionCalling(phoneNumber);
    }

    protected final void pushToMessage(String message) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).pushToMessage(message);
    }

    protected final void pushToShare(String text) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).pushToShare(text);
    }

    /**
     * Passes the radius unchanged and returns the activity's CircleOptions, or null when detached,
     * so callers must check for null before adding it to the map.
     */
    protected final CircleOptions drawGeofence(LatLng latLng, GoogleMap googleMap, int radius) {
        if (getActivity() != null)
            return ((BaseActivity) getActivity()).drawMarkerCircle(latLng, googleMap, radius);
        return null;
    }

    /**
     * Returns 0 when detached, which in Google Maps is the world-level zoom, so applying it
     * unchecked would zoom fully out.
     */
    protected final float getMapZoomLevel(int radius) {
        if (getActivity() != null)
            return ((BaseActivity) getActivity()).getMapZoomLevel(radius);
        return 0;
    }

    /**
     * Returns the activity's int result, or 0 when detached.
     */
    protected final int requestOtherAppToStopMusicPlaying() {
        if (getActivity() != null)
            return ((BaseActivity) getActivity()).requestOtherAppToStopMusicPlaying();
        return 0;
    }

    protected final String getFormatedRadius(String radius) {
        if (getActivity() != null)
            return ((BaseActivity) getActivity()).getFormatedRadius(radius);
        return "";
    }

    protected final void pushToEmail(String body) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).pushToEmail(body);
    }

    /**
     * The selected location is held by DashboardActivity, not by the fragment; the result is null
     * when detached.
     */
    protected final LocationProfileRes getSelectedLocation() {
        if (getActivity() != null)
            return ((DashboardActivity) getActivity()).getSelectedLocation();
        return null;
    }

    /**
     * Public counterpart of getSelectedLocation and also limited to a DashboardActivity host; the
     * call is dropped when detached.
     */
    public final void setSelectedLocation(LocationProfileRes locationProfileRes) {
        if (getActivity() != null)
            ((DashboardActivity) getActivity()).setSelectedLocation(locationProfileRes);
    }

    protected final void setResultCode(int RESULT_CODE) {
        if (getActivity() != null) ((BaseActivity) getActivity()).setResultCode(RESULT_CODE);
    }

    /**
     * With a null activity, makeText throws; that exception and any other from building or showing
     * the toast is caught and dropped, so the toast does not appear and nothing propagates.
     */
    protected final void showShortToast(final String shortMsg) {
        try {
            Toast.makeText(getActivity(), shortMsg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    /**
     * Same catch-and-drop handling as showShortToast, with the long duration.
     */
    protected final void showLongToast(final String shortMsg) {
        try {
            Toast.makeText(getActivity(), shortMsg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    /**
     * Registers the listener on the activity rather than on the fragment; when detached it is not
     * registered, so no callback will reach it.
     */
    protected final void setAlertDialogListener(AlertDialogListener alertDialogListener) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setAlertDialogListener(alertDialogListener);
        }
    }

    /**
     * Same handling as setAlertDialogListener: the listener is held by the activity, and nothing
     * is registered while detached.
     */
    protected final void setHandleSpecificWebResponceListener(HandleSpecificWebResponceListener listener) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setHandleSpecificWebResponceListener(listener);
        }
    }

    protected final void setMoreOptionListener(MoreOptionListener moreoptionl) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setMoreOptionListener(moreoptionl);
        }
    }

    protected final void setCallPermissionListner(CallPermissionListner callPermissionListner) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setCallPermissionListner(callPermissionListner);
        }
    }

    /**
     * Despite the name, this sets the activity's WebApiResultListener through
     * setWebApiResultListener.
     */
    protected final void setUpSyncListener(WebApiResultListener webApiResultListener) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setWebApiResultListener(webApiResultListener);
        }
    }

    /**
     * Unlike the other listener setters, this one requires a DashboardActivity host.
     */
    protected final void setListenerToFragmentFromDashBoard(ListenerToFragmentFromDashBoard listenerToFragmentFromDashBoard) {
        if (getActivity() != null) {
            ((DashboardActivity) getActivity()).setListenerToFragmentFromDashBoard(listenerToFragmentFromDashBoard);
        }
    }

    protected final void setUpNetworkListener(NetworkListener networkListener) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setUpNetworkListener(networkListener);
        }
    }

    /**
     * Needs DashboardActivity; the string and the location are passed to its switchFragment
     * unchanged.
     */
    protected final void switchFragment(String s, LocationProfileRes res) {
        if (getActivity() != null) {
            ((DashboardActivity) getActivity()).switchFragment(s, res);
        }
    }

    protected final void setLocationDetailAndUpdateUI(String header, LocationProfileRes locationProfileRes) {
        if (getActivity() != null) {
            ((DashboardActivity) getActivity()).setLocationDetailAndUpdateUI(header, locationProfileRes);
        }
    }

    /**
     * Forwards the flag to DashboardActivity; whatever it records lives there, not in this
     * fragment.
     */
    protected final void setManualLocationSelectionInAppClass(boolean isManuallySelected) {
        if (getActivity() != null) {
            ((DashboardActivity) getActivity()).setManualLocationSelectionInAppClass(isManuallySelected);
        }
    }

    protected final void refreshBottomTab() {
        if (getActivity() != null) {
            ((DashboardActivity) getActivity()).refreshBottomTab();
        }
    }

    /**
     * Forwards to the activity's showAlerMoreOptionBottomBar, spelled that way on the activity.
     */
    protected final void showAlertMoreOption(DialogModel dialogModel) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showAlerMoreOptionBottomBar(dialogModel);
        }
    }

    protected final void showSelectLanguageDialog(boolean isCancelable, String buttonString) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showSelectLanguageDialog(isCancelable, buttonString);
        }
    }

    protected final void multipleLocationDialog(Context context, List<LocationProfileRes> list) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).multipleLocationDialog(context, list);
        }
    }

    /**
     * Forwards to showIntelMoreOptionBottomBar with the isOtherPress flag unchanged.
     */
    protected final void showIntelMoreOption(DialogModel dialogModel, boolean isOtherPress) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showIntelMoreOptionBottomBar(dialogModel, isOtherPress);
        }
    }

    /**
     * First asks BaseActivity whether the id is in its geofence list. Only if that answer is false
     * does it also check DashboardActivity's temporary ids from the user's subscribe list. For
     * example, an id absent from the first list but present in the second still yields true.
     * Because the second check casts to DashboardActivity, a false first answer under a host of
     * another type throws.
     */
    public boolean hasSelectedLocationInGeoFenceList(String location_id) {
        if (getActivity() != null) {

            boolean result = ((BaseActivity) getActivity()).hasSelectedLocationInGeoFenceList(location_id);
            if (!result) {
                result = isLocationIsInTempGeofenceLocationIDSFromSubscribeListOfUser(location_id);
            }
            return result;
        }
        return false;
    }

    /**
     * Public, so it can be called on its own without the geofence-list check above; it returns
     * false when detached.
     */
    public boolean isLocationIsInTempGeofenceLocationIDSFromSubscribeListOfUser(String location_id) {
        if (getActivity() != null) {
            return ((DashboardActivity) getActivity()).isLocationIsInTempGeofenceLocationIDSFromSubscribeListOfUser(location_id);
        }
        return false;
    }

    /**
     * The set is passed to the activity as given; the result is false when detached.
     */
    public boolean isAlreadyGeoFenceLocation(String geoFenceLocation, Set<String> orgGeoFenceLoc) {
        if (getActivity() != null) {
            return ((BaseActivity) getActivity()).isAlreadyGeoFenceLocation(geoFenceLocation, orgGeoFenceLoc);
        }
        return false;
    }

    protected final void startLocationMonitoring() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).startLocationMonitoring();
        }
    }

    public final void searchSWGeofenceLocationAndSubcribethem() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).searchSWGeofenceLocationAndSubcribethem();
        }
    }

    public final void showGeoFenceLocationFromGetProfileRes() {
        if (getActivity() != null) {
            ((DashboardActivity) getActivity()).showGeoFenceLocationFromGetProfileRes();
        }
    }

    public void saveLocationPriviledgesInhashMapJuser() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).saveLocationPriviledgesInhashMapJuser();
        }

    }

    /**
     * Returns the activity's CurrentLocationDetail, or null when detached.
     */
    protected final CurrentLocationDetail getLocationDetail() {
        if (getActivity() != null) {
            return ((BaseActivity) getActivity()).getLocationDetail();
        }
        return null;
    }

    /**
     * Unlike the other getters, the detached fallback is a new LocationProfileRes rather than
     * null, so callers always receive a non-null object.
     */
    protected final LocationProfileRes getLocationResponseResObjectFromLocationResponse(LocationResponce responce) {
        if (getActivity() != null) {
            return ((BaseActivity) getActivity()).getLocationResponseResObjectFromLocationResponse(responce);
        }
        return new LocationProfileRes();
    }

    protected final void saveGetProfileResponce(String response) {
        if (getActivity() != null) {
            ((DashboardActivity) getActivity()).saveGetProfileResponce(response);
        }
    }

    /**
     * The detached fallback is 1, not 0.
     */
    protected final int getVolume() {
        if (getActivity() != null) {
            return ((BaseActivity) getActivity()).getVolume();
        }
        return 1;
    }

    /**
     * Returns -1 when detached, the same value as RecyclerView.NO_POSITION, so callers can treat
     * it as no visible item.
     */
    protected final int getVisibleViewIndexInFeed(RecyclerView mRecyclerView, int lastVisiblePosition) {
        if (getActivity() != null) {
            return ((BaseActivity) getActivity()).getVisibleViewIndexInFeed(mRecyclerView, lastVisiblePosition);
        }

        return -1;
    }

    /**
     * Both flags go to DashboardActivity unchanged; when detached nothing is ended from here.
     */
    protected void endLiveVideoEmergency(boolean isTimeOut, boolean isServerResponce) {
        if (getActivity() != null) {
            ((DashboardActivity) getActivity()).endLiveVideoEmergency(isTimeOut, isServerResponce);
        }
    }

    /**
     * The context is passed explicitly in addition to the host check, and the title, message,
     * button texts and path all go through unchanged.
     */
    protected void showLiveVideoInterruptedDialog(Context context, String title, String message, String LeftText, String RightText, String path) {
        if (getActivity() != null) {
            ((DashboardActivity) getActivity()).showLiveVideoInterruptedDialog(context, title, message, LeftText, RightText, path);
        }
    }
}
