// Stand-in for Google Play services wearable (com.google.android.gms.wearable): an item to put.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {
  final Uri uri;
  final DataMap dataMap;
  private boolean urgent;

  PutDataRequest(Uri uri, DataMap dataMap) {
    this.uri = uri;
    this.dataMap = dataMap;
  }

  public PutDataRequest setUrgent() {
    urgent = true;
    return this;
  }

  public boolean isUrgent() {
    return urgent;
  }
}
