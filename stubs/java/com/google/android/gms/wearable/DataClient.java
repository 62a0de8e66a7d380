// Stand-in for Google Play services wearable (com.google.android.gms.wearable): this device's data
// layer, an in-memory store of the items the app puts (one per path, the newest wins).
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataClient {
  final Context app;
  private final Map<String, DataItem> items = new ConcurrentHashMap<>();

  DataClient(Context app) {
    this.app = app;
  }

  public Task<DataItem> putDataItem(PutDataRequest request) {
    DataItem item = new DataItem(request.uri, request.dataMap.copy());
    items.put(request.uri.getPath(), item);
    return Tasks.forResult(item);
  }

  // Run side: the item the app last put at a path ("/sync_preferences"), or null.
  public DataItem findDataItem(String path) {
    return items.get(path);
  }
}
