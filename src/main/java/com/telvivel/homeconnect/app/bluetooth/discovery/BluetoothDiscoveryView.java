package com.telvivel.homeconnect.app.bluetooth.discovery;

import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks;

import org.jetbrains.annotations.NotNull;

/**
 * Redeclares the BluetoothViewCallbacks methods so discovery screens implement them under this
 * type; the result passed to onDiscoveryResult must not be null.
 */
public interface BluetoothDiscoveryView extends BluetoothViewCallbacks {
    @Override
    void onDiscoveryResult(@NotNull HomeApplianceDiscoveryResult result);

    @Override
    void showBTNotAvailable();

    @Override
    void onBluetoothNotEnabled();

    @Override
    void onLocationPermissionNotGranted();

    @Override
    void onLocationServiceNotEnabled();

    @Override
    void onClientReady();
}
