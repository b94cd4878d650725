/*
 * Declares the state of one appliance pairing run and the services that run needs, on top of
 * HomeAppliancePairingCallbacks. The state includes four jdeferred Deferreds (haInit, ddf,
 * connect, hub), two RxJava Subscriptions, a retry count, a timeout Runnable, two byte arrays, a
 * cleanup flag and the step subject. Most of the state comes as getter and setter pairs, while the
 * services are exposed only through getters. Which reads see which writes is decided by the
 * implementing class, since the interface holds no state of its own.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Handler
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HomeAppliancePairingCallbacks
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Deferred
import rx.Scheduler
import rx.Subscription
import rx.subjects.BehaviorSubject

/**
 * What the pairing synchronisation shares with its appliance's pairing events: the state of the
 * running pairing, read and written by SetupPairingSynchronizationViewModel, which listens to the appliance.
 */
interface PairingCallbacks : HomeAppliancePairingCallbacks {
    /**
     * Each Deferred here resolves with a Boolean, rejects with an Error and reports Unit progress;
     * the nullable type lets a caller clear it.
     */
    fun setHaInitDeferred(underTest: Deferred<Boolean, Error, Unit>?)
    fun setHomeApplianceData(underTest: HomeApplianceData?)
    /**
     * The interface declares no getRegistrationPort, and its only port getter is getPairingPort.
     */
    fun setRegistrationPort(underTest: Int)
    fun getHomeApplianceModuleRepository(): ApplianceModuleRegistry
    fun getDdfDeferred(): Deferred<Boolean, Error, Unit>?
    fun setRetryCount(underTest: Int)
    fun getPairingTracker(): UtilsWrapper
    fun getHandler(): Handler
    fun getResourceHelper(): ResourceHelper
    /**
     * The Runnable is nullable here and in setTimeoutRunnable, so callers must handle the case
     * where none has been set.
     */
    fun getTimeoutRunnable(): Runnable?
    fun setHomeAppliance(underTest: HomeAppliance?)
    fun getHomeApplianceDiscovery(): HomeApplianceDiscovery
    fun getFileManager(): FileManager
    fun getEventBus(): EventBus
    fun getHomeApplianceManager(): HomeApplianceManager
    fun getModelBindings(): ma.bindings.widget.CommandBinder
    fun abortPairing()
    fun getDiscoveryResult(): HomeApplianceDiscoveryResult
    fun setCleanupInProgress(underTest: Boolean)
    /**
     * A BehaviorSubject replays its latest PairingSteps value to each new subscriber. Once
     * setPairingSteps swaps in another subject, subscribers of the old one get no further steps.
     */
    fun getNextStepTrigger(): BehaviorSubject<PairingSteps>
    fun setPairingSteps(underTest: BehaviorSubject<PairingSteps>)
    fun isBluetoothPairing(): Boolean
    fun getFeatureToggles(): FeatureToggleProvider
    fun getApplianceSubscription(): Subscription?
    fun getPairingErrorFactory(): PairingSupport
    fun getScheduler(): Scheduler
    fun setHubSubscription(underTest: Subscription?)
    fun setDdfDeferred(underTest: Deferred<Boolean, Error, Unit>?)
    fun getHaInitDeferred(): Deferred<Boolean, Error, Unit>?
    fun getRestClient(): RestClient
    fun getHomeAppliance(): HomeAppliance?
    fun getDdfBytes(): ByteArray?
    fun getSecureKeyValueStore(): SecureKeyValueStore
    fun setFmfBytes(underTest: ByteArray?)
    fun setConnectDeferred(underTest: Deferred<Boolean, Error, Unit>?)
    fun getDaoProvider(): DatabaseManager
    fun isCleanupInProgress(): Boolean
    fun getFmfBytes(): ByteArray?
    fun getRetryCount(): Int
    fun setTimeoutRunnable(underTest: Runnable?)
    fun getHomeApplianceData(): HomeApplianceData?
    fun getHubSubscription(): Subscription?
    fun setDdfBytes(underTest: ByteArray?)
    fun getConnectDeferred(): Deferred<Boolean, Error, Unit>?
    fun setApplianceSubscription(underTest: Subscription?)
    fun getPairingPort(): Int
    fun getHubDeferred(): Deferred<Boolean, Error, Unit>?
    fun setHubDeferred(underTest: Deferred<Boolean, Error, Unit>?)
}
