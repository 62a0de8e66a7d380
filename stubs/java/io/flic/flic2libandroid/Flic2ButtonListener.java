// Stand-in for the Flic 2 SDK (io.flic.flic2libandroid): a button's listener, empty by default.
package io.flic.flic2libandroid;

/**
 * Lacks the library's onButtonUpOrDown, onButtonClickOrHold and onButtonSingleOrDoubleClick
 * callbacks.
 */
public abstract class Flic2ButtonListener {
  public void onConnect(Flic2Button button) {}

  public void onReady(Flic2Button button, long timestamp) {}

  public void onDisconnect(Flic2Button button) {}

  public void onFailure(Flic2Button button, int errorCode, int subCode) {}

  public void onUnpaired(Flic2Button button) {}

  public void onNameUpdated(Flic2Button button, String newName) {}

  public void onBatteryLevelUpdated(Flic2Button button, BatteryLevel level) {}

  public void onButtonSingleOrDoubleClickOrHold(Flic2Button button, boolean wasQueued, boolean lastQueued,
      long timestamp, boolean isSingleClick, boolean isDoubleClick, boolean isHold) {}

  public void onAllQueuedButtonEventsProcessed(Flic2Button button) {}
}
