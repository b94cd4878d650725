/*
 * Supplies HomeViewModel instances to Android's ViewModelProvider. It holds every dependency and
 * passes them to HomeViewModel's constructor in a fixed order. The only other object it creates is
 * a teaser provider for the "home" placement, built again on each create call. Requests for any
 * other class end in an exception.
 */
package com.telvivel.homeconnect.app.ui2019.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.OtherAssetDao
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserProviderImpl
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus

@Marker
class HomeViewModelFactory constructor(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val trackingManager: TrackingManager,
    private val account: ObservableValue<Account>,
    private val fileManager: FileManager,
    private val otherAssetDao: OtherAssetDao,
    private val actionManager: NotificationActionRouter,
    private val restClient: RestClient,
    val hubManager: HubManager,
    val featureToggleProvider: FeatureToggleProvider
) : ViewModelProvider.Factory {

    /**
     * The unchecked cast to T holds because this branch runs only when modelClass is exactly
     * HomeViewModel. A subclass's Class object does not match the equality test.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return if (modelClass == HomeViewModel::class.java) {
            // The notification action router does not go to HomeViewModel directly. It reaches it
            // only through the teaser provider, which also receives the same account and tracking
            // manager.
            HomeViewModel(
                application,
                resourceHelper,
                eventBus,
                homeApplianceModelRepo,
                trackingManager,
                account,
                fileManager,
                otherAssetDao,
                restClient,
                TeaserProviderImpl("home", actionManager, account, trackingManager),
                hubManager,
                featureToggleProvider
            ) as T
        } else {
            // The factory fails loudly for any other class, so using it for a different view model
            // surfaces at the first create call.
            throw RuntimeException("This view model factory can't create the provided class.")
        }
    }
}
