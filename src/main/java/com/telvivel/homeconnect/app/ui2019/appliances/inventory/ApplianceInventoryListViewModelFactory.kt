/*
 * Builds an ApplianceInventoryListViewModel for the appliance named by haIdentifier. The model
 * found in HomeApplianceModelRepo supplies tracking, the appliance type and a stream of appliance
 * view models. Each distinct appliance emitted on that stream is turned into a fresh
 * InventoryListViewModel. These reach the screen as an Observable rather than as a single
 * instance. A request for any other view model class ends in an exception.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.inventory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.InventoryListViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.RefrigerationViewModel
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProviderImpl
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * Open, and constructed with one haIdentifier, so a factory instance serves one appliance and can
 * be subclassed.
 */
@Marker
open class ApplianceInventoryListViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val daoImpl: DatabaseManager,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val userSettings: AppSettings,
    private val restClient: RestClient,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val trackingManager: TrackingManager,
    private val actionManager: NotificationActionRouter,
    private val globalNotificationManager: ScopedNotificationFeed,
    private val haIdentifier: String
) : ViewModelProvider.Factory {

    /**
     * The final cast is unchecked because T is erased, so it rests on the class test below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches ApplianceInventoryListViewModel or any subclass of it as the requested class.
        if (ApplianceInventoryListViewModel::class.java.isAssignableFrom(modelClass)) {
            // Null when the repo has no model for the identifier. Outside the mapping lambda,
            // models is either read through null-safe calls or passed on as is, so a missing model
            // yields null arguments rather than a crash.
            val models = homeApplianceModelRepo.findModel(haIdentifier)

            // Each emitted appliance is mapped to a new InventoryListViewModel, and a null
            // emission maps to null. If there is no model, or the observable chain is null, this
            // becomes a single null emission, so subscribers always receive at least one value.
            val inventoryViewModel: Observable<RefrigerationViewModel?> =
                models?.homeApplianceViewModelObservable?.distinctUntilChanged()?.map<RefrigerationViewModel?> {
                    // models is a local val, and this lambda only exists when models was non-null,
                    // so it is smart-cast and read below without a null check. Because
                    // distinctUntilChanged sits upstream, an appliance equal to the previous
                    // emission builds no new view model. Each new emission builds one with the
                    // tracking taken from the same models object.
                    it?.let { appliance ->
                        InventoryListViewModel(
                            daoImpl,
                            resourceHelper,
                            application,
                            "",
                            eventBus,
                            featureToggleProvider,
                            userSettings,
                            trackingManager,
                            restClient,
                            actionManager,
                            appliance.homeApplianceData,
                            models.applianceTracking
                        )
                    }
                } ?: Observable.just(null)

            // Tracking and appliance type are null when there is no model. The notification
            // provider gets the possibly null models wrapped in a Value2 and uses its
            // default for the remaining parameters.
            return ApplianceInventoryListViewModel(
                application,
                models,
                inventoryViewModel,
                actionManager,
                daoImpl,
                resourceHelper,
                restClient,
                eventBus,
                featureToggleProvider,
                trackingManager,
                models?.applianceTracking,
                models?.applianceInformation?.type(),
                ApplianceNotificationProviderImpl(
                    globalNotificationManager,
                    resourceHelper,
                    selectedAppliance = Value2.create(models)
                )
            ) as T
        }
        // Reached for any class not matched above.
        throw RuntimeException("ViewModel not Found")
    }
}
