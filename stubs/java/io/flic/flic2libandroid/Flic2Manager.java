// Stand-in for the Flic 2 SDK (io.flic.flic2libandroid), which no registry serves: an in-memory set
// of buttons; a run puts Flic2Buttons in range, and a scan pairs the first unpaired one it finds.
package io.flic.flic2libandroid;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Flic2Manager {
  private static Flic2Manager instance;

  private final Handler handler;
  private final List<Flic2Button> buttons = new CopyOnWriteArrayList<>();
  private final List<Flic2Button> inRange = new CopyOnWriteArrayList<>();
  private Flic2ScanCallback scan;

  private Flic2Manager(Handler handler) {
    this.handler = handler;
  }

  /** Starts an empty manager, as a new process would; callbacks run on the given handler. */
  public static Flic2Manager initAndGetInstance(Context context, Handler handler) {
    instance = new Flic2Manager(handler);
    return instance;
  }

  public static Flic2Manager getInstance() {
    return instance;
  }

  public List<Flic2Button> getButtons() {
    return new ArrayList<>(buttons);
  }

  public Flic2Button getButtonByBdAddr(String bdAddr) {
    for (Flic2Button b : buttons) if (b.getBdAddr().equals(bdAddr)) return b;
    return null;
  }

  public void forgetButton(Flic2Button button) {
    if (button != null && buttons.remove(button)) button.forget();
  }

  public void startScan(Flic2ScanCallback callback) {
    scan = callback;
    look(inRange);
  }

  public void stopScan() {
    scan = null;
  }

  // Device side, for runs: a button comes into or goes out of radio range.
  public void putInRange(Flic2Button button) {
    if (!inRange.contains(button)) inRange.add(button);
    button.reachable(true);
    look(Collections.singletonList(button));
  }

  public void takeOutOfRange(Flic2Button button) {
    inRange.remove(button);
    button.reachable(false);
  }

  boolean isInRange(Flic2Button button) {
    return inRange.contains(button);
  }

  void post(Runnable r) {
    handler.post(r);
  }

  private synchronized void look(List<Flic2Button> candidates) {
    final Flic2ScanCallback cb = scan;
    if (cb == null) return;
    for (final Flic2Button b : candidates) {
      if (buttons.contains(b)) {
        post(() -> cb.onDiscoveredAlreadyPairedButton(b));
        continue;
      }
      scan = null;
      buttons.add(b);
      b.paired();
      post(() -> {
        cb.onDiscovered(b.getBdAddr());
        cb.onConnected();
        cb.onComplete(Flic2ScanCallback.RESULT_SUCCESS, 0, b);
      });
      return;
    }
  }
}
