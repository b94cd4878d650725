/*
 * Creates a SetupBranchingManualViewModel from the shared services the factory holds, plus a
 * UrlHelper and a SetupBranchingManualViewModelUtilsWrapper made new for each model. The when
 * expression either yields the model or throws, and its single result is then cast to T.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.helpers.UrlHelper
import org.greenrobot.eventbus.EventBus

/**
 * Passes shared services into SetupBranchingManualViewModel, which cannot use the default
 * no-argument factory.
 */
class SetupBranchingManualViewModelFactory(
    private val application: Application,
    private val eventBus: EventBus,
    private val restClient: RestClient,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: Account?,
    private val trackingManager: TrackingManager
) : ViewModelProvider.Factory {

    /**
     * account may be null and is forwarded unchanged, so the model receives whatever Account the
     * caller had when it built the factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast applies to the whole when. The else branch throws before the cast is reached,
        // so only a built model is ever cast.
        return when {
            // isAssignableFrom also matches superclasses and interfaces of
            // SetupBranchingManualViewModel that are requested, so those too receive this model.
            SetupBranchingManualViewModel::class.java.isAssignableFrom(modelClass) ->
                SetupBranchingManualViewModel(
                    application,
                    eventBus,
                    restClient,
                    homeApplianceDiscovery,
                    account,
                    trackingManager,
                    UrlHelper(),
                    SetupBranchingManualViewModelUtilsWrapper()
                )
            else -> throw RuntimeException("ViewModel not Found")
        } as T
    }
}
