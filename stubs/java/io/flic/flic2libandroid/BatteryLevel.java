// Stand-in for the Flic 2 SDK (io.flic.flic2libandroid): a battery reading, as a run gives it.
package io.flic.flic2libandroid;

public class BatteryLevel {
  private final float voltage;
  private final int estimatedPercentage;

  public BatteryLevel(float voltage, int estimatedPercentage) {
    this.voltage = voltage;
    this.estimatedPercentage = estimatedPercentage;
  }

  public float getVoltage() {
    return voltage;
  }

  public int getEstimatedPercentage() {
    return estimatedPercentage;
  }
}
