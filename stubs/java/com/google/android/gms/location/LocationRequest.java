// Stand-in for Google Play services location (com.google.android.gms.location): what the app asks for.
package com.google.android.gms.location;

public class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

  private long interval;
  private long fastestInterval;
  private long maxWaitTime;
  private int priority = 102; // balanced power accuracy until set

  public LocationRequest() {}

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public long getInterval() {
    return interval;
  }

  /**
   * Setters return nothing here, unlike Play services, whose setters return the request for
   * chaining.
   */
  public void setInterval(long millis) {
    interval = millis;
  }

  public long getFastestInterval() {
    return fastestInterval;
  }

  public void setFastestInterval(long millis) {
    fastestInterval = millis;
  }

  public long getMaxWaitTime() {
    return maxWaitTime;
  }

  public void setMaxWaitTime(long millis) {
    maxWaitTime = millis;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }
}
