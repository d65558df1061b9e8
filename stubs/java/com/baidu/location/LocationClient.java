// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): gets fixes from the
// platform LocationManager (GPS if opened, and network unless Device_Sensors) and reports them to the
// registered listeners on the main thread. Without location permission nothing is reported.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        if (option.openGps || option.mode == LocationClientOption.LocationMode.Device_Sensors) list.add(LocationManager.GPS_PROVIDER);
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) list.add(LocationManager.NETWORK_PROVIDER);
        return list;
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        if (started) return;
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        started = true;
        Location cached = null;
        for (String p : providers()) {
            if (!manager.isProviderEnabled(p)) continue;
            Location l = manager.getLastKnownLocation(p);
            if (l != null && (cached == null || l.getTime() > cached.getTime())) cached = l;
            manager.requestLocationUpdates(p, option.scanSpan, 0, platformListener, Looper.getMainLooper());
        }
        if (cached != null && SystemClock.elapsedRealtimeNanos() - cached.getElapsedRealtimeNanos() <= option.wifiCacheTimeOut * 1000000L) {
            deliver(cached);
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        manager.removeUpdates(platformListener);
    }

    private void deliver(Location location) {
        if (!started || (!option.enableSimulateGps && location.isFromMockProvider())) return;
        // Only a span of exactly 0 stops after the first fix here. The Baidu SDK treats any span
        // below 1000 ms as a single request, whereas this stub keeps receiving platform updates at
        // the shorter span.
        if (option.scanSpan == 0) stop();
        BDLocation bd = new BDLocation(location);
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(bd);
    }
}
