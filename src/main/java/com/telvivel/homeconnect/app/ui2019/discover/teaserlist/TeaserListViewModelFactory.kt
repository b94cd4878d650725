/*
 * Builds TeaserListViewModel for ViewModelProvider, giving it a TeaserProviderImpl made from the
 * stored placement, action router, account value and tracking manager.
 */
package com.telvivel.homeconnect.app.ui2019.discover.teaserlist

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserProviderImpl
import ma.bindings.property.ObservableValue

class TeaserListViewModelFactory(
    private val application: Application,
    private val actionManager: NotificationActionRouter,
    private val account: ObservableValue<Account>,
    private val trackingManager: TrackingManager,
    private val title : String,
    private val teaserPlacement : String,
): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only an exact class match is accepted, so a subclass or any other ViewModel type falls
        // through to the exception. The cast to T holds because this branch runs only when T is
        // TeaserListViewModel.
        return if(modelClass == TeaserListViewModel::class.java){
            // A new TeaserProviderImpl is built on every create call, and teaserPlacement goes to
            // that provider, not to the view model.
            TeaserListViewModel(
                application,
                title,
                TeaserProviderImpl(
                    teaserPlacement,
                    actionManager,
                    account,
                    trackingManager
                )
            ) as T
        } else {
            throw RuntimeException("This view model factory can't create the provided class.")
        }
    }
}
