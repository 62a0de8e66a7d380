// Stand-in for Google Play services wearable (com.google.android.gms.wearable): the service that
// receives the watch's data and messages; a run creates it with Robolectric and calls these.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public void onDataChanged(DataEventBuffer dataEvents) {}

  public void onMessageReceived(MessageEvent messageEvent) {}

  public void onCapabilityChanged(CapabilityInfo capabilityInfo) {}
}
