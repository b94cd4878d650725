/*
 * Builds SetupDemoApplianceSelectionViewModel for a ViewModelProvider and hands it the
 * dependencies this factory was built with. A request for any other class ends in an exception.
 * The factory makes a new instance on each create call, and the provider that calls it decides
 * whether an instance is reused.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus

class SetupDemoApplianceSelectionViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: BaseProperty<Account>,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes when modelClass is SetupDemoApplianceSelectionViewModel or a subclass
        // of it, because isAssignableFrom tests the requested class against this type.
        if (SetupDemoApplianceSelectionViewModel::class.java.isAssignableFrom(modelClass)) {
            // The cast to T is unchecked, so the compiler cannot verify that the new instance
            // matches the requested type.
            return SetupDemoApplianceSelectionViewModel(
                application,
                resourceHelper,
                eventBus,
                account,
                restClient,
                trackingManager
            ) as T
        }
        // Any other requested class ends here with an exception, and the method never returns
        // null.
        throw RuntimeException("ViewModel not Found")
    }
}
