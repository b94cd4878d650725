package com.telvivel.homeconnect.app.ui2019.pairing

import androidx.core.util.Pair
import rx.functions.Func1

/**
 * A function that receives wifi pairing ssid.
 */
internal object WifiPairSsidMapper : Func1<Pair<String, Int>, String?> {
    /**
     * Gets the ssid from the pair.
     * @param wifiPair the wifi pair with the nullable ssid as its first value.
     * @return the ssid or null.
     */
    override fun call(wifiPair: Pair<String, Int>): String? = wifiPair.first
}
