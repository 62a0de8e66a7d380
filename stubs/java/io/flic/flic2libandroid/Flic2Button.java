// Stand-in for the Flic 2 SDK (io.flic.flic2libandroid): a button. A run makes one, puts it in range
// (Flic2Manager.putInRange) and presses it; clicks made while it is not ready are queued and
// reported on reconnection. Timestamps are SystemClock.uptimeMillis().
package io.flic.flic2libandroid;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Flic2Button {
  /**
   * The library's state 2 (connected, starting) is skipped here, so a button goes straight from
   * connecting to ready.
   */
  private static final int DISCONNECTED = 0, CONNECTING = 1, READY = 3;
  private static final int SINGLE = 0, DOUBLE = 1, HOLD = 2;

  private final String bdAddr;
  private final String uuid;
  private final String serialNumber;
  private String name;
  private BatteryLevel battery;
  private int connectionState = DISCONNECTED;
  private long readyTimestamp;
  private boolean wanted;
  private final List<Flic2ButtonListener> listeners = new CopyOnWriteArrayList<>();
  private final List<long[]> queued = new ArrayList<>();

  // Device side, for runs: the button's identity, name (may be null) and battery.
  public Flic2Button(String bdAddr, String uuid, String serialNumber, String name, BatteryLevel battery) {
    this.bdAddr = bdAddr;
    this.uuid = uuid;
    this.serialNumber = serialNumber;
    this.name = name;
    this.battery = battery;
  }

  public String getBdAddr() {
    return bdAddr;
  }

  public String getUuid() {
    return uuid;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public BatteryLevel getLastKnownBatteryLevel() {
    return battery;
  }

  public int getConnectionState() {
    return connectionState;
  }

  public long getReadyTimestamp() {
    return readyTimestamp;
  }

  public void addListener(Flic2ButtonListener listener) {
    listeners.add(listener);
  }

  public synchronized void connect() {
    wanted = true;
    if (connectionState == READY) return;
    connectionState = CONNECTING;
    if (Flic2Manager.getInstance().isInRange(this)) connected();
  }

  // Device side, for runs: a new battery reading, and the three kinds of press.
  public void setBatteryLevel(BatteryLevel level) {
    battery = level;
    Flic2Manager.getInstance().post(() -> {
      for (Flic2ButtonListener l : listeners) l.onBatteryLevelUpdated(this, level);
    });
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
    long now = SystemClock.uptimeMillis();
    if (connectionState == READY) report(kind, false, false, now);
    else queued.add(new long[] {kind, now});
  }

  synchronized void reachable(boolean inRange) {
    if (inRange && wanted && connectionState != READY) connected();
    if (!inRange && connectionState == READY) dropped();
  }

  synchronized void paired() {
    wanted = true;
    connectionState = READY;
    readyTimestamp = SystemClock.uptimeMillis();
    queued.clear();
  }

  synchronized void forget() {
    wanted = false;
    if (connectionState == READY) dropped();
    connectionState = DISCONNECTED;
  }

  private void connected() {
    connectionState = READY;
    final long ready = readyTimestamp = SystemClock.uptimeMillis();
    Flic2Manager.getInstance().post(() -> {
      for (Flic2ButtonListener l : listeners) l.onConnect(this);
      for (Flic2ButtonListener l : listeners) l.onReady(this, ready);
    });
    for (int i = 0; i < queued.size(); i++) {
      long[] q = queued.get(i);
      report((int) q[0], true, i == queued.size() - 1, q[1]);
    }
    queued.clear();
    Flic2Manager.getInstance().post(() -> {
      for (Flic2ButtonListener l : listeners) l.onAllQueuedButtonEventsProcessed(this);
    });
  }

  private void dropped() {
    connectionState = wanted ? CONNECTING : DISCONNECTED;
    Flic2Manager.getInstance().post(() -> {
      for (Flic2ButtonListener l : listeners) l.onDisconnect(this);
    });
  }

  /**
   * Each press reaches listeners only through onButtonSingleOrDoubleClickOrHold here; the library
   * also reports it through its up/down, click-or-hold and single-or-double callbacks.
   */
  private void report(int kind, boolean wasQueued, boolean lastQueued, long timestamp) {
    Flic2Manager.getInstance().post(() -> {
      for (Flic2ButtonListener l : listeners) {
        l.onButtonSingleOrDoubleClickOrHold(this, wasQueued, lastQueued, timestamp, kind == SINGLE, kind == DOUBLE, kind == HOLD);
      }
    });
  }
}
