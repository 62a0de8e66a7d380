/*
 * Reads the current Wi-Fi connection through the application context's WifiManager. The BSSID and
 * SSID are null unless Wi-Fi is on and a network is joined (network id other than -1), and the
 * SSID has its quote marks removed.
 */
package com.melrorel.shared.helpers;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The Wi-Fi network the device is on: its name (SSID) and access point (BSSID). */
public class Wifi {
    private final WifiManager wifiManager;

    public Wifi(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isConnected() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return wifiManager.isWifiEnabled() && info != null && info.getNetworkId() != -1;
    }

    public String getBssid() {
        return isConnected() ? wifiManager.getConnectionInfo().getBSSID() : null;
    }

    public String getSsid() {
        return isConnected() ? wifiManager.getConnectionInfo().getSSID().replace("\"", "") : null;
    }
}
