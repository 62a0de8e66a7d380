// Stand-in for the Flic 1 SDK (io.flic.poiclib): a button's event listener, empty by default.
package io.flic.poiclib;

public abstract class FlicButtonAdapter {
  public void onConnect(FlicButton button) {}

  public void onReady(FlicButton button) {}

  public void onDisconnect(FlicButton button, int flicError, boolean willReconnect) {}

  public void onConnectionFailed(FlicButton button, int status) {}

  public void onButtonUpOrDown(FlicButton button, boolean wasQueued, int timeDiff, boolean isUp, boolean isDown) {}

  public void onButtonSingleOrDoubleClickOrHold(FlicButton button, boolean wasQueued, int timeDiff,
      boolean isSingleClick, boolean isDoubleClick, boolean isHold) {}
}
