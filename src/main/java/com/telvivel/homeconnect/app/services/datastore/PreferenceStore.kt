/*
 * Declares a key-value preference contract: typed getters with caller-supplied defaults, shorthand
 * getters whose defaults the implementation picks, existence checks, removal, key listing and
 * typed writes.
 */
package com.telvivel.homeconnect.app.services.datastore

import com.telvivel.homeconnect.app.utils.Marker

@Marker
interface PreferenceStore {

    fun getFlag(key: String): Boolean
    fun getLongValue(key: String): Long
    fun getIntValue(key: String): Int
    /**
     * Use contains to tell a missing key from one stored with a value equal to the default.
     */
    fun contains(key: String): Boolean
    fun getStringOrNull(key: String): String?
    fun putBoolean(key: String, value: Boolean)
    fun remove(key: String)
    fun getAllKeys(): List<String>

    fun getBoolean(key: String, default: Boolean): Boolean

    fun getInt(key: String, default: Int): Int

    fun getLong(key: String, default: Long): Long

    fun getString(key: String, default: String?): String?

    fun getStringSet(key: String, default: Set<String>?): Set<String>?

    fun putInt(key: String, value: Int)

    fun putLong(key: String, value: Long)

    fun putString(key: String, value: String)

    fun putStringSet(key: String, values: Set<String>)

}
