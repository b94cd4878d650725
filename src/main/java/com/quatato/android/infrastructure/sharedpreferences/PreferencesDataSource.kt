/*
 * Defines an asynchronous key-value preferences contract: single-key reads with defaults,
 * single-key writes, removal by array, list, set or single key, and a batched edit.
 */
package com.quatato.android.infrastructure.sharedpreferences

interface PreferencesDataSource {

    /**
     * Handed to the edit callback so that several changes can be staged and applied as one
     * transaction.
     */
    interface PreferencesEditor {
        fun putBoolean(key: String, value: Boolean)
        fun putString(key: String, value: String?)
        fun remove(key: String)
    }

    suspend fun getAll(): Map<String, *>
    suspend fun edit(transaction: (PreferencesEditor) -> Unit)

    suspend fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    suspend fun putString(key: String, value: String?)
    suspend fun getString(key: String, defaultValue: String = ""): String
    suspend fun putBoolean(key: String, value: Boolean)
    suspend fun remove(keys: Array<String>)
    suspend fun remove(keys: List<String>)
    suspend fun remove(keys: Set<String>)
    suspend fun remove(key: String)

}
