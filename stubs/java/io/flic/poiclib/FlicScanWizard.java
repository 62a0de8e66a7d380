// Stand-in for the Flic 1 SDK (io.flic.poiclib): the pairing wizard, which pairs the first unknown
// button that a run has put in range (now or later, until cancelled).
package io.flic.poiclib;

public class FlicScanWizard {
  public interface Callback {
    void onDiscovered(FlicScanWizard wizard, String bdAddr, int rssi, boolean isPrivateMode, int revision);

    void onBLEConnected(FlicScanWizard wizard, String bdAddr);

    void onCompleted(FlicScanWizard wizard, FlicButton button);

    void onFailed(FlicScanWizard wizard, int flicScanWizardErrorCode);
  }

  private final FlicManager manager;
  private Callback callback;

  FlicScanWizard(FlicManager manager) {
    this.manager = manager;
  }

  public void start(Callback callback) {
    this.callback = callback;
    look();
  }

  public void cancel() {
    callback = null;
  }

  synchronized void look() {
    final Callback cb = callback;
    if (cb == null) return;
    for (final FlicButton b : manager.inRange()) {
      if (manager.isKnown(b)) continue;
      callback = null;
      manager.add(b);
      b.paired();
      // No radio here: rssi and revision are unknown (0); a button in range is in public mode.
      manager.post(() -> {
        cb.onDiscovered(this, b.getBdAddr(), 0, false, 0);
        cb.onBLEConnected(this, b.getBdAddr());
        cb.onCompleted(this, b);
      });
      return;
    }
  }
}
