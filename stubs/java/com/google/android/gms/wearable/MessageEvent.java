// Stand-in for Google Play services wearable (com.google.android.gms.wearable): a message from the watch.
package com.google.android.gms.wearable;

public class MessageEvent {
  private final String path;
  private final byte[] data;

  // Run side: a message to deliver to WearableListenerService.onMessageReceived.
  public MessageEvent(String path, byte[] data) {
    this.path = path;
    this.data = data;
  }

  public String getPath() {
    return path;
  }

  public byte[] getData() {
    return data;
  }
}
