// Stand-in for the Flic 1 SDK (io.flic.poiclib): the manager's listener, as the app implements it.
package io.flic.poiclib;

public interface FlicManagerListener {
  void onBdAddrRangeSyncFailed();

  void onBluetoothStateChange(int state);

  void onDiscover(String deviceId, int rssi, boolean isPrivate, int isRegistered);

  void onFoundUnknownButton(String bdAddr, boolean isRegistered);

  boolean onStartScanFailed();
}
