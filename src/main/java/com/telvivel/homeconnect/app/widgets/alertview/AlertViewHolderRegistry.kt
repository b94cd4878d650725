/*
 * Keeps one mutable map, shared across the app, from string keys to alert listener holders.
 */
package com.telvivel.homeconnect.app.widgets.alertview

import com.telvivel.homeconnect.app.utils.MapUtils

object AlertViewHolderRegistry {
    /**
     * Java callers read the map as a static field with no getter.
     */
    @JvmField
    val holders: MutableMap<String, AlertViewListenerHolder> = MapUtils.mapOf()
}
