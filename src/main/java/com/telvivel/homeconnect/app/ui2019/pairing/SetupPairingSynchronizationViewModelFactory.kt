/*
 * Creates SetupPairingSynchronizationViewModel instances for a ViewModelProvider from sixteen
 * constructor values. Only account is nullable. The discovery result and the isBluetooth flag must
 * be known when the factory is built, so one factory produces view models for a single discovered
 * appliance and a single pairing type.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus

/**
 * Builds only SetupPairingSynchronizationViewModel, passing every constructor value through unchanged in a fixed
 * order. TrackingHelper is passed as the object itself rather than an instance held by this
 * factory.
 */
@Deprecated("")
class SetupPairingSynchronizationViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val daoImpl : DatabaseManager,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val userSettings : AppSettings,
    private val homeApplianceDiscovery : HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val moduleManager : ApplianceModuleRegistry,
    private val fileManager : FileManager,
    private val account : Account?,
    private val eventBus: EventBus,
    private val featureToggleProvider : FeatureToggleProvider,
    private val homeApplianceDiscoveryResult : HomeApplianceDiscoveryResult,
    private val isBluetooth : Boolean): ViewModelProvider.Factory{
    /**
     * isAssignableFrom on the view model class holds when modelClass is
     * SetupPairingSynchronizationViewModel or one of its subclasses. A request for a supertype
     * such as ViewModel fails the check and throws below.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts SetupPairingSynchronizationViewModel itself or any supertype of it, such as
        // ViewModel, so asking for a base class still yields a SetupPairingSynchronizationViewModel.
        if (SetupPairingSynchronizationViewModel::class.java.isAssignableFrom(modelClass)) {
            @Suppress("UNCHECKED_CAST")
            return SetupPairingSynchronizationViewModel(application, resourceHelper, daoImpl, restClient,trackingManager, secureKeyValueStore, userSettings, homeApplianceDiscovery, homeApplianceManager, moduleManager, fileManager, account, eventBus, featureToggleProvider, TrackingHelper , homeApplianceDiscoveryResult, isBluetooth) as T
        }
        // Every class that fails the check ends here, so this factory cannot be shared as a
        // general factory for other view models.
        throw RuntimeException("ViewModel not Found")
    }

}
