/*
 * Gets the device location for a caller through the platform LocationManager, preferring GPS over
 * the network provider. getLngAndLat reports a cached last-known location at once through
 * onLocationResult. Otherwise it registers one LocationListener that reports the next fix through
 * OnLocationChange and then removes itself. unRegisterListener drops the callback and any pending
 * updates. One shared instance holds the current callback and listener, so a new request replaces
 * the previous caller's.
 */
package com.sylarex.newthinker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class GPSUtils {

    private LocationManager locationManager;
    private String locationProvider = null;
    private static GPSUtils instance;
    private static final String TAG = "GPSUtils";
    private Context mContext;

    //使用接口回调，获取到定位结果
    private OnLocationResultListener mOnLocationListener;
    private LocationListener mLocationListener;

    /**
     * Creates the single instance on first use; later calls ignore their context argument.
     */
    public static GPSUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GPSUtils(context);
        }
        return instance;
    }

    /**
     * The application context keeps the static instance from holding on to an activity.
     */
    private GPSUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    @SuppressLint("MissingPermission")
    public String getLngAndLat(OnLocationResultListener onLocationListener) {
        mOnLocationListener = onLocationListener;
        Log.e(TAG, " getLngAndLat:::::::::::::::::::::");
        //获取地理位置管理器
        locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Log.e(TAG, "getLngAndLat: provider = " + provider);
        }
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                return null;
            }
        }
        //获取Location
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            //不为空,输出地理位置经纬度
            Log.e(TAG, " Latitude:" + location.getLatitude() + " Latitude:" + location.getLongitude());
            if (mOnLocationListener != null) {
                mOnLocationListener.onLocationResult(location);
            }

        } else {
            Log.e(TAG, " Latitude:null++++++++++++++++");
            Log.e(TAG, "getLngAndLat: locationProvider = " + locationProvider);

            //监视地理位置变化
            if (mLocationListener != null) {
                locationManager.removeUpdates(mLocationListener);
            }
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    Log.e(TAG, " Latitude:" + location.getLatitude() + " Latitude:" + location.getLongitude());
                    if (location != null) {
                        if (mOnLocationListener != null) {
                            mOnLocationListener.OnLocationChange(location);
                        }
                        // One-shot: the first fix stops further updates.
                        locationManager.removeUpdates(this);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.e(TAG, "onProviderEnabled: provider = " + provider);
                    // Queries the provider chosen when the request was made, not the one that was
                    // just enabled.
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    if (location != null) {
                        if (mOnLocationListener != null) {
                            mOnLocationListener.OnLocationChange(location);
                            locationManager.removeUpdates(this);

                        }
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            // Updates come at least 30000 ms and 50 m apart. Callbacks run on the calling thread's
            // Looper, so this must be called from a thread that has one, such as the main thread.
            locationManager.requestLocationUpdates(locationProvider, 30000, 50, mLocationListener);
        }
        return null;
    }

    /**
     * Clearing the callback first means a fix that is still queued reaches no caller; updates are
     * removed only if a listener was ever registered.
     */
    public void unRegisterListener() {
        mOnLocationListener = null;
        if (locationManager != null && mLocationListener != null) {
            locationManager.removeUpdates(mLocationListener);
        }
    }

    //回调，获取定位结果
    public interface OnLocationResultListener {
        /**
         * OnLocationChange carries fixes from the registered listener, while onLocationResult
         * carries an immediate last-known location.
         */
        void OnLocationChange(Location location);

        void onLocationResult(Location location);
    }
}
