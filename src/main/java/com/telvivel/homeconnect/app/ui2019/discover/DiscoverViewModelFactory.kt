/*
 * Supplies DiscoverViewModel to ViewModelProvider and builds its collaborators on each call. The
 * factory's shared services and the account value are wired into a teaser provider and a
 * navigation source. Those two objects are then passed to the view model together with the
 * resource helper and the toggle provider.
 */
package com.telvivel.homeconnect.app.ui2019.discover

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.discover.navigation.DiscoverNavigationVMImpl
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserProviderImpl
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus

@Marker
class DiscoverViewModelFactory(
    private val application: Application,
    private val actionManager: NotificationActionRouter,
    private val account: ObservableValue<Account>,
    private val trackingManager: TrackingManager,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider
): ViewModelProvider.Factory {
    /**
     * The cast to T holds only because the check below lets nothing but DiscoverViewModel's own
     * class through.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is an exact class comparison, so subclasses and any other view model are rejected
        // with an exception.
        if (modelClass != DiscoverViewModel::class.java) {
            throw RuntimeException("This view model factory can't create the provided class.")
        }

        // The teaser provider receives the ObservableValue itself, while the navigation source
        // below gets only the stream from observe().
        val teaserProvider = TeaserProviderImpl("discover", actionManager, account, trackingManager)
        val accountValue = account.observe()
        val teaserNavigationVM = DiscoverNavigationVMImpl(
            accountValue,
            resourceHelper,
            eventBus,
            featureToggleProvider
        )
        return DiscoverViewModel(application, teaserProvider, teaserNavigationVM, resourceHelper, featureToggleProvider) as T
    }
}
