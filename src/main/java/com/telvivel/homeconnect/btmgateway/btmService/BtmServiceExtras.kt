/*
 * Intent extra key under which BtmServiceIntent passes InitData.
 */
package com.telvivel.homeconnect.btmgateway.btmService

internal object BtmServiceExtras {
    // App -> Service
    const val initDataExtra = "btm.service.extra.initData"
}
