/*
 * Builds PasswordChangeSettingViewModel instances for a ViewModelProvider. Each instance gets the
 * application, resource helper, REST client, tracking manager, account property and event bus held
 * by the factory, plus TrackingHelper. Only that one view model type is supported.
 */
package com.telvivel.homeconnect.app.ui2019.profile.settings

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper

import ma.bindings.property.BaseProperty

import org.greenrobot.eventbus.EventBus

/**
 * A [ViewModelProvider.Factory] class that accepts constructor params for a [PasswordChangeSettingViewModel].
 */

class PasswordChangeSettingViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    private val account: BaseProperty<Account>,
    private val eventBus: EventBus
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when modelClass is PasswordChangeSettingViewModel or a subclass of it. A request
        // for ViewModel itself or an unrelated class falls through to the throw.
        if (PasswordChangeSettingViewModel::class.java.isAssignableFrom(modelClass)) {
            // T is erased at runtime, so this cast is unchecked.
            @Suppress("UNCHECKED_CAST")
            return PasswordChangeSettingViewModel(
                application,
                resourceHelper,
                restClient,
                trackingManager,
                account,
                eventBus,
                TrackingHelper
            ) as T
        }

        // Any unsupported class ends here, and the exception reaches whoever called the provider's
        // get.
        throw RuntimeException("ViewModel not Found")
    }
}
