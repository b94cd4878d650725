package com.telvivel.homeconnect.btmgateway.bt

/**
 * Log tag of the BT router.
 */
private const val TAG = "BtRouter"
