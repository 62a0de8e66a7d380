// Stand-in for Google Play services wearable (com.google.android.gms.wearable): a capability change.
package com.google.android.gms.wearable;

public interface CapabilityInfo {}
