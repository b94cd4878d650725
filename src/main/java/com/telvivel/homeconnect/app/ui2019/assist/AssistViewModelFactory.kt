/*
 * Builds AssistViewModel for a ViewModelProvider and wires its teaser source from the injected
 * notification router, account value and tracking manager. Any other requested class makes create
 * throw.
 */
package com.telvivel.homeconnect.app.ui2019.assist

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserProviderImpl
import ma.bindings.property.ObservableValue

class AssistViewModelFactory(
    private val application: Application,
    private val actionManager: NotificationActionRouter,
    private val account: ObservableValue<Account>,
    private val trackingManager: TrackingManager
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        @Suppress("UNCHECKED_CAST")
        if (modelClass == AssistViewModel::class.java) {
            // The teaser source is keyed to the "assist" placement, and each create call builds a
            // new one for the new view model.
            val teaserItemsSource = TeaserProviderImpl(
                "assist",
                actionManager,
                account,
                trackingManager
            )
            return AssistViewModel(application, teaserItemsSource) as T
        }

        // Reached for any class other than AssistViewModel itself, subclasses included, because
        // the check is exact class equality.
        throw RuntimeException("This view model factory can't create the provided class.")
    }
}
