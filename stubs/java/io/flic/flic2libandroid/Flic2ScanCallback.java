// Stand-in for the Flic 2 SDK (io.flic.flic2libandroid): the scan's callback.
package io.flic.flic2libandroid;

public abstract class Flic2ScanCallback {
  public static final int RESULT_SUCCESS = 0;

  public abstract void onDiscoveredAlreadyPairedButton(Flic2Button button);

  public abstract void onDiscovered(String bdAddr);

  public abstract void onConnected();

  public abstract void onComplete(int result, int subCode, Flic2Button button);
}
