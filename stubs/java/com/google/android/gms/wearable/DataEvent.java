// Stand-in for Google Play services wearable (com.google.android.gms.wearable): a changed item.
package com.google.android.gms.wearable;

public class DataEvent {
  private final DataItem dataItem;

  // Run side: an event to deliver to WearableListenerService.onDataChanged.
  public DataEvent(DataItem dataItem) {
    this.dataItem = dataItem;
  }

  public DataItem getDataItem() {
    return dataItem;
  }
}
