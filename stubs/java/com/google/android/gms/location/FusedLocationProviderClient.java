// Stand-in for Google Play services location (com.google.android.gms.location): the fused
// client, reading and following the gps, network and fused providers of android.location.LocationManager.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
  private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"};

  private final Context context;
  private final LocationManager manager;
  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  FusedLocationProviderClient(Context context) {
    this.context = context.getApplicationContext();
    manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
  }

  /** The newest last-known fix of the providers, or null when there is none or location is off. */
  public Task<Location> getLastLocation() {
    if (!permitted()) return Tasks.forException(new SecurityException("no location permission"));
    if (Build.VERSION.SDK_INT >= 28 && !manager.isLocationEnabled()) return Tasks.forResult(null);
    Location best = null;
    for (String p : PROVIDERS) {
      Location l = manager.getLastKnownLocation(p);
      if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
    }
    return Tasks.forResult(best);
  }

  public synchronized Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
    if (!permitted()) return Tasks.forException(new SecurityException("no location permission"));
    removeLocationUpdates(callback);
    LocationListener listener = new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        // Each fix comes as its own one-location result; maxWaitTime never batches fixes here,
        // unlike Play services.
        callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
      }

      @Override
      public void onStatusChanged(String provider, int status, Bundle extras) {}

      @Override
      public void onProviderEnabled(String provider) {}

      @Override
      public void onProviderDisabled(String provider) {}
    };
    listeners.put(callback, listener);
    // Each of the three providers is registered at the fastest interval with no minimum distance,
    // unlike Play services, which delivers one fused stream paced by the request's interval.
    for (String p : PROVIDERS) manager.requestLocationUpdates(p, request.getFastestInterval(), 0f, listener, looper);
    return Tasks.forResult(null);
  }

  public synchronized Task<Void> removeLocationUpdates(LocationCallback callback) {
    LocationListener listener = listeners.remove(callback);
    if (listener != null) manager.removeUpdates(listener);
    return Tasks.forResult(null);
  }

  private boolean permitted() {
    return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }
}
