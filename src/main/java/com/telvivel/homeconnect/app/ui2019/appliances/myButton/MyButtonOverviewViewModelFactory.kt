/*
 * Builds the view model for one appliance's MyButton overview screen when an Android
 * ViewModelProvider asks for it. The constructor holds the account, module registry, helpers and
 * appliance identifier, and create combines them. It looks up the appliance's module, passes that
 * module's home appliance model (null when no module matches), and wraps the account in a
 * single-item Observable for the favorites provider.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.AccountFavoriteProgramsProvider
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable

class MyButtonOverviewViewModelFactory(private val application: Application,
                                private val account: Account?,
                                private val moduleManager: ApplianceModuleRegistry,
                                private val resourceHelper: ResourceHelper,
                                private val restClient: RestClient,
                                private val trackingManager: TrackingManager,
                                private val haIdentifier: String)
    : ViewModelProvider.Factory {

    /**
     * Only MyButtonOverviewViewModel and its subtypes are built; any other class throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (MyButtonOverviewViewModel::class.java.isAssignableFrom(modelClass)) {
            // The lookup runs at create time, not when the factory is built.
            val applianceModule = moduleManager.getModuleByHaIdentifier(haIdentifier)
            // T is erased at run time, so this cast is not checked when made.
            @Suppress("UNCHECKED_CAST")
            return MyButtonOverviewViewModel(
                    application,
                    AccountFavoriteProgramsProvider(Observable.just(account)),
                    applianceModule?.getHomeApplianceModel(), haIdentifier, restClient, resourceHelper, trackingManager) as T
        }
        throw RuntimeException("ViewModel not Found")
    }
}
