// Stand-in for Google Play services wearable (com.google.android.gms.wearable): an item in the data layer.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
  private final Uri uri;
  final DataMap dataMap;

  // Run side: an item as the watch would send it, e.g. Uri.parse("wear://watch/sync_panic").
  public DataItem(Uri uri, DataMap dataMap) {
    this.uri = uri;
    this.dataMap = dataMap;
  }

  public Uri getUri() {
    return uri;
  }

  @Override
  public String toString() {
    return "DataItem{" + uri + ", " + dataMap + "}";
  }
}
