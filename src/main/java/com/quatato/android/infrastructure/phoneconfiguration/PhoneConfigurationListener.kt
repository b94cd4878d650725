/*
 * Turns system configuration changes into orientation updates on the state store and ignores the
 * memory callbacks. The logger defaults to the one from OneInternalProvider.
 */
package com.quatato.android.infrastructure.phoneconfiguration

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.quatato.OneInternalProvider
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.state.QuatatoState

class PhoneConfigurationListener(private val store: StateStore<QuatatoState>, private val logger: Logger = OneInternalProvider.getLogger()) : ComponentCallbacks2 {
    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // A null configuration is skipped, and any exception from the store transform is logged
        // instead of being thrown back into the framework callback.
        newConfig?.apply {
            try {
                store.transform(PhoneConfigurationAction.UpdateOrientation(this.getOrientation()))
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }
}
