/*
 * Gives a ViewModelProvider a SetupPairingSynchronizationNewViewModel built from the services,
 * account, discovery result and Bluetooth flag the factory was created with. Apart from the two
 * dependencies supplied at create time, every value is forwarded by position without any check.
 * The account may be null, and the model's download action rejects in that case. Nothing is cached
 * between calls, so each model gets its own state and its own PairingSupport.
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
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus

/**
 * The model's constructor takes trackingUtils and pairingSupport between featureToggleProvider and
 * the discovery result, which this parameter list does not have. The positional call in create
 * must keep that order when either list changes.
 */
class SetupPairingSynchronizationNewViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val daoImpl: DatabaseManager,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val fileManager: FileManager,
    private val account: Account?,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult,
    private val isBluetooth: Boolean,
) : ViewModelProvider.Factory {
    /**
     * Any class assignable from SetupPairingSynchronizationNewViewModel, including ViewModel
     * itself, gets that model; every other class throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The tracking helper and PairingSupport are supplied here rather than taken in the
        // constructor, so each created model gets a new PairingSupport.
        if (SetupPairingSynchronizationNewViewModel::class.java.isAssignableFrom(modelClass)) {
            // The cast holds because the assignability check above guarantees T is a supertype of
            // the built model.
            @Suppress("UNCHECKED_CAST")
            return SetupPairingSynchronizationNewViewModel(
                application,
                resourceHelper,
                daoImpl,
                restClient,
                trackingManager,
                secureKeyValueStore,
                homeApplianceDiscovery,
                homeApplianceManager,
                moduleManager,
                fileManager,
                account,
                eventBus,
                featureToggleProvider,
                TrackingHelper,
                PairingSupport(),
                homeApplianceDiscoveryResult,
                isBluetooth
            ) as T
        }
        // Reached only for unrelated model classes, which signals a wiring error at creation time.
        throw RuntimeException("ViewModel not Found")
    }
}
