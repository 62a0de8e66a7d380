// Stand-in for Google Play services wearable (com.google.android.gms.wearable): the entry point.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {
  private static DataClient dataClient;

  /** One data layer per application (a new process starts empty). */
  public static synchronized DataClient getDataClient(Context context) {
    Context app = context.getApplicationContext();
    if (dataClient == null || dataClient.app != app) dataClient = new DataClient(app);
    return dataClient;
  }
}
