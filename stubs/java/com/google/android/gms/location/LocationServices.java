// Stand-in for Google Play services location (com.google.android.gms.location): the fused
// provider over android.location.LocationManager, so a run sets the location the Android way.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }

  public static SettingsClient getSettingsClient(Context context) {
    return new SettingsClient(context);
  }
}
