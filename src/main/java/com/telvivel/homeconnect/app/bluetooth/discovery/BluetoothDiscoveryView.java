package com.telvivel.homeconnect.app.bluetooth.discovery;

import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks;

import org.jetbrains.annotations.NotNull;

/**
 * Redeclares the BluetoothViewCallbacks methods so discovery screens implement them under this
 * type; the result passed to onDiscoveryResult must not be null. Each member defaults to its
 * helper in BluetoothDiscoveryViewKt, so a screen overrides only what it handles.
 */
public interface BluetoothDiscoveryView extends BluetoothViewCallbacks {
    @Override
    default void onDiscoveryResult(@NotNull HomeApplianceDiscoveryResult result) {
        BluetoothDiscoveryViewKt.handleDiscoveryResult(this, result);
    }

    @Override
    default void showBTNotAvailable() {
        BluetoothDiscoveryViewKt.reportBluetoothUnavailable(this);
    }

    @Override
    default void onBluetoothNotEnabled() {
        BluetoothDiscoveryViewKt.reportBluetoothDisabled(this);
    }

    @Override
    default void onLocationPermissionNotGranted() {
        BluetoothDiscoveryViewKt.reportLocationPermissionMissing(this);
    }

    @Override
    default void onLocationServiceNotEnabled() {
        BluetoothDiscoveryViewKt.reportLocationServiceDisabled(this);
    }

    @Override
    default void onClientReady() {
        BluetoothDiscoveryViewKt.handleClientReady(this);
    }
}
