// Stand-in for Google Play services location (com.google.android.gms.location): a passed settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
  LocationSettingsResponse() {}
}
