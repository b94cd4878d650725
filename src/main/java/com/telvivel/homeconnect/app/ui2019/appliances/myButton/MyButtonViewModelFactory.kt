/*
 * Creates MyButtonViewModel for a ViewModelProvider. It resolves the appliance model from the
 * module registry by haIdentifier and wraps the account in an AccountFavoriteProgramsProvider.
 * Requests for any unrelated class fail with RuntimeException. When no controller matches, the
 * appliance model is null, and the view model then leaves its favorites unset.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.AccountFavoriteProgramsProvider
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler

class MyButtonViewModelFactory(
    private val application: Application,
    private val account: Account?,
    private val restClient: RestClient,
    private val eventBus: EventBus,
    private val moduleManager: ApplianceModuleRegistry,
    private val resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val haIdentifier: String,
    private val selectedSlot: String?,
    private val scheduler: Scheduler
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes only when modelClass is MyButtonViewModel or a subtype of it.
        if (!MyButtonViewModel::class.java.isAssignableFrom(modelClass)) {
            throw RuntimeException("ViewModel not Found")
        }

        // The controller may be null, and the safe call below carries that null into
        // homeApplianceModel instead of failing.
        val controller: HomeApplianceController<*>? =
            moduleManager.getModuleByHaIdentifier(haIdentifier)
        val homeApplianceModel = controller?.getHomeApplianceModel()

        // A new provider is built on each create call; with a null account, Observable.just emits
        // a single null item.
        val favoriteProgramsProvider = AccountFavoriteProgramsProvider(Observable.just(account))
        // The check at the top makes MyButtonViewModel the requested class here, which this
        // unchecked cast to T relies on.
        @Suppress("UNCHECKED_CAST")
        return MyButtonViewModel(application,
            homeApplianceModel,
            favoriteProgramsProvider,
            restClient,
            eventBus,
            resourceHelper,
            selectedSlot,
            trackingManager,
            scheduler) as T
    }
}
