/*
 * Builds AppUpdateViewModel instances for a ViewModelProvider from the application, EventBus and
 * ResourceHelper it is given.
 */
package com.telvivel.homeconnect.app.ui2019.app_update

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class AppUpdateViewModelFactory(
    private val application: Application,
    private val eventBus: EventBus,
    private val resourceHelper: ResourceHelper
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes only when modelClass is AppUpdateViewModel or a subclass of it.
        return if (AppUpdateViewModel::class.java.isAssignableFrom(
                modelClass
            )
        ) {
            // The constructor takes resourceHelper before eventBus, the reverse of this factory's
            // own parameter order.
            @Suppress("UNCHECKED_CAST")
            AppUpdateViewModel(
                application,
                resourceHelper,
                eventBus
            ) as T
        } else {
            // Any other requested class ends in a RuntimeException rather than a null result.
            throw RuntimeException("ViewModel not found")
        }
    }
}
