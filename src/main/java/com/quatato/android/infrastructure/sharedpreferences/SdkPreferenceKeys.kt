package com.quatato.android.infrastructure.sharedpreferences

/**
 * Preference names used internally by the SDK.
 */
internal object SdkPreferenceKeys {
    /**
     * Name of the private file that SharedPreferencesStore opens, so changing it loses stored
     * data.
     */
    const val SHARED_PREFERENCES_NAME = "quatato_sdk"
    const val ONE_SESSION_PARAMS_KEY = "one_session_params"
}
