/*
 * Implements PreferenceStore over one Android SharedPreferences instance. Reads delegate directly,
 * the shorthand getters forward to the default-taking ones, and each write opens its own editor
 * and applies it.
 */
package com.telvivel.homeconnect.app.services.datastore

import android.content.SharedPreferences

open class SharedPreferencesStore(
    private val sharedPreferences: SharedPreferences
) : PreferenceStore {

    /**
     * The defaults are false, 0 and null, so a stored false or 0 reads the same as a missing key;
     * check contains when that difference matters.
     */
    override fun getFlag(key: String): Boolean {
        return this.getBoolean(key, false)
    }

    override fun getLongValue(key: String): Long {
        return this.getLong(key, 0)
    }

    override fun getIntValue(key: String): Int {
        return this.getInt(key, 0)
    }

    override fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    override fun getStringOrNull(key: String): String? {
        return this.getString(key, null)
    }

    /**
     * apply() updates memory at once and writes to disk in the background without reporting
     * failure. Each put is a separate edit, so several puts are not atomic together.
     */
    override fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit()
            .putBoolean(key, value)
            .apply()
    }

    override fun remove(key: String) {
        sharedPreferences.edit()
            .remove(key)
            .apply()
    }

    /**
     * Builds a new list from the current map's keys; later writes do not change it.
     */
    override fun getAllKeys(): List<String> {
        return sharedPreferences.all.keys.toList()
    }

    override fun getBoolean(key: String, default: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, default)
    }

    override fun getInt(key: String, default: Int): Int {
        return sharedPreferences.getInt(key, default)
    }

    override fun getLong(key: String, default: Long): Long {
        return sharedPreferences.getLong(key, default)
    }

    override fun getString(key: String, default: String?): String?  {
        return sharedPreferences.getString(key, default)
    }

    override fun getStringSet(key: String, default: Set<String>?): Set<String>?  {
        // toSet copies the returned set, because Android forbids modifying the instance it hands
        // out.
        return sharedPreferences.getStringSet(key, default)?.toSet()
    }

    override fun putInt(key: String, value: Int) {
        sharedPreferences.edit()
            .putInt(key, value)
            .apply()
    }

    override fun putLong(key: String, value: Long) {
        sharedPreferences.edit()
            .putLong(key, value)
            .apply()
    }

    override fun putString(key: String, value: String) {
        sharedPreferences.edit()
            .putString(key, value)
            .apply()
    }

    override fun putStringSet(key: String, values: Set<String>) {
        sharedPreferences.edit()
            .putStringSet(key, values)
            .apply()
    }

}
