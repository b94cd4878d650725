/*
 * Adds JSON helpers to both Android SharedPreferences and PreferencesDataSource. Values are stored
 * as JSON strings through one shared Gson instance and read back the same way. Any exception is
 * passed to the SDK logger; the read helpers then return null instead of throwing.
 */
package com.quatato.android.infrastructure.sharedpreferences

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quatato.OneInternalProvider

/**
 * Taken once from OneInternalProvider when this file's top-level values initialize, and shared by
 * all four helpers.
 */
val gson: Gson = OneInternalProvider.getGson()

suspend inline fun <reified T> SharedPreferences.putJson(key: String, value: T) =
    try {
        edit().run {
            putString(key, gson.toJson(value))
            commit()
        }
    } catch (e: Exception) {
        OneInternalProvider.getLogger().error(e)
    }

suspend inline fun <reified T> PreferencesDataSource.putJson(key: String, value: T) =
    try {
        putString(key, gson.toJson(value))
    } catch (e: Exception) {
        OneInternalProvider.getLogger().error(e)
    }

suspend inline fun <reified T> SharedPreferences.getJson(key: String): T? =
    try {
        // The reified T inside an anonymous TypeToken keeps the generic arguments, so a List<Foo>
        // comes back as List<Foo> rather than raw maps; an absent key passes null to Gson, which
        // returns null.
        gson.fromJson(getString(key,null), object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        OneInternalProvider.getLogger().error(e)
        null
    }

suspend inline fun <reified T> PreferencesDataSource.getJson(key: String): T? =
    try {
        // A missing key reaches Gson as getString's default instead of null.
        gson.fromJson(getString(key), object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        OneInternalProvider.getLogger().error(e)
        null
    }
