/*
 * Builds an ApplianceEasyViewModel for the single appliance named by haIdentifier. The module
 * registered for that identifier supplies the appliance model. When the module exists, it also
 * backs one EasyStartViewModel built from the injected services. The model and the easy start view
 * model both feed the notification provider that is handed to the view model. A request for any
 * other view model class fails with an exception.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.easy

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.EasyStartViewModel
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProviderImpl
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.Value2

/**
 * Holds the services and the appliance identifier fixed at construction, so every view model this
 * factory creates is bound to that one appliance.
 */
class ApplianceEasyViewModelFactory(
    private val application: Application,
    private val daoImpl: DatabaseManager,
    private val resourceHelper: ResourceHelper,
    private val userSettings: AppSettings,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val actionManager: NotificationActionRouter,
    private val globalNotificationManager: ScopedNotificationFeed,
    private val haIdentifier: String
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when the requested class is ApplianceEasyViewModel or a subclass of it; anything
        // else falls through to the exception below.
        if (ApplianceEasyViewModel::class.java.isAssignableFrom(modelClass)) {
            // Null when no module is registered for the identifier; then model and the easy start
            // view model both stay null and are passed on as null.
            val models = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val model = models?.homeApplianceModel

            val easyStartViewModels = models?.let {
                EasyStartViewModel(
                    daoImpl,
                    resourceHelper,
                    userSettings,
                    application,
                    restClient,
                    trackingManager,
                    it
                )
            }

            // The notification provider gets the easy start view model as a list of one when the
            // module exists and as an empty list otherwise, plus the possibly null model wrapped
            // in Value2.
            val viewModel = ApplianceEasyViewModel(
                application,
                model,
                easyStartViewModels,
                actionManager,
                resourceHelper,
                ApplianceNotificationProviderImpl(
                    globalNotificationManager,
                    resourceHelper,
                    if (easyStartViewModels != null) listOf(easyStartViewModels) else emptyList(),
                    Value2.create(model)
                )
            )

            // The cast is unchecked because T is erased at runtime, so it rests on the class test
            // above.
            return viewModel as T
        }
        // Reached for every requested class that the test above does not match.
        throw RuntimeException("ViewModel not Found")
    }

}
