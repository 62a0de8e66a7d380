// Stand-in for Google Play services wearable (com.google.android.gms.wearable): a DataMap to put at a path.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataMapRequest {
  private final String path;
  private final DataMap dataMap = new DataMap();

  private PutDataMapRequest(String path) {
    this.path = path;
  }

  public static PutDataMapRequest create(String path) {
    return new PutDataMapRequest(path);
  }

  public DataMap getDataMap() {
    return dataMap;
  }

  public PutDataRequest asPutDataRequest() {
    return new PutDataRequest(Uri.parse("wear:" + path), dataMap.copy());
  }
}
