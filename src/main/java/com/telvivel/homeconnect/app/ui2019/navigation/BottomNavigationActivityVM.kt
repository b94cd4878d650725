/*
 * Backs the bottom-navigation activity with reactive streams that decide whether the bottom bar
 * and menu show, which hint or error overlay is displayed and what pairing progress is reported.
 * It builds these by combining account state from the session with local boolean properties that
 * the activity sets. Hint data arrives as EventBus events and is held in a HintOverlayStore, and
 * an error overlay, when present, wins over it. The class also owns a gateway connection and
 * restarts it on backend changes or new refresh tokens while the gateway toggle is on. Bus
 * registration happens in init and is undone in onCleared, which also stops the gateway.
 */
package com.telvivel.homeconnect.app.ui2019.navigation

import android.app.Application
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.navigation.NavController
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.RefreshTokenUpdatedEvent
import com.telvivel.homeconnect.app.event_bus.ResetEvent
import com.telvivel.homeconnect.app.event_bus.ShowHintEvent
import com.telvivel.homeconnect.app.certificates.CertificateVerifier
import com.telvivel.homeconnect.app.btmgateway.GatewayConnection
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.login.AccountSession
import com.telvivel.homeconnect.app.services.datastore.PreferenceStore
import com.telvivel.homeconnect.app.services.datastore.StoreKey
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCardModel
import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCardViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData
import com.telvivel.homeconnect.app.utils.AppConfigDefaults
import com.telvivel.homeconnect.app.utils.ObjectUtils
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.app.utils.extensions.isNullValue
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.utils.extensions.toObservable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jdeferred.Promise
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import rx.Observable
import rx.Scheduler
import rx.functions.Func0
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The scheduler is used only by the pairing-progress debounce; the 100 ms debounce in
 * getFullScreenAndVisibleObservable uses the operator's default scheduler instead.
 */
class BottomNavigationActivityVM(
    application: Application,
    private val loginManager: AccountSession,
    private val restClient: RestClient,
    private val keyValueStore: PreferenceStore,
    private val backendService: HubBackendProvider,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val ciamMigrationCardViewModel: CiamMigrationCardViewModel,
    private val buildConfigurationUtil: AppConfigDefaults,
    private val scheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(application) {
    /**
     * Combined with fragmentFullScreen in getFullScreenObservable; written through
     * setBottomBarVisible.
     */
    private val bottomBarVisible = Value2.create(true)
    private val menuEnabled = Value2.create(true)
    /**
     * Handed out by getNavigationBarProperty; nothing in this class writes it after creation.
     */
    private val hintOverlayVisible = Value2.create(false)
    /**
     * Handed out by getVisibilitySubject; this class itself never emits on it.
     */
    private val visibilitySubject = PublishSubject.create<Boolean>()
    private val pairingProgress = Value2.create<PairingProgress>()
    private val hintVisible = Value2.create(false)

    /**
     * These two feed getFullScreenAndVisibleObservable and are written by setFullScreen and
     * setNavigationBarVisible.
     */
    private val fragmentFullScreen: BaseProperty<Boolean> = Value2.create(false)
    private val navigationBarVisible: BaseProperty<Boolean> = Value2.create(true)

    /**
     * Holds the hint currently offered for display; written only by the ShowHintEvent and
     * ResetEvent handlers.
     */
    private var hintOverlayStore: HintOverlayStore = HintOverlayStore(null)

    /**
     * Read by the activity when an appliance is discovered: a pairing popup is offered while these
     * hold true.
     */
    val isPairingAllowed: Value2<Boolean> = Value2.create(true)
    /**
     * Both pairing flags start true and are not changed anywhere in this class.
     */
    val isBluetoothPairingAllowed: Value2<Boolean> = Value2.create(true)
    /**
     * One connection per view model; it is stopped in onCleared, so its lifetime is tied to this
     * view model.
     */
    private val gatewayClient = GatewayConnection(application.applicationContext)

    /**
     * Stores the new hint first and only then runs the replaced hint's onDiscarded callback, so
     * observers already see the new value when the callback fires.
     */
    class HintOverlayStore(v: ActivityHintData?): Value2<ActivityHintData?>(v) {
        override fun set(value: ActivityHintData?) {
            val oldValue = get()
            super.set(value)
            // Example: with hint A showing, set(B) with another identifier stores B, logs a
            // warning and calls A's onDiscarded; setting A again with the same identifier does
            // neither. set(null) also counts as a change whenever A's identifier is non-null, so a
            // reset discards a shown hint the same way.
            if (oldValue != null && oldValue.identifier != value?.identifier) {
                getLoggerFor(this).warn("A new hint data was received while another was still showing. Discarding the old on and show the new.")
                oldValue.onDiscarded?.invoke()
            }
        }

    }

    init {
        // Guards against double registration, which EventBus rejects with an exception;
        // unregistered again in onCleared.
        if (this.eventBus.isRegistered(this) == false) {
            this.eventBus.register(this)
        }
        // Runs after registration, so the backend subscription exists from construction on.
        this.subscribeToEvents()
    }

    override fun onCleared() {
        super.onCleared()
        // The unregister pairs with the guarded register in init; without it the bus would keep
        // delivering events to a cleared view model.
        this.eventBus.unregister(this)
        this.gatewayClient.stopGateway()
    }

    /**
     * Emits true only when the fragment is not full screen and the navigation bar is visible; the
     * 100 ms debounce collapses rapid toggles so only the last value of a burst reaches the
     * activity.
     */
    fun getFullScreenAndVisibleObservable(): Observable<Boolean> {
        return (RxUtils.andAllOf(this.fragmentFullScreen.observe().not(), this.navigationBarVisible.observe()).distinctUntilChanged()).debounce(100, TimeUnit.MILLISECONDS)
    }

    fun getFullScreenObservable(): Observable<Boolean> {
        // Same rule as above but with bottomBarVisible and no debounce, so every distinct change
        // is emitted at once.
        return (RxUtils.andAllOf(this.fragmentFullScreen.observe().not(), this.bottomBarVisible.observe()).distinctUntilChanged())
    }

    fun getGatewayClient(): GatewayConnection {
        return this.gatewayClient
    }

    fun getCiamMigrationCardObservable(): Observable<out CiamMigrationCardModel?> {
        return this.ciamMigrationCardViewModel.migrationObservable
    }

    fun getHintVisibilityProperty(): Value2<Boolean> {
        return this.hintVisible
    }

    fun getVisibilitySubject(): PublishSubject<Boolean> {
        return this.visibilitySubject
    }

    private fun getErrorOverlayData(): Observable<ActivityHintData?> {
        // Cached under a fixed key, so every caller shares one stream and one set of upstream
        // subscriptions.
        return this.observableCache.getOrCreate("BottomNavigationActivityVM.getErrorOverlayData") {
            // An error overlay is wanted only while the session reports an error and no account is
            // present.
            val shouldShowAccessTokenHintObservable = RxUtils.andAllOf(
                loginManager.errors.isNotNullValue(),
                loginManager.accountObservable.observe().map { it == null }
            )

            // The leading null (startWith) lets the combineLatest calls in getOverlayData and
            // getHintDataPresentObservable emit before the session streams produce a value.
            shouldShowAccessTokenHintObservable.map { show ->
                if (show == false) {
                    null
                } else {
                    // The command calls refreshAccount synchronously and returns an empty
                    // observable, so it completes right away without waiting for any result.
                    val refreshAction = FunctionCommand(Func0<Observable<*>> {
                        refreshAccount()
                        Observable.empty<Any>()
                    })
                    // A fresh random identifier is created on every true emission, so each error
                    // overlay counts as a new hint.
                    val errorVM = ActivityHintData(
                        identifier = UUID.randomUUID(),
                        imageResource = R.drawable.no_content_error_graphic,
                        message = this.resourceHelper.getString(R.string.anonymous_account_error_state_message),
                        buttonMessage = this.resourceHelper.getString(R.string.anonymous_account_error_state_action),
                        command = refreshAction
                    )
                    errorVM
                }
            }.startWith(null as ActivityHintData?)
        }
    }

    private fun getHintOverlayData(): Observable<ActivityHintData?> {
        return this.observableCache.getOrCreate("BottomNavigationActivityVM.getHintOverlayData") {
            this.hintOverlayStore.observe()
        }
    }

    private fun subscribeToEvents() {
        // skip(1) ignores the backend current at subscription time and distinctUntilChanged
        // ignores repeats, so only a real switch of backend restarts the gateway.
        this.bindings.track(this.backendService
            .observeBackend().skip(1).distinctUntilChanged()) {

            // The toggle is read once per backend change; turning it on later has no effect until
            // the next switch.
            val gatewayEnabled = this.featureToggleProvider.getToggleProperty("FeatureToggle.BTM.Gateway").get()

            if(gatewayEnabled) {
                // Disconnect before retargeting so the socket never stays open against the
                // previous host; setHost only sets the host and startGateway opens it.
                this.gatewayClient.stopGateway()
                this.gatewayClient.setHost(it.heimdallGatewayWsHost)
                this.gatewayClient.startGateway()
            }
        }
    }

    /**
     * True while an account exists; distinctUntilChanged emits only on login or logout
     * transitions.
     */
    private fun getShouldShowNavigationMenuObservable(): Observable<Boolean> {
        return this.loginManager
            .accountObservable
            .observe()
            .map(ObjectUtils::isNotNull)
            .distinctUntilChanged()
    }

    /**
     * Emits the current account's new-notification flag, switching to each new account's stream
     * when the account changes, and false while there is no account.
     */
    private fun getAccountLoggedInObservable(): Observable<Boolean> {
        return this.loginManager
            .accountObservable
            .observe()
            .switchMap { account ->
                if (account == null) false.toObservable() else account.hasNewNotificationsObservable
            }
            .distinctUntilChanged()
    }

    /**
     * A null or false flag, or no account at all, gives the default icon; only an explicit true
     * gives the new-notification icon.
     */
    fun getNotificationIcon(): Drawable? {
        val account = this.loginManager.accountObservable.get()
        if (account != null && account.hasNewNotifications != null && account.hasNewNotifications != false) {
            return this.resourceHelper.getDrawableById(R.drawable.notification_center_new_notification_icon)
        }
        return this.resourceHelper.getDrawableById(R.drawable.notification_center_icon_default)
    }

    fun getPairingProgressProperty(): Value2<PairingProgress> {
        return this.pairingProgress
    }

    fun getPairingProgressObservable(): Observable<PairingProgress?> {
        // The toggle is read at call time; when it is off, callers get a single null and then
        // completion.
        if (this.featureToggleProvider.getToggleProperty("FeatureToggle.Pairing.Progress").get() == true) {
            return this.pairingProgress.observe().debounce(50, TimeUnit.MILLISECONDS, this.scheduler)
        }
        return Observable.just(null)
    }

    /**
     * Error data takes precedence: with a hint H and an error E, E is shown; once the error stream
     * emits null, H is shown again.
     */
    fun getOverlayData(): Observable<ActivityHintData?> {
        return Observable.combineLatest(getHintOverlayData(), getErrorOverlayData(),
            Func2 { hintData: ActivityHintData?, errorData: ActivityHintData? ->
                errorData ?: hintData
            })
    }

    fun getNavigationBarProperty(): Value2<Boolean> {
        return this.hintOverlayVisible
    }

    fun getMenuEnabledProperty(): Value2<Boolean> {
        return this.menuEnabled
    }

    fun getHintBlockingObservable(): Observable<Boolean> {
        // True only when an error overlay is present and the build is not a release build.
        return this.getErrorOverlayData().map {
            it != null && !this.buildConfigurationUtil.isReleaseBuild()
        }
    }

    fun getHintDataPresentObservable(): Observable<Boolean> {
        return Observable.combineLatest(getHintOverlayData(), getErrorOverlayData(),
            Func2 { hintData: ActivityHintData?, errorData: ActivityHintData? ->
                errorData != null || hintData != null
            })
    }

    fun handleNotificationIntent(
        navController: NavController?,
        intent: Intent?
    ) {
        // The extra is read and then removed, so a later hasPushNotificationId on the same intent
        // returns false and the push is not handled twice.
        val rawCommandData = intent?.getStringExtra("PUSH_NOTIFICATION_HA_ID")
        intent?.removeExtra("PUSH_NOTIFICATION_HA_ID")
        // Navigation happens whenever a controller is given, even if the intent or extra was
        // missing, in which case null is passed as the id.
        if (navController != null) {
            navController.navigateSafe(
                HomeNavDirections.Actions.toApplianceDash(rawCommandData)
            )
        }
    }

    fun refreshAccount() {
        this.loginManager.isSapEnabled()
    }

    fun getResourceHelper(): ResourceHelper {
        return this.resourceHelper
    }

    /**
     * ThreadMode.ASYNC delivers this on a background thread; the gateway is stopped and restarted
     * so the new token takes effect on the connection.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun handleRefreshTokenUpdated(event: RefreshTokenUpdatedEvent) {
        val gatewayEnabled = this.featureToggleProvider.getToggleProperty("FeatureToggle.BTM.Gateway").get()
        if(gatewayEnabled) {
            this.gatewayClient.stopGateway()
            this.gatewayClient.setToken(event.token ?: "")
            this.gatewayClient.startGateway()
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun handleShowOverlayEvent(event: ShowHintEvent) {
        // Runs on a background thread, so HintOverlayStore.set and its discard callback run off
        // the main thread.
        this.hintOverlayStore.set(event.hintData)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun handleResetEvent(event: ResetEvent) {
        // Clearing the store also discards a shown hint, as described in HintOverlayStore.
        this.hintOverlayStore.set(null)
    }

    fun setNavigationBarVisible(shouldBeShown: Boolean) {
        this.navigationBarVisible.set(shouldBeShown)
    }

    fun setFullScreen(isFullScreen: Boolean) {
        this.fragmentFullScreen.set(isFullScreen)
    }

    fun setBottomBarVisible(shouldBeShown: Boolean) {
        this.bottomBarVisible.set(shouldBeShown)
    }

    fun isAppSupportCheckDue() : Boolean {
        val timeNow = Calendar.getInstance().timeInMillis
        // Defaults to "0" when no check was recorded, so the first call is always due: now minus 0
        // far exceeds the threshold.
        val storedTime = this.keyValueStore.getString(StoreKey.LAST_IS_APP_SUPPORTED_CHECK.getStoredKey(), "0")
        val combinedTimes = timeNow - storedTime!!.toLong()
        // Due once twelve hours have passed since the last check
        return combinedTimes > 43200000L
    }

    fun hasPushNotificationId(intent: Intent?): Boolean {
        return intent?.getStringExtra("PUSH_NOTIFICATION_HA_ID") != null
    }

    fun isLoggedIn(): Boolean {
        return this.loginManager.isLoggedIn()
    }

    fun getRestClient(): RestClient {
        return this.restClient
    }

    fun shouldShowOnboarding(): Boolean {
        return this.keyValueStore.getBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), true)
    }

    fun checkAppCompatibility() {
        // Outcomes: resolved, supported and all certificates valid records the check time;
        // resolved otherwise sends the user to the update screen; rejected with a
        // certificate-validation error does the same; any other rejection is ignored.
        this.restClient.fetchCompatibility().always { state, data, error ->
            if (state === Promise.State.RESOLVED) {
                if (data!!.clientSupported == true && CertificateVerifier.checkAllCertificates(com.telvivel.homeconnect.app.HomeConnectApplication.getInstance())) {
                    if (data.clientSupported == true) {
                        val timeNow = Calendar.getInstance().timeInMillis
                        this.keyValueStore.putString(
                            StoreKey.LAST_IS_APP_SUPPORTED_CHECK.getStoredKey(),
                            timeNow.toString()
                        )
                    }
                } else {
                    this.eventBus.post(NavigateToDirectionEvent(HomeNavDirections.Actions.toAppUpdate()))
                }
            } else if (state === Promise.State.REJECTED) {
                // Redirect when the certificate validation failed
                if (error!!.getErrorCode() == InternalErrorCode.CERTIFICATE_VALIDATION_FAILED.value) {
                    this.eventBus.post(
                        NavigateToDirectionEvent(
                            HomeNavDirections.Actions.toAppUpdate()
                        )
                    )
                }
            }
        }
    }

    fun getAccountPresentObservable(): Observable<Boolean> {
        // Emits the mapped values while they differ from false and completes at the first false,
        // which the downstream never receives.
        return this.loginManager.accountObservable.observe().isNullValue().takeWhile { it != false }
    }

    fun navigateToWelcome(navController: NavController?) {
        if (navController != null) {
            navController.navigateSafe(HomeNavDirections.Actions.toOnboarding())
        }
    }

    fun getCombinedNavigationStateObservable(): Observable<*> {
        // Emits null whenever either source changes; skip(1) drops the first combined emission, so
        // subscribers only hear about changes after both sources have produced an initial value.
        return Observable.combineLatest(this.getAccountLoggedInObservable(), this.getShouldShowNavigationMenuObservable(),
            Func2 { _: Boolean?, _: Boolean? -> null }).skip(1)
    }
}
