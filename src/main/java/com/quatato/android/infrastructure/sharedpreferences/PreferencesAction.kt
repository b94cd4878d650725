/*
 * Sealed hierarchy of preference actions; Clear carries a preferences-file name.
 */
package com.quatato.android.infrastructure.sharedpreferences

internal sealed class PreferencesAction {
    data class Clear(val sharedPreferenceName: String) : PreferencesAction()
}
