/*
 * Builds RefrigerationContentsViewModel instances for a ViewModelProvider, holding every service
 * the view model needs plus the identifier of one appliance. On create, it looks up that
 * appliance's model in the repository and wraps it in a notification provider. It then passes the
 * model and the provider, together with the stored services, to the view model constructor. A
 * request for any other ViewModel class fails with an exception.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.refrigerationcontents

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProviderImpl
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.Value2
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus

class RefrigerationContentsViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val actionManager: NotificationActionRouter,
    private val account: ObservableValue<Account?>,
    private val restClient: RestClient,
    private val eventBus: EventBus,
    private val fileManager: FileManager,
    private val daoImpl: DatabaseManager,
    private val globalNotificationManager: ScopedNotificationFeed,
    private val trackingManager: TrackingManager,
    private val userSettings: AppSettings,
    private val haIdentifier: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (RefrigerationContentsViewModel::class.java.isAssignableFrom(modelClass)) {
            // The model is looked up on each create call rather than when the factory is built, so
            // it reflects the repository at that moment.
            val homeApplianceModel = homeApplianceModelRepo.findModel(haIdentifier)
            // The provider gets the model wrapped by Value2.create as its selectedAppliance,
            // alongside the shared notification feed and resource helper.
            val statusProvider = ApplianceNotificationProviderImpl(
                globalNotificationManager,
                resourceHelper,
                selectedAppliance = Value2.create(homeApplianceModel)
            )

            // The unchecked cast holds because the isAssignableFrom check above confirmed that
            // modelClass accepts a RefrigerationContentsViewModel.
            @Suppress("UNCHECKED_CAST")
            return RefrigerationContentsViewModel(
                homeApplianceModel,
                account,
                restClient,
                eventBus,
                fileManager,
                daoImpl,
                resourceHelper,
                application,
                actionManager,
                trackingManager,
                userSettings,
                statusProvider,
            ) as T
        }

        throw RuntimeException("ViewModel not Found")
    }
}
