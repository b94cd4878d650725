/*
 * Backs PreferencesDataSource with one private SharedPreferences file, named by SdkPreferenceKeys.
 * When the Context is null, each operation logs a PreferencesCode and falls back: reads return the
 * caller's default or an empty map, and writes do nothing. Every write commits synchronously
 * inside a try/catch that logs exceptions instead of throwing them.
 */
package com.quatato.android.infrastructure.sharedpreferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.quatato.OneInternalProvider
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.systemcodes.PreferencesCode

/**
 * Every write here uses commit, which persists the change before returning.
 */
@SuppressLint("ApplySharedPref")
internal class SharedPreferencesStore(
    context: Context?,
    private val logger: Logger = OneInternalProvider.getLogger()
) : PreferencesDataSource {

    /**
     * Null when no Context is given; it is resolved once and shared by all calls.
     */
    private val sharedPreferences: SharedPreferences? =
        context?.getSharedPreferences(
            SdkPreferenceKeys.SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )

    override suspend fun getAll(): Map<String, *> =
        if (sharedPreferences != null) {
            sharedPreferences.all
        } else {
            logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
            emptyMap<String, Any>()
        }

    /**
     * Runs the whole transaction on one editor, then commits once. If the transaction throws,
     * nothing is committed and the exception is logged.
     */
    override suspend fun edit(transaction: (PreferencesDataSource.PreferencesEditor) -> Unit) {
        try {
            sharedPreferences?.edit()?.let {
                transaction(EditorAdapter(it))
                it.commit() ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
            } ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
        } catch (e: Exception) {
            logger.error(e)
        }
    }

    /**
     * With no store, the call logs the query code and returns defaultValue, so getBoolean("x",
     * true) yields true.
     */
    override suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        sharedPreferences?.getBoolean(key, defaultValue) ?: run {
            logger.log(PreferencesCode.NULL_SHARED_PREFERENCES_QUERY)
            defaultValue
        }

    override suspend fun putString(key: String, value: String?) {
        try {
            // The ?. chain is null only when the store is missing, which logs the edit code. A
            // null value clears the key, as in Android.
            sharedPreferences?.edit()?.putString(key, value)?.commit()
                ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES_EDIT)
        } catch (e: Exception) {
            logger.error(e)
        }
    }

    override suspend fun getString(key: String, defaultValue: String): String =
        sharedPreferences?.let { it.getString(key, defaultValue) ?: defaultValue } ?: run {
            logger.log(PreferencesCode.NULL_SHARED_PREFERENCES_QUERY)
            defaultValue
        }

    override suspend fun putBoolean(key: String, value: Boolean) {
        try {
            sharedPreferences?.edit()?.putBoolean(key, value)?.commit()
                ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES_EDIT)
        } catch (e: Exception) {
            logger.error(e)
        }
    }

    /**
     * Removes all the keys through one editor and a single commit.
     */
    override suspend fun remove(keys: Array<String>) {
        try {
            sharedPreferences?.edit()?.let {
                for (key in keys) it.remove(key)
                it.commit() ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
            } ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
        } catch (e: Exception) {
            logger.error(e)
        }
    }

    /**
     * Same steps as the Array overload; a duplicate key is simply removed twice.
     */
    override suspend fun remove(keys: List<String>) {
        try {
            sharedPreferences?.edit()?.let {
                for (key in keys) it.remove(key)
                it.commit() ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
            } ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
        } catch (e: Exception) {
            logger.error(e)
        }
    }

    override suspend fun remove(keys: Set<String>) {
        try {
            sharedPreferences?.edit()?.let {
                for (key in keys) it.remove(key)
                it.commit() ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
            } ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
        } catch (e: Exception) {
            logger.error(e)
        }
    }

    /**
     * On failure this logs REMOVE_ERROR with the exception, whereas the other writers call
     * logger.error.
     */
    override suspend fun remove(key: String) {
        try {
            sharedPreferences?.edit()?.remove(key)?.commit()
                ?: logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
        } catch (e: Exception) {
            logger.log(PreferencesCode.REMOVE_ERROR, e)
        }
    }

    /**
     * Only forwards calls and never commits, so the changes are persisted only when edit commits.
     */
    private class EditorAdapter(
        private val editor: SharedPreferences.Editor
    ) : PreferencesDataSource.PreferencesEditor {
        override fun putBoolean(key: String, value: Boolean) {
            editor.putBoolean(key, value)
        }

        override fun putString(key: String, value: String?) {
            editor.putString(key, value)
        }

        override fun remove(key: String) {
            editor.remove(key)
        }
    }
}
