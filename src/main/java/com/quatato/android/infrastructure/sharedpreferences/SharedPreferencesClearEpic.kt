package com.quatato.android.infrastructure.sharedpreferences

import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.SharedPreferencesCode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.createEpic
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.sharedPreferencesClearEpic(): Epic<QuatatoState> {
    return createEpic<QuatatoState, String> {
        name { "sharedPreferencesClearEpic" }

        // Forwards the name of the preferences file to clear to the worker
        action { (action) ->
            if (action is PreferencesAction.ClearAction) {
                // Only ClearAction is forwarded; every other action is ignored.
                dispatch(action.preferenceName)
            }
        }

        work(ServiceLocator.epicsMiddleware.actions()) { prefName ->
            try {
                // A null preferences file and a null editor both log NULL_PREFERENCES with the
                // file name. apply() returns Unit, so the inner fallback runs only when edit() or
                // clear() yields null.
                ServiceLocator.getSharedPreferences(prefName)?.let { prefs ->
                    prefs.edit()?.clear()?.apply() ?: ServiceLocator.logger.log(
                        SharedPreferencesCode.NULL_PREFERENCES, null, prefName)
                } ?: ServiceLocator.logger.log(
                    SharedPreferencesCode.NULL_PREFERENCES, null, prefName)
            } catch (e: Exception) {
                // Any exception while clearing is logged with the file name instead of propagating
                // out of the worker.
                ServiceLocator.logger.log(SharedPreferencesCode.ERROR_CLEARING_SHARED_PREFERENCES_NAMED, e, prefName)
            }
        }
    }
}
