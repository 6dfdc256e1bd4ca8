package com.ad.saferwatch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.HandleSpecificWebResponceListener;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.listener.NetworkListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.service.EmergencyForegroundService;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.webservice.StatusCodeManager;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BaseActivity extends AppCompatActivity implements LocationListener {
	public JUser jUser;

	private String TAG = BaseActivity.class.getSimpleName();

	private DatabaseHelper database;
	private App applicationInstant;
	private WebApiResultListener webApiResultListener;
	private NetworkListener networkListener;
	private HandleSpecificWebResponceListener handleSpecificWebResponceListener;
	private ServerResponce serverResponce = new ServerResponce();
	private HashMap<String, LocationProfileRes> tempNewGeofenceLocationList = new HashMap<>();
	private HashMap<String, LocationProfileRes> tempOldGeofenceLocationList = new HashMap<>();



	public void showGpsSettingOpenDialog(Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gps_location_setting_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		TextView txtHeaderTitle = dialog.findViewById(R.id.txtHeaderTitle);
		TextView txtDescription = dialog.findViewById(R.id.txtDescription);
		TextView txtDescMessage = dialog.findViewById(R.id.txtDescMessage);
		txtDescMessage.setVisibility(View.VISIBLE);
		TextView txtContainerBtnNo = dialog.findViewById(R.id.txtContainerBtnNo);
		TextView txtBtnOk = dialog.findViewById(R.id.txtBtnOk);
		ImageView imgDialogIcon = dialog.findViewById(R.id.imgDialogIcon);
		RelativeLayout rlHeaderCircle = dialog.findViewById(R.id.rlHeaderCircle);
		txtHeaderTitle.setText(getString(R.string.str_report_not_submitted));
		txtDescription.setText(getString(R.string.str_location_gps_setting));
		txtDescMessage.setText(getString(R.string.str_go_to_setting));
		txtContainerBtnNo.setText(getString(R.string.settings));
		txtBtnOk.setText(getString(R.string.btn_ok_small));
		rlHeaderCircle.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ovel_red));
		int imgId = ImageUtil.getImageResourceIdFromName(context, "img_report_emergency");
		ImageUtil.loadImageFromResourceId(context, imgDialogIcon, imgId, 0, 0);
		dialog.findViewById(R.id.rlContainerBtnOk).setOnClickListener(v -> dialog.dismiss());
		txtContainerBtnNo.setOnClickListener(v -> {
			dialog.dismiss();
			Intent i = new Intent(Settings.ACTION_SETTINGS);
			startActivity(i);

		});

		// The cast assumes context is an Activity; any other Context throws ClassCastException.
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
	}

	public int resultCode = 1000;


	/**
	 * Clears the panic flag first. In the foreground an error dialog is shown and no notification
	 * is posted; in the background a notification is posted that opens SplashActivity.
	 */
	private void sendLocalNotification(@NonNull String notificationTitle, @NonNull String msgBody) {
		//clear the panic button pressed flag
		applicationInstant.setPanicButtonPressed(false);
		if (!applicationInstant.isAppInBackGround()) {
			// The location permission and GPS-disabled messages get the settings dialog; all other
			// messages get the generic error dialog.
			if (TextUtils.equals(msgBody, getResources().getString(R.string.loc_permission_message))||TextUtils.equals(msgBody, getResources().getString(R.string.gps_disable_error)))
				showGpsSettingOpenDialog(App.CurrentContext);
			else showPhysicalPanicEmgCreationErrorDialog(App.CurrentContext, getString(R.string.str_report_not_submitted), msgBody);
			return;
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent iSplashActivity = new Intent(this, SplashActivity.class);
		iSplashActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A random request code keeps earlier pending intents from being overwritten by
		// FLAG_UPDATE_CURRENT.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), JUtils.getUniqueRandomValue(), iSplashActivity, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = null;
		try {
			builder = new NotificationCompat.Builder(this, "" + JUtils.getUniqueRandomValue())
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(notificationTitle)
					.setContentText(msgBody);
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
		}
		if (builder != null)
			builder.setContentIntent(pendingIntent);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// A new random channel ID is made for every notification, so each call registers
			// another channel. The builder above also used a different random ID, so on O and
			// later the notification is posted to a channel that was never created here.
			String CHANNEL_ID = "" + JUtils.getUniqueRandomValue();
			CharSequence name = "NOTIFICATION_CHANNEL_NAME";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);
			mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			mChannel.setShowBadge(true);
			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			AudioAttributes att = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
			mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
			notificationManager.createNotificationChannel(mChannel);
		} else {
			if (builder != null)
				builder.setLights(Color.RED, 3000, 3000).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).setAutoCancel(true);
			if (builder != null)
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		if (builder != null)
			notificationManager.notify(JUtils.getUniqueRandomValue(), builder.build());
	}

	/**
	 * Returns false when the geofence list is null or empty; otherwise an exact, case-sensitive
	 * match is needed.
	 */
	public boolean hasSelectedLocationInGeoFenceList(String locationId) {
		if (jUser == null)
			jUser = JUser.getInstance(this);
		if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0)
			return jUser.geofenceLocations.contains(locationId);
		else
			return false;
	}

	/**
	 * Merges pending geofence changes into the saved profile: entries whose ids are keys of
	 * tempOldGeofenceLocationList or appear in StaticConstant.disableLocationIds are removed,
	 * entries from tempNewGeofenceLocationList are appended, then the profile is saved and the
	 * disable list is emptied.
	 */
	public void addOrDeleteGeoFenceLocationInUserProfile() {
		List<LocationProfileRes> locationProfileRes = jUser.userProfile.userDetail.locationProfileRes;
		List<LocationProfileRes> delLocationCallLocationList = new ArrayList<>();
		for (Iterator<LocationProfileRes> iterator = locationProfileRes.iterator(); iterator.hasNext(); ) {
			LocationProfileRes loc = iterator.next();
			Set<String> mset = tempOldGeofenceLocationList.keySet();
			for (String key : mset) {
				// The inner break stops after the first matching old key, so each profile entry is
				// removed at most once by this loop.
				if (loc.getLocationOrOrganizationId().equalsIgnoreCase(key)) {
					// An entry with user type "0" is dropped outright; any other entry is swapped
					// for the value held in tempOldGeofenceLocationList under that key.
					if (TextUtils.equals(loc.getUserTypeId(), "0"))
						iterator.remove();
					else {
						// Replacements go into a side list because adding to locationProfileRes
						// while its iterator is live would throw ConcurrentModificationException.
						delLocationCallLocationList.add(tempOldGeofenceLocationList.get(key));
						iterator.remove();
					}
					break;
				}
			}
			// This check runs even when the old-key loop above already removed the entry; a second
			// iterator.remove() on the same element throws IllegalStateException.
			for (String disablelocId : StaticConstant.disableLocationIds)
				if (loc.getLocationOrOrganizationId().equalsIgnoreCase(disablelocId)) {
					iterator.remove();
					break;
				}

		}
		// Replacements are appended at the end, so their position in the list is not the one the
		// removed entries held.
		if (delLocationCallLocationList.size() > 0)
			locationProfileRes.addAll(delLocationCallLocationList);

		for (String newkey : tempNewGeofenceLocationList.keySet()) {
			locationProfileRes.add(tempNewGeofenceLocationList.get(newkey));
		}
		jUser.userProfile.userDetail.locationProfileRes = locationProfileRes;
		jUser.save(this, jUser);
		// The disable list is emptied only after the save, so those ids are removed from exactly
		// one merge.
		StaticConstant.disableLocationIds.clear();

	}

	/**
	 * Picks one id out of a set of overlapping geofences: the non-"City" entry with the smallest
	 * headquarter radius. With radii 500 and 200 the 200 entry wins, and on a tie the entry found
	 * first keeps it.
	 */
	public String findLeastOverlappingGeoLocation(HashSet<String> overLappingItems) {
		String leastOverLappingLocationId = "";
		// An empty set goes to the else branch, where iterator().next() throws
		// NoSuchElementException.
		if (overLappingItems.size() > 1) {
			// -1 marks that no candidate has been seen yet, so the first matching headquarter is
			// taken whatever its radius.
			int leastOverLappingLocationRadius = -1;
			int headQuarterRadius = 0;
			if (jUser == null)
				jUser = JUser.getInstance(this);
			List<LocationProfileRes> geoFenceList = jUser.userProfile.userDetail.locationProfileRes;
			if (geoFenceList != null && geoFenceList.size() > 0) {
				for (LocationProfileRes geoFenceLoc : geoFenceList) {
					// getLocationCategory() must not be null here, or equalsIgnoreCase throws.
					if (!geoFenceLoc.getLocationCategory().equalsIgnoreCase("City")) {
						for (String str : overLappingItems) {
							if (TextUtils.equals(geoFenceLoc.getLocationOrOrganizationId(), str)) {
								if (geoFenceLoc.headquarter != null) {
									headQuarterRadius = geoFenceLoc.headquarter.getHeadQuarterRadius();
									if (leastOverLappingLocationRadius == -1) {
										leastOverLappingLocationId = geoFenceLoc.getLocationOrOrganizationId();
										leastOverLappingLocationRadius = headQuarterRadius;
									} else {
										if (headQuarterRadius < leastOverLappingLocationRadius) {
											leastOverLappingLocationId = geoFenceLoc.getLocationOrOrganizationId();
											leastOverLappingLocationRadius = headQuarterRadius;
										}
									}
								}
							}
						}
					}
				}
			}
			// If no overlapping entry had a headquarter, the first entry of the whole profile list
			// is returned, even when its id is not in overLappingItems.
			if (TextUtils.isEmpty(leastOverLappingLocationId)) {
				if (geoFenceList != null && geoFenceList.size() > 0) {
					leastOverLappingLocationId = geoFenceList.get(0).getLocationOrOrganizationId();
				}
			}
		} else {
			// A single-item set returns that item directly, without checking the profile list.
			leastOverLappingLocationId = overLappingItems.iterator().next().toString();
		}
		return leastOverLappingLocationId;
	}

	/**
	 * Looks the id up in the user's profile first and only falls back to the local database when
	 * the profile has no match; returns null when neither source has it.
	 */
	public LocationProfileRes getOverlapGeoLocDetailFromLocationList(String geoLocationId) {
		LocationProfileRes locationProfileRes = null;
		if (jUser == null)
			jUser = JUser.getInstance(this);
		List<LocationProfileRes> locResList = jUser.userProfile.userDetail.locationProfileRes;
		if (locResList != null && locResList.size() > 0) {
			for (LocationProfileRes locRes : locResList) {
				if (locRes.getLocationOrOrganizationId().equals(geoLocationId)) {
					locationProfileRes = locRes;
					break;
				}
			}
		}
		if (locationProfileRes == null) {
			LocationResponce locationResponce = database.getLocationByLocationId(geoLocationId);
			if (locationResponce != null) {
				locationProfileRes = getLocationResponseResObjectFromLocationResponse(locationResponce);
			}
		}
		return locationProfileRes;
	}

	/**
	 * With no pending additions, removals or disabled ids, only the current geofence is
	 * re-evaluated. Otherwise the changes are written to the DB and the profile before the
	 * geofence is re-evaluated, so the lookup sees the merged list.
	 */
	public void checkForNewLocationAndSubscribe() {
		if (getNewGeofenceLocation().isEmpty() && getOldGeofenceLocation().isEmpty() && StaticConstant.disableLocationIds.isEmpty()) {
			if (getGeoFenceLocationList() != null && getGeoFenceLocationList().size() > 0) {
				// A location the user picked by hand on the report screen is never replaced by the
				// computed geofence.
				if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {

					geofenceLocationExist(getOverlapGeoLocDetailFromLocationList(findLeastOverlappingGeoLocation(getGeoFenceLocationList())));
				}
			} else {
				if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {
					geofenceLocationNotExist();
				}

			}

		} else {
			// The request is built before addOrDeleteGeoFenceLocationInUserProfile runs, because
			// that merge empties StaticConstant.disableLocationIds.
			PostRequestModel subGeoLoc = createRequestForSubScribeGeoLocation();
			updateDbAndJuser(subGeoLoc);
			addOrDeleteGeoFenceLocationInUserProfile();

			if (getGeoFenceLocationList() != null && getGeoFenceLocationList().size() > 0) {
				if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {
					geofenceLocationExist(getOverlapGeoLocDetailFromLocationList(findLeastOverlappingGeoLocation(getGeoFenceLocationList())));
				}
			} else {
				if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {
					geofenceLocationNotExist();
				}

			}
			// The flag is set before the web call starts, so it is already true when the response
			// is handled.
			applicationInstant.setSubGeoLocation(true);
			executePostTypeWebApi("subscribeunsubscribepublicorganizations", subGeoLoc, false);
		}
	}

	protected void overridePendingTransitionEnter() {
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}

	protected void overridePendingTransitionExit() {
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}

	protected void overridePendingTransitionEnterBottomToTop() {
		overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
	}

	protected void overridePendingTransitionEnterTopToBottom() {
		overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
	}

	/**
	 * Counts only Wi-Fi and cellular as a connection; Ethernet, VPN-only and other transports
	 * return false. API level 23 is where getActiveNetwork() became available.
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			if (Build.VERSION.SDK_INT < 23) {
				final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
				if (ni != null) {
					return (ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_MOBILE));
				}
			} else {
				final Network n = connectivityManager.getActiveNetwork();
				if (n != null) {
					final NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);
					// getNetworkCapabilities() can return null for a network that has just been
					// lost, which would throw here.
					return (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
				}
			}
		}
		return false;
	}

	protected void showSnackBar(@NonNull View v, @NonNull String message) {
		try {
			Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
			View view = snackbar.getView();
			view.setBackground(ContextCompat.getDrawable(this, R.drawable.text_shaded));
			TextView txtView = view.findViewById(R.id.snackbar_text);
			txtView.setTextColor(Color.WHITE);
			if (!isFinishing())
				snackbar.show();
		} catch (Exception e) {
		}
	}

	public void setResultCode(int result) {
		resultCode = result;
	}


	/**
	 * Resets staff-assist state and stops the emergency foreground service. Any exception is only
	 * printed, so the steps after the failing one are skipped.
	 */
	public void performActionOnStaffAssistCanceled() {
		try {
			jUser.setStaffAssistIncident(new Incidents());
			jUser.setStaffAssistLastIncidentAddressOnUpdateEmg(null);
			jUser.save(this, jUser);
			SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
			SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_STAFF_ASSIST", false);
			SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
			SharedPrefUtility.getInstance(this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
			SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
			Intent emergencyForegroundService = new Intent(this, EmergencyForegroundService.class);
			// The service is started with a stop action; the service is expected to react to it by
			// leaving the foreground.
			emergencyForegroundService.setAction("action.stopforeground");
			ContextCompat.startForegroundService(this, emergencyForegroundService);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works like the staff-assist cancel and then also goes to the dashboard. Exceptions are
	 * swallowed silently here, so a failure can leave the preferences only partly reset.
	 */
	public void performActionOnEmergencyCanceled() {
		try {
			jUser.setEmergencyIncident(new Incidents());
			jUser.setEmergencyLastIncidentAddressOnUpdateEmg(null);
			jUser.save(this, jUser);
			SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
			SharedPrefUtility.getInstance(this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
			SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_EMERGENCY", false);
			SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
			SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
			Intent emergencyForegroundService = new Intent(this, EmergencyForegroundService.class);
			emergencyForegroundService.setAction("action.stopforeground");
			ContextCompat.startForegroundService(this, emergencyForegroundService);
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "CANCELEMEGENCYSCREEN");
			navigateTo("DASHBOARDSCREEN", bundle, false, true, true, this);

		} catch (Exception e) {
		}
	}

	private void handleApiBaseResponse(@NonNull String apiName, ProgressBar pb) {
		// The loader for these alert feeds is closed here only for English; for other languages it
		// stays open until the success or failure branches below close it.
		if (TextUtils.equals(apiName, "getalertupdates") || TextUtils.equals(apiName, "getalertfeeds") || TextUtils.equals(apiName, "getactivealerts")) {
			if (LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
				closeLoader();
				if (pb != null)
					pb.setVisibility(View.GONE);
			}
		} else {
			// For "submitintelcase" the loader stays up on success; only the failure branch closes
			// it.
			if (!TextUtils.equals(apiName, "submitintelcase")) {
				closeLoader();
				if (pb != null)
					pb.setVisibility(View.GONE);
			}
		}
		try {
			if (serverResponce.isSuccess()) {
				if (webApiResultListener != null)
					webApiResultListener.onWebApiSuccessResponse(serverResponce, apiName);
				// Both the registered listener and the overridable method get the success
				// callback, in that order.
				onWebApiSuccessResponse(serverResponce, apiName);
				// A fresh ServerResponce replaces the old one only on success; after a failure the
				// same object stays for the next call.
				serverResponce = new ServerResponce();
			} else {
				closeLoader();
				if (pb != null)
					pb.setVisibility(View.GONE);
				// A profile fetch that reports auto-logout shows a "no longer exists" alert and
				// skips all other failure handling.
				if (TextUtils.equals(apiName, "getuserprofiledetailsbyuserid") && serverResponce.autoLogout()) {
					showAlertDialog(getResources().getString(R.string.alert_title), getResources().getString(R.string.user_no_longer_exist),
							getResources().getString(R.string.btn_ok), false, null);
				} else {

					handelSpecificWebApiResponse(apiName, serverResponce);
					if (serverResponce.isVideoEmergencyCanceled())
						liveVideoCanceled();
					if (serverResponce.autoLogout()) {
						// A failed device token call with auto-logout logs out at once instead of
						// showing an alert.
						if (TextUtils.equals(apiName, "senddevicetoken"))
							logoutFromApp();
						else if (jUser.userProfile != null) {
							showAlertDialog(getResources().getString(R.string.alert_title), getResources().getString(R.string.auto_logout_msg),
									getResources().getString(R.string.btn_ok), false, null);
						} else
							showAlertDialog("", getResources().getString(R.string.user_is_not_signed_up),
									getResources().getString(R.string.btn_ok), false, null);
					} else {
						// The snackbar text comes from the status code, so an unmapped code shows
						// whatever the status-code lookup returns for it.
						if (serverResponce.alreadyClaimed()) {
							if (handleSpecificWebResponceListener != null)
								handleSpecificWebResponceListener.handelSpecificWebApiResponse(apiName, serverResponce);
							showSnackBar(findViewById(android.R.id.content), StatusCodeManager
									.getMessageUsingStatusCode(getApplicationContext(), serverResponce.statusCode));
						} else if (serverResponce.showPopUp()) {
							DialogModel dialogModel = new DialogModel();
							dialogModel.content = "markrecieved";
							showAlertDialog(getResources().getString(R.string.alert_title),
									StatusCodeManager.getMessageUsingStatusCode(getApplicationContext(), serverResponce.statusCode),
									getResources().getString(R.string.btn_ok), false, dialogModel);
						} else if (!serverResponce.isNameProfileInvalid())
							showSnackBar(findViewById(android.R.id.content),
									StatusCodeManager.getMessageUsingStatusCode(getApplicationContext(), serverResponce.statusCode));
					}
				}
			}
		} catch (Exception e) {
			onHttpOrNetworkError(apiName);
			showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
		}
	}

	public void onHttpOrNetworkError(String apiName) {
		if (networkListener != null)
			networkListener.onHttpOrNetworkError(apiName);
	}


}
