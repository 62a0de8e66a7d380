// Stand-in for the Flic 1 SDK (io.flic.poiclib): a button. A run makes one, puts it in range
// (FlicManager.putInRange) and presses it; clicks made while it is not connected are queued and
// reported on reconnection with their age.
package io.flic.poiclib;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class FlicButton {
  private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
  private static final int SINGLE = 0, DOUBLE = 1, HOLD = 2;

  private final String bdAddr;
  private final String buttonUuid;
  private final String name;
  private Integer batteryLevel;
  private int connectionState = DISCONNECTED;
  private boolean wanted;
  private int mode;
  private FlicButtonAdapter eventListener;
  private final List<long[]> queued = new ArrayList<>();

  // Device side, for runs: the button's identity.
  public FlicButton(String bdAddr, String buttonUuid, String name) {
    this.bdAddr = bdAddr;
    this.buttonUuid = buttonUuid;
    this.name = name;
  }

  public String getBdAddr() {
    return bdAddr;
  }

  public String getButtonUuid() {
    return buttonUuid;
  }

  public String getName() {
    return name;
  }

  public Integer getBatteryLevel() {
    return batteryLevel;
  }

  public int getConnectionState() {
    return connectionState;
  }

  public FlicButtonAdapter getEventListener() {
    return eventListener;
  }

  public void setEventListener(FlicButtonAdapter eventListener) {
    this.eventListener = eventListener;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public synchronized void connect() {
    wanted = true;
    if (connectionState == CONNECTED) return;
    connectionState = CONNECTING;
    if (FlicManager.getManager().isInRange(this)) connected();
  }

  // Device side, for runs: battery percentage, and the three kinds of press.
  public void setBatteryLevel(Integer percent) {
    batteryLevel = percent;
  }

  public void singleClick() {
    press(SINGLE);
  }

  public void doubleClick() {
    press(DOUBLE);
  }

  public void hold() {
    press(HOLD);
  }

  private synchronized void press(int kind) {
    if (connectionState == CONNECTED) report(kind, false, 0);
    else queued.add(new long[] {kind, SystemClock.uptimeMillis()});
  }

  synchronized void reachable(boolean inRange) {
    if (inRange && wanted && connectionState != CONNECTED) connected();
    if (!inRange && connectionState == CONNECTED) dropped();
  }

  synchronized void paired() {
    wanted = true;
    connectionState = CONNECTED;
    queued.clear();
  }

  synchronized void forget() {
    wanted = false;
    if (connectionState == CONNECTED) dropped();
    connectionState = DISCONNECTED;
  }

  private void connected() {
    connectionState = CONNECTED;
    FlicManager.getManager().post(() -> {
      FlicButtonAdapter l = eventListener;
      if (l != null) l.onConnect(this);
      if (l != null) l.onReady(this);
    });
    long now = SystemClock.uptimeMillis();
    for (long[] q : queued) report((int) q[0], true, (int) ((now - q[1]) / 1000));
    queued.clear();
  }

  private void dropped() {
    connectionState = wanted ? CONNECTING : DISCONNECTED;
    final boolean willReconnect = wanted;
    FlicManager.getManager().post(() -> {
      FlicButtonAdapter l = eventListener;
      // The error code is always 0 here, whereas the library passes the reason for the disconnect.
      if (l != null) l.onDisconnect(this, 0, willReconnect);
    });
  }

  private void report(int kind, boolean wasQueued, int timeDiff) {
    FlicManager.getManager().post(() -> {
      FlicButtonAdapter l = eventListener;
      if (l == null) return;
      l.onButtonUpOrDown(this, wasQueued, timeDiff, false, true);
      l.onButtonUpOrDown(this, wasQueued, timeDiff, true, false);
      l.onButtonSingleOrDoubleClickOrHold(this, wasQueued, timeDiff, kind == SINGLE, kind == DOUBLE, kind == HOLD);
    });
  }
}
