/*
 * Implements the account session. Login puts the account into an observable property, builds the
 * action handlers for that account and registers them with the router, then starts the appliance
 * repository and remote notifications, and hands the account to the uri handler last. Logout runs
 * these steps in reverse and deletes the stored account. startSession restores a persisted account
 * through the same login path. Errors go into a second property, and setAccountState persists a
 * changed login type without running the login steps.
 */
package com.telvivel.homeconnect.app.login

import android.content.Context
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.AcknowledgeEventActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.ActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.ApplianceAssistantActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.AssistedCookingActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.ConfirmNotificationActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.DeregisterHomeApplianceActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.DiscoverActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.DismissLocalActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.DismissNotificationActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.ExecuteCommandActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.ExternalLinkActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.action_handling.OpenApplianceActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenArticleActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenAssistActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenAssistantActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenConsumableOrderingActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenHomeActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenIntegratedServicesActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenInternalWebpageActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenNotificationCenterActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenPairingActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenProfileActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenQrCodeActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenRecipeActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.OpenRecipeListActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.PdfActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.ReconnectHcaActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.RejectEventActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.SetSettingsValueHandler
import com.telvivel.homeconnect.app.notifications.action_handling.ShareActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.TeaserListActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.UpdateDdfAndReloadHandler
import com.telvivel.homeconnect.app.notifications.action_handling.UriHandler
import com.telvivel.homeconnect.app.notifications.action_handling.UserRecipeEditorActionHandler
import com.telvivel.homeconnect.app.notifications.action_handling.UserRecipeListActionHandler
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.datastore.SharedPreferencesStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.discover.DiscoverUrlProvider
import com.telvivel.homeconnect.app.ui2019.discover.assistedcooking.AssistedCookingUrlProvider
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * The [AccountSession] of the app: holds the logged in account and, while one is logged in, the
 * handlers of the `homeconnect://` actions (registered with the router, hosts = their
 * identifiers) and the account of the [UriHandler], which holds incoming uris until it is set.
 */
class LoginManager(
    private val trackingManager: TrackingManager,
    private val restClient: RestClient,
    private val applianceRepository: HomeApplianceManager,
    private val dataService: ApplianceModuleRegistry,
    private val context: Context,
    private val remoteNotifications: RemoteNotificationManager,
    private val assetReader: ResourceHelper,
    private val dataManager: DatabaseManager,
    private val applianceDiscovery: HomeApplianceDiscovery,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    notificationManager: ScopedNotificationFeed,
    private val actionHandler: NotificationActionRouter,
    private val communicationProxy: CommunicationProxy,
    private val actionQueue: UriHandler,
    private val fileManager: FileManager,
    private val permissionManager: PermissionManager,
    oAuthHandler: OAuthFlowHandler,
    private val hubManager: HubBackendProvider,
    private val secureStore: SecureKeyValueStore,
    private val appSettings: AppSettings,
    private val discoverViewModel: DiscoverUrlProvider,
    preferenceStore: SharedPreferencesStore,
    private val discoverFilterViewModel: AssistedCookingUrlProvider
) : AccountSession {

    /**
     * Shared by reference with storageManager and with handlers built with this.account, so those
     * follow later logins, logouts and refreshes. Handlers given the plain login parameter keep
     * the account from the login that created them.
     */
    private val account: Value2<Account> = Value2.create()
    /**
     * Holds only the last reported error. A new report overwrites it, and clearErrors sets it to
     * null.
     */
    private val error: Value2<Error> = Value2.create()
    /**
     * Created once per LoginManager and reused across logins. Because it gets the account property
     * rather than an account, the PdfActionHandler built on each login always works with this same
     * instance.
     */
    private val storageManager = DocumentManager(context, assetReader, eventBus, account, fileManager, permissionManager, secureStore, appSettings)
    /**
     * Exactly the handler instances now registered with the router, kept so they can be
     * unregistered by reference. It is empty whenever no one is logged in.
     */
    private var handlers: List<ActionHandler> = emptyList()

    /**
     * Logs in the account stored by the last login, if no account is logged in yet.
     */
    override fun startSession() {
        // A no-op while an account is logged in. Otherwise only the first stored account is used,
        // and if none is stored the session stays logged out.
        if (account.get() == null) {
            dataManager.daoSession.accountDao.loadAll().firstOrNull()?.let { login(it) }
        }
    }

    /**
     * The handlers are registered before the uri handler gets the account, since it hands the
     * uris it holds to the router as soon as it has one.
     */
    override fun login(account: Account) {
        // login does not go through logout, so the handlers of an earlier login are removed here
        // first. Without this, the router would hold two sets of handlers.
        unregisterHandlers()
        // Set before the handlers are built so that handlers reading this.account see the new
        // account at once.
        this.account.set(account)
        // A fresh list is built on every login because many handlers capture the account passed to
        // this method.
        handlers = createHandlers(account)
        handlers.forEach { actionHandler.registerHandler(it) }
        // the account's appliances are loaded and connected while it is logged in
        applianceRepository.start(account, applianceDiscovery)
        // Registered once per login and unregistered in logout only when an account was set.
        remoteNotifications.register(context)
        actionQueue.accountObservable.set(account)
    }

    /**
     * The account's appliances are shut down and the account is cleared before the user data are
     * reset, since the reset starts the appliances of a still set account again; the stored
     * account is removed afterwards.
     */
    override fun logout() {
        // Cleared first, the mirror of login where it is set last, so the uri handler has no
        // account while the handlers are being removed.
        actionQueue.accountObservable.set(null)
        unregisterHandlers()
        val current = account.get()
        // With no current account, only the stop, clear and reset steps run. That makes a repeated
        // logout harmless.
        if (current != null) {
            remoteNotifications.unregister(context)
            // Clears the account's auth state through the secure store before the logout event is
            // fired.
            current.setAuthState(null, secureStore)
            // The appliance repository and the living images follow the logout event.
            RestClient.accountLoggedOut.fireWithValue(this, current)
        }
        applianceRepository.stop()
        account.set(null)
        Bootstrapper.getInstance().resetUserData()
        if (current != null) {
            // Deletes the stored row, so a later startSession cannot restore this account.
            dataManager.daoSession.accountDao.delete(current)
        }
    }

    /**
     * Observers receive the values set by reportError and clearErrors.
     */
    override fun getErrors(): Observable<Error> = error.observe()

    override fun clearErrors() {
        error.set(null)
    }

    /**
     * Null while logged out. The same value decides isLoggedIn.
     */
    override fun getAccount(): Account? = account.get()

    override fun getAccountObservable(): BaseProperty<Account> = account

    override fun isLoggedIn(): Boolean = account.get() != null

    /**
     * Hands the current account to the observers again.
     */
    override fun refresh() {
        // Sets the same instance again so observers can react to fields changed in place. The
        // handlers and the appliance repository are left as they are.
        account.set(account.get())
    }

    override fun reportError(error: Error) {
        this.error.set(error)
    }

    override fun setAccountState(account: Account, registered: Boolean) {
        // The type changes only when it disagrees with the flag. For example, an anonymous account
        // with registered = true becomes REGISTERED_UNKNOWN, and a registered account with false
        // becomes ANONYMOUS. A registered account passed with true keeps its more specific type.
        if (account.isRegisteredLogin() != registered) {
            account.loginType = if (registered) Account.LoginType.REGISTERED_UNKNOWN else Account.LoginType.ANONYMOUS
        }
        // Persists the account even when its type did not change. Setting the property makes it
        // current without registering handlers or starting appliances.
        dataManager.daoSession.accountDao.insertOrReplace(account)
        this.account.set(account)
    }

    /**
     * Setting up an appliance through its own access point needs a registered login.
     */
    override fun isSapEnabled(): Boolean = account.get().isRegisteredLogin()

    /**
     * Removes exactly the stored instances, then empties the list so a second call does nothing.
     * Both login and logout rely on this.
     */
    private fun unregisterHandlers() {
        handlers.forEach { actionHandler.unregisterHandler(it) }
        handlers = emptyList()
    }

    /**
     * The list order is the registration order. Handlers given `account` are bound to this login,
     * while those given this.account read the property when used. Handlers that receive
     * actionHandler get the router itself.
     */
    private fun createHandlers(account: Account): List<ActionHandler> = listOf(
        AcknowledgeEventActionHandler.create(dataService),
        RejectEventActionHandler.create(dataService),
        ExecuteCommandActionHandler.create(dataService),
        SetSettingsValueHandler.create(dataService),
        ConfirmNotificationActionHandler.create(communicationProxy),
        DismissNotificationActionHandler.create(communicationProxy),
        ReconnectHcaActionHandler.create(communicationProxy),
        DismissLocalActionHandler.create(eventBus),
        ExternalLinkActionHandler.create(eventBus),
        ShareActionHandler.create(eventBus, assetReader),
        PdfActionHandler.create(storageManager),
        OpenAssistantActionHandler.create(context, eventBus, assetReader, dataManager, restClient, account, trackingManager),
        OpenConsumableOrderingActionHandler.create(context, eventBus, featureToggleProvider, assetReader, restClient, dataService,
            actionHandler, fileManager, permissionManager, account, secureStore, appSettings),
        ApplianceAssistantActionHandler(dataService, applianceDiscovery, account, eventBus),
        OpenApplianceActionHandler(eventBus, dataService, assetReader, featureToggleProvider, hubManager),
        OpenHomeActionHandler(eventBus, account),
        OpenPairingActionHandler(eventBus, account),
        UpdateDdfAndReloadHandler(dataService, applianceRepository, account),
        DeregisterHomeApplianceActionHandler(dataService, applianceRepository),
        OpenIntegratedServicesActionHandler(eventBus, this.account),
        TeaserListActionHandler(eventBus, this.account, actionHandler, trackingManager, assetReader),
        UserRecipeListActionHandler(eventBus, hubManager, featureToggleProvider),
        UserRecipeEditorActionHandler(eventBus, hubManager, featureToggleProvider),
        AssistedCookingActionHandler(featureToggleProvider, eventBus, discoverFilterViewModel),
        OpenArticleActionHandler(eventBus, discoverViewModel),
        DiscoverActionHandler(eventBus),
        OpenAssistActionHandler(eventBus),
        OpenInternalWebpageActionHandler(eventBus),
        OpenNotificationCenterActionHandler(eventBus),
        OpenProfileActionHandler(eventBus),
        OpenQrCodeActionHandler(eventBus),
        OpenRecipeActionHandler(eventBus),
        OpenRecipeListActionHandler(eventBus)
    )
}
