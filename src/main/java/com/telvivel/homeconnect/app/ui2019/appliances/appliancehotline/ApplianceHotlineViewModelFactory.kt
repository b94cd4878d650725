/*
 * Creates ApplianceHotlineViewModel instances for the lifecycle ViewModelProvider, looking up the
 * appliance model in the module registry by the stored identifier each time a view model is
 * created.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.appliancehotline

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import org.greenrobot.eventbus.EventBus

class ApplianceHotlineViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val moduleManager: ApplianceModuleRegistry,
    private val actionManager: NotificationActionRouter,
    private val trackingManager: TrackingManager,
    private val haIdentifier: String
) : ViewModelProvider.Factory {

    /**
     * Matches when modelClass is ApplianceHotlineViewModel or a subclass, though the instance
     * built is always ApplianceHotlineViewModel itself with the default scheduler; any other class
     * throws. An identifier with no module gives a null model, which the view model turns into
     * empty streams and no-op commands.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (ApplianceHotlineViewModel::class.java.isAssignableFrom(modelClass)) {
            ApplianceHotlineViewModel(
                application,
                resourceHelper,
                eventBus,
                actionManager,
                trackingManager,
                moduleManager.getModuleByHaIdentifier(haIdentifier)?.homeApplianceModel
            ) as T
        } else {
            throw RuntimeException("ViewModel not Found")
        }
    }
}
