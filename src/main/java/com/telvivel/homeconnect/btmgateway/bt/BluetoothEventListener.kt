package com.telvivel.homeconnect.btmgateway.bt

/** callbacks about the Bluetooth setup state **/
interface BluetoothEventListener {
    /** indicates that bluetooth is ready **/
    fun onReady()
    
    /** indicates that bluetooth is not enabled **/
    fun onBluetoothNotEnabled()
    
    /** indicates that location permission is not granted **/
    fun onLocationPermissionNotGranted()
    
    /** indicates that location service is not enabled **/
    fun onLocationServiceNotEnabled()
}
