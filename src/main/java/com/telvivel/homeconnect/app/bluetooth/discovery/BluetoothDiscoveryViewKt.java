/*
 * Static helpers behind the default methods of BluetoothDiscoveryView. Each one takes the view it
 * serves, and those that report a problem call back into that same view's onError with an error
 * constant and a null second argument.
 */
package com.telvivel.homeconnect.app.bluetooth.discovery;

import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks;

import org.jetbrains.annotations.NotNull;

public final class BluetoothDiscoveryViewKt {
    public static void handleDiscoveryResult(
            @NotNull BluetoothDiscoveryView view,
            HomeApplianceDiscoveryResult result) {
    }

    public static void reportBluetoothUnavailable(@NotNull BluetoothDiscoveryView view) {
    }

    public static void reportBluetoothDisabled(
            @NotNull BluetoothDiscoveryView view) {
        view.onError(BluetoothViewCallbacks.Error.BLUETOOTH_DISABLED, null);
    }

    /**
     * Both a missing location permission here and a disabled location service below are reported
     * as LOCATION_DISABLED. A screen that reads only the error constant cannot tell these two
     * cases apart.
     */
    public static void reportLocationPermissionMissing(
            @NotNull BluetoothDiscoveryView view) {
        view.onError(BluetoothViewCallbacks.Error.LOCATION_DISABLED, null);
    }

    public static void reportLocationServiceDisabled(
            @NotNull BluetoothDiscoveryView view) {
        view.onError(BluetoothViewCallbacks.Error.LOCATION_DISABLED, null);
    }

    public static void handleClientReady(@NotNull BluetoothDiscoveryView view) {
    }
}
