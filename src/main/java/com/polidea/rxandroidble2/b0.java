/*
 * Declares one callback taking a BluetoothGatt plus four int values.
 */
package com.polidea.rxandroidble2;

import android.bluetooth.BluetoothGatt;

public interface b0 {

    void a(BluetoothGatt gatt, int status, int method, int newState, int initialStatus);

}
