/*
 * Reads and sets whether the HCA connection is kept persistent.
 */
package com.telvivel.homeconnect.app.utils

interface PersistentConnectionProvider {

    fun isPersistentHCAConnection(): Boolean

    fun setPersistentHCAConnection(persistent: Boolean)

}
