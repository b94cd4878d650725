/*
 * Listens for Wi-Fi network state broadcasts. Once the Wi-Fi connection reaches CONNECTED, it
 * reads the current SSID and publishes it through the static ssidChanged event. If
 * setSetupActive(true) was called earlier and the SSID is exactly HomeConnect, it also schedules a
 * WifiConnectedNotifier through AlarmManager, which cancelNotification can cancel. The notifier
 * and the setup flag belong to the instance, so the receiver that is configured must be the one
 * that is registered.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.alarm.WifiConnectedNotifier;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.StringUtils;

import ma.bindings.event.EventSource;

public class SetupWifiReceiver extends BroadcastReceiver {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(SetupWifiReceiver.class);

    /**
     * Static, so every receiver instance shares one event source; listeners get the firing
     * receiver as sender.
     */
    public static final EventSource<String> ssidChanged = EventSource.create();

    /**
     * Created on the first qualifying connection and never reset, so one receiver schedules at
     * most one notification.
     */
    private WifiConnectedNotifier wifiNotifier;

    private final ResourceHelper settings = Bootstrapper.getInstance()
            .getAssetReader();

    /**
     * Starts false, so connections only fire ssidChanged until setup mode is switched on.
     */
    private boolean setupActive = false;

    private void scheduleWifiNotification(final Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (wifiNotifier == null && alarmManager != null) {
            wifiNotifier = new WifiConnectedNotifier(context, settings, alarmManager);
            LOG.verbose("Going to schedule wifi connected notification: {}", wifiNotifier);
            wifiNotifier.scheduleNotification();
        }
    }

    public void setSetupActive(boolean setupActive) {
        this.setupActive = setupActive;
    }

    /**
     * Leaves wifiNotifier set, so a later HomeConnect connection schedules nothing new on this
     * receiver.
     */
    public void cancelNotification() {
        if (wifiNotifier != null) {
            wifiNotifier.cancelNotification();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        LOG.verbose("actual setup broadcast receiver action {}", action);

        final NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }

        // get wifi info
        WifiInfo info = wifiManager.getConnectionInfo();
        LOG.verbose("setup broadcast receiver try to find wifi info");
        if (info != null && netInfo != null && WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action) && ConnectivityManager.TYPE_WIFI == netInfo.getType() && DetailedState.CONNECTED.equals(netInfo.getDetailedState())) {
            // ssid
            String ssid = StringUtils.stripQuotes(info.getSSID());
            LOG.verbose("setup broadcast receiver wifi info found with ssid {} with state {}", ssid, netInfo.getDetailedState());

            // Fires for every connected Wi-Fi network, whether setup mode is active or not.
            ssidChanged.fireWithValue(this, ssid);
            LOG.verbose("SetupBroadcast Receiver fired with ssid: {}", ssid);

            if (setupActive && "HomeConnect".equals(ssid)) {
                scheduleWifiNotification(context);
            }
        }
    }

}
