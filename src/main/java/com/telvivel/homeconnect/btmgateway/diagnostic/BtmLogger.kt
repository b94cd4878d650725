/*
 * Declares levelled logging methods. Each takes a message and a tag that defaults to BTM-GENERIC
 * when omitted.
 */
package com.telvivel.homeconnect.btmgateway.diagnostic

/**
 * Tagged logging.
 */
interface BtmLogger {

    fun debug(msg: String, tag: String = "BTM-GENERIC" )

    fun trace(msg: String, tag: String = "BTM-GENERIC")

    fun info(msg: String, tag: String = "BTM-GENERIC")

    fun fatal(msg: String, tag: String = "BTM-GENERIC")

    fun error(msg: String, tag: String = "BTM-GENERIC")

    fun warning(msg: String, tag: String = "BTM-GENERIC")


}
