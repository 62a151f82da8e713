/*
 * Fills Util.myLocation with the newest last known fix from the GPS and network providers, without
 * requesting location updates. updateLocation is shared with JobLocationService; this service runs
 * it once per start command and then stops itself.
 */
package com.talvivik.offline.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.talvivik.offline.utils.Util;

/**
 * Before API 26: fills Util.myLocation with the last known location, then stops.
 */
public class LocationService extends Service {

    /** The newest last known location of the GPS and network providers, kept in Util.myLocation. */
    static void updateLocation(Context context) {
        // Either fine or coarse permission is enough; with neither, Util.myLocation is left
        // unchanged.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // A fix replaces the stored one only if it is newer: a GPS fix at 1000 ms and a
                // network fix at 1500 ms leave the network fix stored.
                if (location != null && (Util.myLocation == null || location.getTime() > Util.myLocation.getTime())) {
                    Util.myLocation = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateLocation(getApplicationContext());
        // Stops right after one update; START_NOT_STICKY means the system does not recreate the
        // service if it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
