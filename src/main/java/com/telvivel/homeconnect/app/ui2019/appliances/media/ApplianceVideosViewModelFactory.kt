/*
 * Creates ApplianceVideosVM instances for a ViewModelProvider, using services supplied when the
 * factory is built and one fixed appliance identifier. create() checks the requested class first.
 * It then builds the view model with a fresh DrawableTinter and a MediaProviderImpl that is fed
 * the account stream and a single-value stream of the identifier.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.helpers.DrawableTinter
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus
import rx.Observable

class ApplianceVideosViewModelFactory(
        private val application: Application,
        private val resourceHelper: ResourceHelper,
        private val account: ObservableValue<Account>,
        private val restClient: RestClient,
        private val homeApplianceModelRepo: HomeApplianceModelRepo,
        private val eventBus: EventBus,
        private val trackingManager: TrackingManager,
        private val fileManager: FileManager,
        private val haIdentifier: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for any supertype of ApplianceVideosVM,
        // ViewModel included.
        if (ApplianceVideosVM::class.java.isAssignableFrom(modelClass)) {
            // The model lookup runs on every create call, not when the factory is built.
            val homeApplianceModel = homeApplianceModelRepo.findModel(haIdentifier)
            // The media provider receives the live account stream, while the view model gets only
            // the account value current at creation.
            return ApplianceVideosVM(application, homeApplianceModel, resourceHelper,DrawableTinter(),MediaProviderImpl(account.observe(),Observable.just(haIdentifier)), 
                    restClient, eventBus, trackingManager, fileManager, account.get()) as T
        } else {
            // Any unrelated class throws instead of returning null.
            throw RuntimeException("ViewModel not Found")
        }
    }
}
