// Stand-in for Google Play services wearable (com.google.android.gms.wearable): the events of one delivery.
package com.google.android.gms.wearable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {
  private final List<DataEvent> events;

  // Run side: the events to deliver to WearableListenerService.onDataChanged.
  public DataEventBuffer(DataEvent... events) {
    this.events = Arrays.asList(events);
  }

  @Override
  public Iterator<DataEvent> iterator() {
    return events.iterator();
  }
}
