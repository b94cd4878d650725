/*
 * Builds an epic that clears a named SharedPreferences file when a PreferencesAction.Clear
 * arrives: the launch block passes the file name to the worker, which clears the file on the epics
 * middleware dispatcher and logs failures.
 */
package com.quatato.android.infrastructure.sharedpreferences

import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.SharedPreferencesCode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.sharedPreferencesClearEpic(): Epic<QuatatoState> {
    return cancellableEpicFactory<QuatatoState, String> {
        name { "sharedPreferencesClearEpic" }

        // Forwards the name of the preferences file to clear to the worker
        launch { (_, action) ->
            if (action is PreferencesAction.Clear) {
                emit(action.sharedPreferenceName)
            }
        }

        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { prefName ->
            try {
                // The outer elvis logs when no preferences exist for the name; the inner one logs
                // only when edit() or clear() yields null, since apply() returns Unit.
                ServiceLocator.getSharedPreferences(prefName)?.let { prefs ->
                    prefs.edit()?.clear()?.apply() ?: ServiceLocator.getLogger().log(
                        SharedPreferencesCode.NULL_PREFERENCES, null, prefName)
                } ?: ServiceLocator.getLogger().log(
                    SharedPreferencesCode.NULL_PREFERENCES, null, prefName)
            } catch (e: Exception) {
                // Any exception is logged with the file name instead of escaping the worker.
                ServiceLocator.getLogger().log(SharedPreferencesCode.ERROR_CLEARING_SHARED_PREFERENCES_NAMED, e, prefName)
            }
        }
    }
}
