/*
 * Creates a CoffeePlaylistViewModel for one fixed appliance identifier. It looks up the appliance
 * module in the registry and wraps that module's model in a Value2 property. It then builds a
 * notification provider bound to that property and passes the same model, together with the
 * injected services, into the view model. Requests for any unrelated class end in an exception.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.coffeeplaylist

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProviderImpl
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus

class CoffeePlaylistViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val actionManager: NotificationActionRouter,
    private val globalNotificationManager: ScopedNotificationFeed,
    private val moduleManager: ApplianceModuleRegistry,
    private val haIdentifier: String,
    private val eventBus: EventBus
) : ViewModelProvider.Factory
{
    // Because the check is CoffeePlaylistViewModel.isAssignableFrom(modelClass), asking for the
    // base ViewModel class also throws.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!CoffeePlaylistViewModel::class.java.isAssignableFrom(modelClass)) {
            throw RuntimeException("ViewModel not Found")
        }
        // The result is null when no module is registered for haIdentifier or when its model is
        // null; the null goes on into both the property and the view model.
        val appliance = moduleManager.getModuleByHaIdentifier(haIdentifier)?.homeApplianceModel
        // The property holds the model found at creation time, and the notification provider reads
        // the selected appliance from it.
        val applianceProperty: Value2<HomeApplianceModel?> = Value2.create(appliance)
        val notificationProvider = ApplianceNotificationProviderImpl(
            globalNotificationManager, resourceHelper, selectedAppliance = applianceProperty
        )
        val model = CoffeePlaylistViewModel(
            application = application,
            homeApplianceModel = appliance,
            resourceHelper = resourceHelper,
            actionManager = actionManager,
            notificationProvider = notificationProvider,
            eventBus = eventBus
        )
        // Erasure makes the cast to T unchecked at runtime, so the assignability check above is
        // the only type gate.
        @Suppress("UNCHECKED_CAST")
        return model as T
    }

}
