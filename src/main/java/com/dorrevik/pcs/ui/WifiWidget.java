/*
 * Shows a Wi-Fi signal icon that updates from system broadcasts while the view is attached.
 * Attaching registers a receiver for signal-strength and connectivity changes, and detaching
 * unregisters it. Each broadcast recomputes the bar count for the connected access point, or shows
 * the Wi-Fi-off icon. Tapping the icon shows the system bars and opens the system Wi-Fi settings
 * screen.
 */
package com.dorrevik.pcs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.DeviceUtils;

import java.util.List;

public class WifiWidget extends ImageView {

    private WifiReceiver wifiReceiver;

    public WifiWidget(Context context) {
        super(context);
    }

    public WifiWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is created and registered on each attach. onDetachedFromWindow
        // unregisters that same instance, so attach and detach must stay paired.
        wifiReceiver = new WifiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(wifiReceiver, intentFilter);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system bars are shown before the settings screen opens, presumably so that
                // screen can be used and left.
                DeviceUtils.showSystemBars(getContext());
                getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(wifiReceiver);
    }


    /**
     * Called only from the broadcast receiver, so the icon keeps its layout default until the
     * first broadcast arrives. The scan results are searched for the entry whose BSSID matches the
     * current connection, and its RSSI sets the bars.
     */
    private void updateSignalStrength() {
        boolean gotOtherSignaPower = false;
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            List<ScanResult> scanResultList = wifiManager.getScanResults();
            for (ScanResult scanResult : scanResultList) {
                if (scanResult.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
                    // The RSSI is bucketed into one level per icon (0 to 4 bars), and the bucket is
                    // then taken as a percentage of the top level. For example, strength 3 of level 4
                    // gives 75, which is three bars.
                    int maxLevel = 4;
                    int strength = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), maxLevel + 1);
                    int levelPercent = (strength * 100) / maxLevel;
                    // levelPercent can only be 0, 25, 50, 75 or 100, so these thresholds give back
                    // the original level. For example, strength 2 gives 50, which is two bars.
                    int signalRatio = 0;
                    if (levelPercent >= 100) {
                        signalRatio = 4;
                    } else if (levelPercent >= 75) {
                        signalRatio = 3;
                    } else if (levelPercent >= 50) {
                        signalRatio = 2;
                    } else if (levelPercent >= 25) {
                        signalRatio = 1;
                    } else {
                        signalRatio = 0;
                    }
                    setSignalStrength(signalRatio);
                    Log.d("Invatech", "Signal Strength " + signalRatio);
                    gotOtherSignaPower = true;

                }
            }
        }
        // A disabled Wi-Fi radio, or a connected access point missing from the scan results, both
        // end with the off icon.
        if (!gotOtherSignaPower) {
            showWifiOffIcon();
        }
    }

    /**
     * Values 1 to 4 pick that many bars, and anything else, including 0, shows the zero-bar icon.
     */
    private void setSignalStrength(int signalRatio) {
        if (signalRatio == 1) {
            this.setImageResource(R.drawable.ic_signal_wifi_1_bar_white_24dp);
        } else if (signalRatio == 2) {
            this.setImageResource(R.drawable.ic_signal_wifi_2_bar_white_24dp);
        } else if (signalRatio == 3) {
            this.setImageResource(R.drawable.ic_signal_wifi_3_bar_white_24dp);
        } else if (signalRatio == 4) {
            this.setImageResource(R.drawable.ic_signal_wifi_4_bar_white_24dp);
        } else {
            this.setImageResource(R.drawable.ic_signal_wifi_0_bar_white_24dp);
        }

    }

    private void showWifiOffIcon() {
        this.setImageResource(R.drawable.baseline_signal_wifi_off_white_24dp);
    }

    /**
     * The receiver is an inner (non-static) class so it can call the widget's private update
     * method directly.
     */
    private class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateSignalStrength();
        }
    }
}
