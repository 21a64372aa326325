/*
 * Obtains the device location through the fused location client and stores it in app preferences,
 * then either runs the data service's register task or posts an event. requestLocation starts
 * periodic updates and arms a 30 s timeout. The first fix other than (0,0) cancels the timeout;
 * otherwise the timeout stops updates and tries the last known location, and both paths end in
 * onLocationUpdated. checkLocationSettings separately checks whether device settings meet the same
 * request and reports the outcome as EventBus events. Requests and last-location fetches do
 * nothing without the fine location permission.
 */
package com.daltavex.hindapp.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.daltavex.hindapp.application.MainApplication;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import org.greenrobot.eventbus.EventBus;

public class LocationHelper {

    /**
     * Shared by the update request and the settings check, so both use the same 4 s and 2 s
     * intervals.
     */
    private LocationRequest locationRequest;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    /**
     * Null until the first requestLocation; onLocationUpdated checks for that because
     * fetchLastLocation can reach it first.
     */
    private Handler timeoutHandler;
    private Context context;
    /**
     * Reset to false by each requestLocation and set true by the first usable fix; the timeout
     * acts only while it is still false.
     */
    private boolean locationReceived;
    /**
     * Starts true and keeps whatever requestLocation(boolean) last set, so later plain
     * requestLocation() calls reuse it.
     */
    private boolean notifyOnFailure = true;

    public LocationHelper(Context context) {
        initLocation(context);
    }

    private void initLocation(Context context) {
        this.context = context;
        locationRequest = new LocationRequest();
        locationRequest.setPriority(102);
        locationRequest.setInterval(4000L /* 4 seconds */);
        locationRequest.setFastestInterval(2000L /* 2 seconds */);
        locationClient = LocationServices.getFusedLocationProviderClient(context);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                onLocationUpdated(locationResult.getLastLocation());
            }
        };

    }

    public void requestLocation() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        // Without the permission or a client this returns silently: no timeout, no update and no
        // failure event.
        if (locationClient != null && PermissionChecker.hasPermissions(permissions)) {
            locationReceived = false;
            // A fresh Handler on each call, bound to the main looper, so the timeout runs on the
            // UI thread whichever thread calls this.
            timeoutHandler = new Handler(context.getMainLooper());
            timeoutHandler.postDelayed(timeoutRunnable, 30000);
            // Updates keep arriving until stopLocationUpdates is called; with a null Looper the
            // client delivers callbacks on the calling thread's looper.
            locationClient.requestLocationUpdates(locationRequest,
                    locationCallback,
                    null /* Looper */);
        }
    }

    /**
     * notifyOnFailure is handed to the last-location fallback when no fix arrives in time.
     */
    public void requestLocation(boolean notifyOnFailure) {
        this.notifyOnFailure = notifyOnFailure;
        requestLocation();
    }

    /**
     * Only acts if no usable fix arrived within 30 s. It then stops updates and falls back to the
     * last location, reporting failure unless requestLocation(false) asked not to.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!locationReceived) {
                // Updates are stopped before the fallback so the running request doesn't continue
                // after it.
                stopLocationUpdates();
                fetchLastLocation(notifyOnFailure);
            }
        }
    };


    public void checkLocationSettings(Context context)
    {
        LocationSettingsRequest.Builder locationSettingsRequest = new LocationSettingsRequest.Builder();
        locationSettingsRequest.addLocationRequest(locationRequest);
        locationSettingsRequest.setAlwaysShow(true);
        LocationServices.getSettingsClient(context).checkLocationSettings(locationSettingsRequest.build());
        LocationServices.getSettingsClient(context).checkLocationSettings(locationSettingsRequest.build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult rethrows a failed task's ApiException, so only that exception type
                    // reaches the switch below; on success SimpleMarker is posted.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // All location settings are satisfied. The client can initialize location requests here.
                    EventBus.getDefault().post(new CardModels.SimpleMarker());

                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case 6:
                            // This branch needs the context passed in to be an Activity. Any other
                            // context fails the cast, which is caught, logged and reported as
                            // BareMarker like the other failures. The activity has to look for
                            // request code 9899.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult((Activity) context, 9899);
                            } catch (Exception exception1) {
                                // Unable to obtain location
                                Crashlytics.logException(exception1);
                                EventBus.getDefault().post(new CardModels.BareMarker());
                            }
                            break;
                        case 8502:
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            EventBus.getDefault().post(new CardModels.BareMarker());
                            break;
                        default:
                            EventBus.getDefault().post(new CardModels.BareMarker());
                    }

                }
            }
        });

    }

    public void onLocationUpdated(Location location) {
        if (location != null) {
            // An all-zero fix is dropped without setting locationReceived, so the timeout still
            // fires and the fallback path runs.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
            // Updates are not removed here, so with a live request every later batch repeats this
            // path, rewriting prefs and re-evaluating the register decision.
            locationReceived = true;
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
            }
            AppPreferences prefs = MainApplication.getPrefs();
            prefs.setUserLatitude(location.getLatitude());
            prefs.setUserLongitude(location.getLongitude());

            // && binds tighter than ||. The task runs when the last registration is outside the
            // window, or when it is 0 and a location is captured. The interval is in hours: 6 gives
            // 21,600,000 ms.
            if (AppUtils.isOutsideWindow(prefs.getLastLocationRegisterTaskTime(), RemoteConfigManager.getInstance().getRegisterTaskInterval() * 3600000L) || MainApplication.getPrefs().getLastLocationRegisterTaskTime() == 0 && MainApplication.getPrefs().isLocationCaptured()) {
                MainApplication.getInstance().getAppComponent().getDataService().runRegisterTask();
            } else {
                // Posted only when the register task is skipped; when the task runs, this method
                // posts no event.
                EventBus.getDefault().post(new CardModels.BooleanHolder(true));
            }
        }

    }

    public void fetchLastLocation(final boolean notifyOnFailure) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        // Same permission guard as requestLocation; without the permission nothing is posted, not
        // even a failure event.
        if (locationClient != null && PermissionChecker.hasPermissions(permissions)) {
            //noinspection MissingPermission
            locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // A non-null last location still goes through onLocationUpdated and is dropped
                    // there if it is (0,0). A null one, like a failed task, posts BareMarker only
                    // when the caller asked for failure notice and some subscriber is registered
                    // for that event.
                    if (location != null ) {
                        onLocationUpdated(location);
                    } else if (notifyOnFailure && EventBus.getDefault().hasSubscriberForEvent(CardModels.BareMarker.class)) {
                        EventBus.getDefault().post(new CardModels.BareMarker());
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (notifyOnFailure && EventBus.getDefault().hasSubscriberForEvent(CardModels.BareMarker.class)) {
                        EventBus.getDefault().post(new CardModels.BareMarker());
                    }
                    Crashlytics.logException(e);
                }
            });
        }
    }

    public void stopLocationUpdates() {
        // Only removes the update callback. A pending timeout stays armed, and if it fires it
        // calls this again and fetches the last location.
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }
}
