/*
 * Holds the one required navigation argument of the allow-access screen and converts it to and
 * from a Bundle under the key haIdentifier.
 */
package com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics

import android.os.Bundle
import androidx.navigation.NavArgs

data class RemoteDiagnosticsAllowAccessFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("haIdentifier", this.haIdentifier)
        return __outBundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__inBundle: Bundle): RemoteDiagnosticsAllowAccessFragmentArgs =
            RemoteDiagnosticsAllowAccessFragmentArgs(
                with(__inBundle) {
                    // The class loader is set before any value is read, so the bundle can unparcel
                    // its contents.
                    classLoader = RemoteDiagnosticsAllowAccessFragmentArgs::class.java.classLoader
                    // A present key holding null and an absent key are rejected with different
                    // messages; for example, an empty bundle reaches the missing-argument branch.
                    if (containsKey("haIdentifier")) {
                        getString("haIdentifier")
                            ?: throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                    } else {
                        throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
                    }
                }
            )
    }
}
