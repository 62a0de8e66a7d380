// Stand-in for the Flic 1 SDK (io.flic.poiclib), which no registry serves: an in-memory set of
// buttons; a run puts FlicButtons in range, and the Bluetooth state is the device's own.
package io.flic.poiclib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlicManager {
  private static FlicManager manager;

  private final Context context;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<FlicButton> known = new CopyOnWriteArrayList<>();
  private final List<FlicButton> inRange = new CopyOnWriteArrayList<>();
  private final FlicScanWizard scanWizard = new FlicScanWizard(this);
  private FlicManagerListener listener;

  private FlicManager(Context context) {
    this.context = context.getApplicationContext();
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        FlicManagerListener l = listener;
        if (l != null) l.onBluetoothStateChange(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
      }
    };
    IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    if (Build.VERSION.SDK_INT >= 33) this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    else this.context.registerReceiver(receiver, filter);
  }

  /** Starts an empty manager, as a new process would; the app id and secret are not checked here. */
  public static void init(Context context, String appId, String appSecret) {
    manager = new FlicManager(context);
  }

  public static FlicManager getManager() {
    return manager;
  }

  public void setEventListener(FlicManagerListener listener) {
    this.listener = listener;
  }

  public List<FlicButton> getKnownButtons() {
    return new ArrayList<>(known);
  }

  public FlicButton getButtonByBdAddr(String bdAddr) {
    for (FlicButton b : known) if (b.getBdAddr().equals(bdAddr)) return b;
    return null;
  }

  public void forgetButton(FlicButton button) {
    if (button != null && known.remove(button)) button.forget();
  }

  public int getBluetoothState() {
    BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    BluetoothAdapter adapter = bm == null ? null : bm.getAdapter();
    return adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
  }

  public FlicScanWizard getScanWizard() {
    return scanWizard;
  }

  // Device side, for runs: a button comes into or goes out of radio range.
  public void putInRange(FlicButton button) {
    if (!inRange.contains(button)) inRange.add(button);
    button.reachable(true);
    scanWizard.look();
  }

  public void takeOutOfRange(FlicButton button) {
    inRange.remove(button);
    button.reachable(false);
  }

  boolean isInRange(FlicButton button) {
    return inRange.contains(button);
  }

  List<FlicButton> inRange() {
    return inRange;
  }

  boolean isKnown(FlicButton button) {
    return known.contains(button);
  }

  void add(FlicButton button) {
    known.add(button);
  }

  void post(Runnable r) {
    handler.post(r);
  }
}
