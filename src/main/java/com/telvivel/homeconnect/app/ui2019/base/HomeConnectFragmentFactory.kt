/*
 * Builds the app's screens and passes their collaborators in through constructors, instead of the
 * no-argument reflective construction that the fragment framework uses by default. The constructor
 * receives every shared service once. The init block then stores, for each fragment class name, a
 * lambda that calls that fragment's constructor with the subset of services it needs. When the
 * fragment manager asks for a class, instantiate looks the name up, runs the lambda and returns a
 * new fragment; any name not in the table goes to the base factory. All lambdas read the same
 * factory fields, so screens share those service instances, while model repositories are created
 * anew for every fragment built.
 */
package com.telvivel.homeconnect.app.ui2019.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.action_handling.UriHandler
import com.telvivel.homeconnect.app.notifications.NotificationHistoryRepository
import com.telvivel.homeconnect.app.qrscanner.QrScannerFragment
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.logging.TimberConfigurator
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingPermissionHandler
import com.telvivel.homeconnect.app.ui2019.app_update.AppUpdateFragment
import com.telvivel.homeconnect.app.ui2019.appliances.appliancehotline.ApplianceHotlineFragment
import com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation.ApplianceInformationFragment
import com.telvivel.homeconnect.app.ui2019.appliances.automaticprograms.AutomaticProgramsFragment
import com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobotmap.CleaningRobotMapFragment
import com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning.TaskPlanningFragment
import com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning.cleaningrobottaskcreation.TaskCreationFragment
import com.telvivel.homeconnect.app.ui2019.appliances.coffeeplaylist.CoffeePlaylistFragment
import com.telvivel.homeconnect.app.ui2019.appliances.connecteddry.ConnectedDryFragment
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragment
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.ApplianceMcpControlFragment
import com.telvivel.homeconnect.app.ui2019.appliances.control.zones.ApplianceZoneControlFragment
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashFragment
import com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsFragment
import com.telvivel.homeconnect.app.ui2019.appliances.easy.ApplianceEasyFragment
import com.telvivel.homeconnect.app.ui2019.appliances.inventory.ApplianceInventoryListFragment
import com.telvivel.homeconnect.app.ui2019.appliances.media.ApplianceImageFullscreenFragment
import com.telvivel.homeconnect.app.ui2019.appliances.media.ApplianceVideoPlayerFragment
import com.telvivel.homeconnect.app.ui2019.appliances.media.ApplianceVideosFragment
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.DefaultHomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.appliances.myButton.MyButtonConfigurationFragment
import com.telvivel.homeconnect.app.ui2019.appliances.myButton.MyButtonOverviewFragment
import com.telvivel.homeconnect.app.ui2019.appliances.refrigerationcontents.RefrigerationContentsFragment
import com.telvivel.homeconnect.app.ui2019.appliances.settings.ApplianceSettingsFragment
import com.telvivel.homeconnect.app.ui2019.assist.AssistFragment
import com.telvivel.homeconnect.app.ui2019.discover.DiscoverFragment
import com.telvivel.homeconnect.app.ui2019.discover.teaserlist.TeaserListFragment
import com.telvivel.homeconnect.app.ui2019.generic_fragments.InternalWebViewFragment
import com.telvivel.homeconnect.app.ui2019.home.HomeFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download.FirmwareDownloadConfirmFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download.FirmwareDownloadReleaseNotesFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download.FirmwareDownloadRunningFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download.FirmwareDownloadSplashFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download.FirmwareDownloadUpdateSettingsFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateConfirmFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateInstallingFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateNotPossibleFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateNotesFragment
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateSplashFragment
import com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics.RemoteDiagnosticsAllowAccessFragment
import com.telvivel.homeconnect.app.ui2019.integratedservices.adrs.AdrsConnectAccountFragment
import com.telvivel.homeconnect.app.ui2019.integratedservices.adrs.AdrsFirstSettingsFragment
import com.telvivel.homeconnect.app.ui2019.integratedservices.adrs.AdrsSetupFailedFragment
import com.telvivel.homeconnect.app.ui2019.integratedservices.adrs.AdrsSetupSkippedFragment
import com.telvivel.homeconnect.app.ui2019.integratedservices.adrs.AdrsSetupSuccessFragment
import com.telvivel.homeconnect.app.ui2019.notificationcenter.NotificationCenterFragment
import com.telvivel.homeconnect.app.ui2019.onboarding.inital.OnboardingInitialFragment
import com.telvivel.homeconnect.app.ui2019.onboarding.steps.OnboardingStepsFragment
import com.telvivel.homeconnect.app.ui2019.pairing.PairingSplashFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupAppliancesListFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupBTConnectToApplianceFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupBTConnectionFallbackFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupBeforeStartGuideFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupBeforeStartProximityFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupBeforeStartWiFiFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupBluetoothTurnOnFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupBranchingManualFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupConnectionMethodFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupDemoApplianceSelectionFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupENumberFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupENumberHintFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupFirstBasicSettingsFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupInvitationFromAnotherUserInstructionFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupLANGuidanceFallbackFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupLANGuidanceFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupLANGuidanceScrollableFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupLocationPermissionFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupNetworkCredentialsInputFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupNoInstallationManualFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupPairingFinalFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupPairingGuidanceFallbackFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupPairingGuidanceWebViewFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupPairingGuidanceWebViewScrollableFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupPairingNoGuidanceFallbackFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupPairingSynchronizationFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupPairingSynchronizationNewFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupPartnerFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupRequirementCheckFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupRequirementCheckNewFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupSAPChangeNetworkFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupSAPConnectToHomeApplianceFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupSAPConnectToHomeApplianceNewFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupSAPGuidanceFallbackFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupSAPGuidanceFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupSAPGuidanceScrollableFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupShareCredentialsFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupShareCredentialsNewFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupWPSGuidanceFallbackFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupWPSGuidanceFragment
import com.telvivel.homeconnect.app.ui2019.pairing.SetupWPSGuidanceScrollableFragment
import com.telvivel.homeconnect.app.ui2019.profile.details.ProfileDetailSettingsFragment
import com.telvivel.homeconnect.app.ui2019.profile.overview.ProfileSettingsOverviewFragment
import com.telvivel.homeconnect.app.ui2019.profile.settings.PasswordChangeSettingFragment
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import org.greenrobot.eventbus.EventBus

/**
 * The constructor properties are the only source of dependencies for every screen built here. Each
 * is kept for the life of the factory and read again whenever a stored lambda runs. Several have a
 * single consumer: uriHandler goes only to the QR scanner, notificationHistoryDataSource only to
 * the notification center, pdfDownloadHelper only to the documents screen,
 * applianceDocumentsHelper only to the dash, and trackingPermissionHandler only to the onboarding
 * steps. timberConfigurator and keyValueStore go only to the two profile settings screens.
 */
class HomeConnectFragmentFactory (
    private val resourceHelper : ResourceHelper,
    private val dao : DatabaseManager,
    private val eventBus : EventBus,
    private val timberConfigurator : TimberConfigurator,
    private val account : ma.bindings.property.BaseProperty <Account>,
    private val hubManager : HubManager,
    private val localization : Localization,
    private val fileManager : FileManager,
    private val backendService : com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider,
    private val moduleManager : com.telvivel.homeconnect.app.module.ApplianceModuleRegistry,
    private val permissionHandler : com.telvivel.homeconnect.app.services.permissions.PermissionManager,
    private val trackingManager : com.telvivel.homeconnect.app.tracking.TrackingManager,
    private val trackingPermissionHandler : TrackingPermissionHandler,
    private val remoteNotificationManager : com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager,
    private val actionManager : NotificationActionRouter,
    private val restClient : RestClient,
    private val homeApplianceManager : HomeApplianceManager,
    private val homeApplianceDiscovery : HomeApplianceDiscovery,
    private val globalNotificationManager : com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed,
    private val uriHandler : UriHandler,
    private val oAuthHandler : com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler,
    private val secureKeyValueStore : SecureKeyValueStore,
    private val keyValueStore : com.telvivel.homeconnect.app.services.datastore.PreferenceStore,
    private val userSettings : AppSettings,
    private val notificationHistoryDataSource : NotificationHistoryRepository,
    private val featureToggleProvider : com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider,
    private val sortedAppliancesManager : com.telvivel.homeconnect.app.dashboard.appliances.sorting.ApplianceSorter,
    private val applianceDocumentsHelper : com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsHelper,
    private val pdfDownloadHelper : com.telvivel.homeconnect.app.services.filemanagement.DocumentManager
) : FragmentFactory() {

    // Keys are fully qualified Java class names, the same strings the fragment manager passes to
    // instantiate, including when it recreates fragments from saved state. The map is filled only
    // in init and is not changed afterwards. Registering a second lambda under an existing key
    // silently replaces the first.
    private val initializers = mutableMapOf<String, () -> Fragment>()

    // Single-entry map handed as trackingContext to the plain control screen and the zone control
    // screen. Both receive this same map object on every creation, so its contents apply to both
    // screens alike.
    private val sections : Map <String, String> = mapOf("APP_SECTION1" to "Appliances")

    // Runs once when the factory is constructed. Each xxxInitializer call here only builds and
    // returns a lambda, so no fragment is created, no DAO is fetched from the session and no
    // account value is read until instantiate invokes the stored lambda. Registration order has no
    // effect on lookup, because every key here is a distinct class name.
    init {
        // Registered even though it takes no arguments, so its creation goes through the table
        // rather than the base factory's reflective path.
        initializers[OnboardingInitialFragment::class.java.getName()] = onboardingInitialInitializer()
        initializers[OnboardingStepsFragment::class.java.getName()] = onboardingStepsInitializer()
        initializers[AppUpdateFragment::class.java.getName()] = appUpdateInitializer()
        initializers[HomeFragment::class.java.getName()] = homeInitializer()
        initializers[ApplianceDashFragment::class.java.getName()] = applianceDashInitializer()
        initializers[ApplianceControlFragment::class.java.getName()] = applianceControlInitializer()
        initializers[ApplianceZoneControlFragment::class.java.getName()] = applianceZoneControlInitializer()
        initializers[ApplianceMcpControlFragment::class.java.getName()] = applianceMcpControlInitializer()
        initializers[RefrigerationContentsFragment::class.java.getName()] = refrigerationContentsInitializer()
        initializers[ApplianceEasyFragment::class.java.getName()] = applianceEasyInitializer()
        initializers[ApplianceInventoryListFragment::class.java.getName()] = applianceInventoryListInitializer()
        initializers[CoffeePlaylistFragment::class.java.getName()] = coffeePlaylistInitializer()
        initializers[ApplianceSettingsFragment::class.java.getName()] = applianceSettingsInitializer()
        initializers[ProfileSettingsOverviewFragment::class.java.getName()] = profileSettingsOverviewInitializer()
        initializers[ProfileDetailSettingsFragment::class.java.getName()] = profileDetailSettingsInitializer()
        initializers[PasswordChangeSettingFragment::class.java.getName()] = passwordChangeSettingInitializer()
        initializers[NotificationCenterFragment::class.java.getName()] = notificationCenterInitializer()
        initializers[DiscoverFragment::class.java.getName()] = discoverInitializer()
        initializers[TeaserListFragment::class.java.getName()] = teaserListInitializer()
        initializers[AssistFragment::class.java.getName()] = assistInitializer()
        initializers[ApplianceInformationFragment::class.java.getName()] = applianceInformationInitializer()
        initializers[ApplianceHotlineFragment::class.java.getName()] = applianceHotlineInitializer()
        initializers[ConnectedDryFragment::class.java.getName()] = connectedDryInitializer()
        initializers[CleaningRobotMapFragment::class.java.getName()] = cleaningRobotMapInitializer()
        initializers[QrScannerFragment::class.java.getName()] = qrScannerInitializer()
        initializers[TaskPlanningFragment::class.java.getName()] = taskPlanningInitializer()
        initializers[TaskCreationFragment::class.java.getName()] = taskCreationInitializer()
        initializers[AutomaticProgramsFragment::class.java.getName()] = automaticProgramsInitializer()
        initializers[RemoteDiagnosticsAllowAccessFragment::class.java.getName()] = remoteDiagnosticsAllowAccessInitializer()
        initializers[FirmwareDownloadSplashFragment::class.java.getName()] = firmwareDownloadSplashInitializer()
        initializers[FirmwareDownloadUpdateSettingsFragment::class.java.getName()] = firmwareDownloadUpdateSettingsInitializer()
        initializers[FirmwareDownloadReleaseNotesFragment::class.java.getName()] = firmwareDownloadReleaseNotesInitializer()
        initializers[FirmwareDownloadConfirmFragment::class.java.getName()] = firmwareDownloadConfirmInitializer()
        initializers[FirmwareDownloadRunningFragment::class.java.getName()] = firmwareDownloadRunningInitializer()
        initializers[FirmwareUpdateSplashFragment::class.java.getName()] = firmwareUpdateSplashInitializer()
        initializers[FirmwareUpdateConfirmFragment::class.java.getName()] = firmwareUpdateConfirmInitializer()
        initializers[FirmwareUpdateInstallingFragment::class.java.getName()] = firmwareUpdateInstallingInitializer()
        initializers[FirmwareUpdateNotesFragment::class.java.getName()] = firmwareUpdateNotesInitializer()
        initializers[FirmwareUpdateNotPossibleFragment::class.java.getName()] = firmwareUpdateNotPossibleInitializer()
        initializers[AdrsConnectAccountFragment::class.java.getName()] = adrsConnectAccountInitializer()
        initializers[AdrsSetupFailedFragment::class.java.getName()] = adrsSetupFailedInitializer()
        initializers[AdrsSetupSkippedFragment::class.java.getName()] = adrsSetupSkippedInitializer()
        initializers[AdrsSetupSuccessFragment::class.java.getName()] = adrsSetupSuccessInitializer()
        initializers[AdrsFirstSettingsFragment::class.java.getName()] = adrsFirstSettingsInitializer()
        initializers[PairingSplashFragment::class.java.getName()] = pairingSplashInitializer()
        initializers[SetupBeforeStartGuideFragment::class.java.getName()] = setupBeforeStartGuideInitializer()
        initializers[SetupInvitationFromAnotherUserInstructionFragment::class.java.getName()] = setupInvitationFromAnotherUserInstructionInitializer()
        initializers[SetupBeforeStartWiFiFragment::class.java.getName()] = setupBeforeStartWiFiInitializer()
        initializers[SetupBeforeStartProximityFragment::class.java.getName()] = setupBeforeStartProximityInitializer()
        initializers[SetupDemoApplianceSelectionFragment::class.java.getName()] = setupDemoApplianceSelectionInitializer()
        initializers[SetupRequirementCheckFragment::class.java.getName()] = setupRequirementCheckInitializer()
        initializers[SetupRequirementCheckNewFragment::class.java.getName()] = setupRequirementCheckNewInitializer()
        initializers[SetupAppliancesListFragment::class.java.getName()] = setupAppliancesListInitializer()
        // name and getName() yield the same Java class name, so the key format matches the other
        // entries despite the different spelling.
        initializers[SetupBranchingManualFragment::class.java.name] = setupBranchingManualInitializer()
        initializers[SetupENumberFragment::class.java.getName()] = setupENumberInitializer()
        initializers[SetupENumberHintFragment::class.java.getName()] = setupENumberHintInitializer()
        initializers[SetupNoInstallationManualFragment::class.java.getName()] = setupNoInstallationManualInitializer()
        initializers[SetupPairingGuidanceWebViewFragment::class.java.getName()] = setupPairingGuidanceWebViewInitializer()
        initializers[SetupPairingGuidanceWebViewScrollableFragment::class.java.getName()] = setupPairingGuidanceWebViewScrollableInitializer()
        initializers[SetupPairingGuidanceFallbackFragment::class.java.getName()] = setupPairingGuidanceFallbackInitializer()
        initializers[SetupPairingNoGuidanceFallbackFragment::class.java.getName()] = setupPairingNoGuidanceFallbackInitializer()
        initializers[SetupBTConnectToApplianceFragment::class.java.getName()] = setupBTConnectToApplianceInitializer()
        initializers[SetupBTConnectionFallbackFragment::class.java.getName()] = setupBTConnectionFallbackInitializer()
        initializers[SetupPairingSynchronizationFragment::class.java.getName()] = setupPairingSynchronizationInitializer()
        initializers[SetupPairingSynchronizationNewFragment::class.java.getName()] = setupPairingSynchronizationNewInitializer()
        initializers[SetupConnectionMethodFragment::class.java.getName()] = setupConnectionMethodInitializer()
        initializers[SetupSAPGuidanceFragment::class.java.getName()] = setupSAPGuidanceInitializer()
        initializers[SetupSAPGuidanceScrollableFragment::class.java.getName()] = setupSAPGuidanceScrollableInitializer()
        initializers[SetupSAPGuidanceFallbackFragment::class.java.getName()] = setupSAPGuidanceFallbackInitializer()
        initializers[SetupWPSGuidanceFragment::class.java.getName()] = setupWPSGuidanceInitializer()
        initializers[SetupWPSGuidanceScrollableFragment::class.java.getName()] = setupWPSGuidanceScrollableInitializer()
        initializers[SetupWPSGuidanceFallbackFragment::class.java.getName()] = setupWPSGuidanceFallbackInitializer()
        initializers[SetupLANGuidanceFragment::class.java.getName()] = setupLANGuidanceInitializer()
        initializers[SetupLANGuidanceScrollableFragment::class.java.getName()] = setupLANGuidanceScrollableInitializer()
        initializers[SetupLANGuidanceFallbackFragment::class.java.getName()] = setupLANGuidanceFallbackInitializer()
        initializers[SetupNetworkCredentialsInputFragment::class.java.getName()] = setupNetworkCredentialsInputInitializer()
        initializers[SetupShareCredentialsFragment::class.java.getName()] = setupShareCredentialsInitializer()
        initializers[SetupShareCredentialsNewFragment::class.java.getName()] = setupShareCredentialsNewInitializer()
        initializers[SetupSAPChangeNetworkFragment::class.java.getName()] = setupSAPChangeNetworkInitializer()
        initializers[SetupSAPConnectToHomeApplianceFragment::class.java.getName()] = setupSAPConnectToHomeApplianceInitializer()
        initializers[SetupSAPConnectToHomeApplianceNewFragment::class.java.getName()] = setupSAPConnectToHomeApplianceNewInitializer()
        initializers[SetupLocationPermissionFragment::class.java.getName()] = setupLocationPermissionInitializer()
        initializers[SetupBluetoothTurnOnFragment::class.java.getName()] = setupBluetoothTurnOnInitializer()
        initializers[SetupFirstBasicSettingsFragment::class.java.getName()] = setupFirstBasicSettingsInitializer()
        initializers[SetupPartnerFragment::class.java.getName()] = setupPartnerInitializer()
        initializers[SetupPairingFinalFragment::class.java.getName()] = setupPairingFinalInitializer()
        // The class is generic, but type arguments are erased at runtime, so its single raw class
        // name is the key under which every instance is created.
        initializers[InternalWebViewFragment::class.java.name] = internalWebViewInitializer()
        initializers[ApplianceVideosFragment::class.java.name] = applianceVideosInitializer()
        initializers[ApplianceVideoPlayerFragment::class.java.name] = applianceVideoPlayerInitializer()
        initializers[ApplianceImageFullscreenFragment::class.java.name] = applianceImageFullscreenInitializer()
        initializers[ApplianceDocumentsFragment::class.java.name] = applianceDocumentsInitializer()
        initializers[MyButtonOverviewFragment::class.java.name] = myButtonOverviewInitializer()
        initializers[MyButtonConfigurationFragment::class.java.name] = myButtonConfigurationInitializer()
    }

    // Resolves a class name to a new fragment. For HomeFragment's full name, the map yields the
    // lambda, and invoking it builds a HomeFragment with eleven collaborators, which is returned.
    // For any class not registered above, the lookup yields null and control falls to the base
    // factory, which needs a public no-argument constructor on that class. The class loader is
    // used only on that fallback path. Because the framework also calls this during state
    // restoration, every fragment that takes constructor arguments must be registered under its
    // exact class name or restoration fails.
    override fun instantiate(classLoader : ClassLoader, className : String) : Fragment {
        // invoke returns a non-null Fragment, so the early return happens whenever the key exists.
        // The base factory is reached only when the class name has no entry.
        initializers[className]?.invoke()?.let { return it }
        return super.instantiate(classLoader, className)
    }

    // Constructed with no arguments, matching what the reflective fallback would also require.
    private fun onboardingInitialInitializer() = {
        OnboardingInitialFragment()
    }

    // The global asset DAO is read from the database session each time this lambda runs, so every
    // new fragment gets whatever the session returns at that moment rather than a value captured
    // at factory setup.
    private fun onboardingStepsInitializer() = {
        OnboardingStepsFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            globalAssetDao = dao.daoSession.globalAssetDao,
            trackingPermissionHandler = trackingPermissionHandler,
            localization = localization,
            trackingManager = trackingManager
        )
    }

    // Needs only string and resource access plus the shared event bus.
    private fun appUpdateInitializer() = {
        AppUpdateFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus
        )
    }

    // Home receives a freshly built model repository combining the module registry and the
    // appliance sorter. It also gets the account property itself rather than a snapshot of its
    // value, and a second asset DAO read from the session at creation time.
    private fun homeInitializer() = {
        HomeFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            trackingManager = trackingManager,
            account = account,
            fileManager = fileManager,
            otherAssetDao = dao.daoSession.otherAssetDao,
            actionManager = actionManager,
            restClient = restClient,
            hubManager = hubManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // The widest appliance screen, with nineteen named arguments. It gets the whole
    // DatabaseManager instead of a single DAO, its own new model repository, and both appliance
    // discovery and the appliance manager. Named arguments make the order here irrelevant to the
    // constructor.
    private fun applianceDashInitializer() = {
        ApplianceDashFragment(
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            resourceHelper = resourceHelper,
            fileManager = fileManager,
            dao = dao,
            eventBus = eventBus,
            account = account,
            restClient = restClient,
            trackingManager = trackingManager,
            actionManager = actionManager,
            globalNotificationManager = globalNotificationManager,
            permissionHandler = permissionHandler,
            secureKeyValueStore = secureKeyValueStore,
            userSettings = userSettings,
            featureToggleProvider = featureToggleProvider,
            moduleManager = moduleManager,
            backendService = backendService,
            homeApplianceDiscovery = homeApplianceDiscovery,
            homeApplianceManager = homeApplianceManager,
            applianceDocumentsHelper = applianceDocumentsHelper
        )
    }

    // The shared sections map is passed as trackingContext. The zone variant below receives the
    // identical map object.
    private fun applianceControlInitializer() = {
        ApplianceControlFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            account = account,
            fileManager = fileManager,
            dao = dao,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            actionManager = actionManager,
            restClient = restClient,
            trackingManager = trackingManager,
            trackingContext = sections,
            featureToggleProvider = featureToggleProvider,
            globalNotificationManager = globalNotificationManager
        )
    }

    // Takes the same twelve dependencies as the plain control screen, listed in a different order.
    // Because every argument is named, the order does not matter.
    private fun applianceZoneControlInitializer() = {
        ApplianceZoneControlFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            account = account,
            fileManager = fileManager,
            dao = dao,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            actionManager = actionManager,
            globalNotificationManager = globalNotificationManager,
            trackingManager = trackingManager,
            trackingContext = sections,
            restClient = restClient,
            featureToggleProvider = featureToggleProvider
        )
    }

    // A lighter control variant: a new model repository, resources, tracking, event bus and
    // feature toggles, with no account, DAO or network client.
    private fun applianceMcpControlInitializer() = {
        ApplianceMcpControlFragment(
            resourceHelper = resourceHelper,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            trackingManager = trackingManager,
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider
        )
    }

    // The bare null is a positional argument placed after named ones. Kotlin accepts this only
    // because every preceding named argument sits in its own declared position, so null fills the
    // twelfth parameter. Moving or removing any named argument before it would stop this call from
    // compiling or shift null to a different parameter.
    private fun refrigerationContentsInitializer() = {
        RefrigerationContentsFragment(
            resourceHelper = resourceHelper,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            actionManager = actionManager,
            account = account,
            restClient = restClient,
            eventBus = eventBus,
            fileManager = fileManager,
            daoImpl = dao,
            globalNotificationManager = globalNotificationManager,
            trackingManager = trackingManager,
            userSettings = userSettings,
            null,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Receives the module registry directly and no model repository, unlike most appliance screens
    // here. The DatabaseManager goes in under the parameter name daoImpl.
    private fun applianceEasyInitializer() = {
        ApplianceEasyFragment(
            eventBus = eventBus,
            daoImpl = dao,
            resourceHelper = resourceHelper,
            userSettings = userSettings,
            restClient = restClient,
            trackingManager = trackingManager,
            moduleManager = moduleManager,
            actionManager = actionManager,
            globalNotificationManager = globalNotificationManager
        )
    }

    // Inventory list gets its own new model repository along with the DatabaseManager, user
    // settings and the network client.
    private fun applianceInventoryListInitializer() = {
        ApplianceInventoryListFragment(
            resourceHelper = resourceHelper,
            dao = dao,
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider,
            userSettings = userSettings,
            restClient = restClient,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            trackingManager = trackingManager,
            actionManager = actionManager,
            globalNotificationManager = globalNotificationManager
        )
    }

    // Works from the module registry without a model repository, account or network client, but
    // does receive the notification router and feed.
    private fun coffeePlaylistInitializer() = {
        CoffeePlaylistFragment(
            resourceHelper = resourceHelper,
            actionManager = actionManager,
            globalNotificationManager = globalNotificationManager,
            moduleManager = moduleManager,
            trackingManager = trackingManager,
            eventBus = eventBus
        )
    }

    // Settings gets the hub backend provider, discovery and the appliance manager, as well as a
    // new model repository and the module registry.
    private fun applianceSettingsInitializer() = {
        ApplianceSettingsFragment(
            resourceHelper = resourceHelper,
            dao = dao,
            backendService = backendService,
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider,
            userSettings = userSettings,
            restClient = restClient,
            moduleManager = moduleManager,
            homeApplianceManager = homeApplianceManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            trackingManager = trackingManager
        )
    }

    // Takes twenty dependencies. It is one of the two screens handed timberConfigurator and the
    // plain preference store next to the secure store. The detail screen below takes exactly the
    // same twenty, listed in a different order.
    private fun profileSettingsOverviewInitializer() = {
        ProfileSettingsOverviewFragment(
            resourceHelper = resourceHelper,
            dao = dao,
            timberConfigurator = timberConfigurator,
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider,
            account = account,
            hubManager = hubManager,
            localization = localization,
            fileManager = fileManager,
            backendService = backendService,
            moduleManager = moduleManager,
            permissionHandler = permissionHandler,
            trackingManager = trackingManager,
            remoteNotificationManager = remoteNotificationManager,
            actionManager = actionManager,
            restClient = restClient,
            secureKeyValueStore = secureKeyValueStore,
            keyValueStore = keyValueStore,
            userSettings = userSettings,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager)
        )
    }

    // Same argument set as the overview screen; each creation builds its own model repository
    // instance.
    private fun profileDetailSettingsInitializer() = {
        ProfileDetailSettingsFragment(
            resourceHelper = resourceHelper,
            dao = dao,
            eventBus = eventBus,
            timberConfigurator = timberConfigurator,
            featureToggleProvider = featureToggleProvider,
            account = account,
            hubManager = hubManager,
            localization = localization,
            fileManager = fileManager,
            backendService = backendService,
            moduleManager = moduleManager,
            permissionHandler = permissionHandler,
            trackingManager = trackingManager,
            remoteNotificationManager = remoteNotificationManager,
            actionManager = actionManager,
            restClient = restClient,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            secureKeyValueStore = secureKeyValueStore,
            keyValueStore = keyValueStore,
            userSettings = userSettings
        )
    }

    // Gets the account property rather than a snapshot, together with the network client.
    private fun passwordChangeSettingInitializer() = {
        PasswordChangeSettingFragment(
            resourceHelper = resourceHelper,
            featureToggleProvider = featureToggleProvider,
            trackingManager = trackingManager,
            restClient = restClient,
            account = account,
            eventBus = eventBus
        )
    }

    // The sole consumer of the notification history repository. It also receives the remote
    // notification manager, the account property and the hub backend provider.
    private fun notificationCenterInitializer() = {
        NotificationCenterFragment(
            trackingManager = trackingManager,
            resourceHelper = resourceHelper,
            userSettings = userSettings,
            dao = dao,
            backendService = backendService,
            restClient = restClient,
            remoteNotificationManager = remoteNotificationManager,
            moduleManager = moduleManager,
            actionManager = actionManager,
            notificationHistoryDataSource = notificationHistoryDataSource,
            account = account,
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Discover takes the router, account property, tracking, resources, event bus and feature
    // toggles.
    private fun discoverInitializer() = {
        DiscoverFragment(
            actionManager = actionManager,
            account = account,
            trackingManager = trackingManager,
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Takes the router, account property and tracking manager, the same three that the assist
    // screen receives.
    private fun teaserListInitializer() = {
        TeaserListFragment(
            actionManager = actionManager,
            account = account,
            trackingManager = trackingManager
        )
    }

    // Same three collaborators as the teaser list.
    private fun assistInitializer() = {
        AssistFragment(
            actionManager = actionManager,
            account = account,
            trackingManager = trackingManager
        )
    }

    // Works from the module registry alone, with no model repository or network client.
    private fun applianceInformationInitializer() = {
        ApplianceInformationFragment(
            moduleManager = moduleManager,
            resourceHelper = resourceHelper,
            trackingManager = trackingManager
        )
    }

    // Adds the notification router and event bus to the module registry.
    private fun applianceHotlineInitializer() = {
        ApplianceHotlineFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            moduleManager = moduleManager,
            actionManager = actionManager,
            trackingManager = trackingManager
        )
    }

    // The DatabaseManager goes in under the name daoImpl, together with user settings, the network
    // client and the hub backend provider.
    private fun connectedDryInitializer() = {
        ConnectedDryFragment(
            daoImpl = dao,
            resourceHelper = resourceHelper,
            userSettings = userSettings,
            restClient = restClient,
            trackingManager = trackingManager,
            moduleManager = moduleManager,
            eventBus = eventBus,
            backendService = backendService
        )
    }

    // Needs only a new model repository, resources and tracking.
    private fun cleaningRobotMapInitializer() = {
        CleaningRobotMapFragment(
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            resourceHelper = resourceHelper,
            trackingManager = trackingManager
        )
    }

    // The only screen given the URI handler. It also receives the permission manager.
    private fun qrScannerInitializer() = {
        QrScannerFragment(
            permissionHandler = permissionHandler,
            eventBus = eventBus,
            uriHandler = uriHandler,
            trackingManager = trackingManager,
            resourceHelper = resourceHelper
        )
    }

    // Takes the same five collaborators as the task creation screen below; each one builds its own
    // repository instance.
    private fun taskPlanningInitializer() = {
        TaskPlanningFragment(
            resourceHelper = resourceHelper,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider,
            trackingManager = trackingManager
        )
    }

    // Same set as task planning.
    private fun taskCreationInitializer() = {
        TaskCreationFragment(
            resourceHelper = resourceHelper,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            trackingManager = trackingManager,
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider
        )
    }

    // The repository parameter is named modelRepo here. The screen also gets the account property,
    // the file manager and the router.
    private fun automaticProgramsInitializer() = {
        AutomaticProgramsFragment(
            modelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            trackingManager = trackingManager,
            account = account,
            fileManager = fileManager,
            actionManager = actionManager
        )
    }

    // Needs nothing but the module registry.
    private fun remoteDiagnosticsAllowAccessInitializer() = {
        RemoteDiagnosticsAllowAccessFragment(
            moduleManager = moduleManager
        )
    }

    // account.get() runs inside the lambda, so the fragment holds the value current at its
    // creation. A fragment recreated after restoration reads it again at that point.
    private fun firmwareDownloadSplashInitializer() = {
        FirmwareDownloadSplashFragment(
            moduleManager = moduleManager,
            account = account.get()
        )
    }

    // Receives an account value snapshot, not the property, read when the fragment is built.
    private fun firmwareDownloadUpdateSettingsInitializer() = {
        FirmwareDownloadUpdateSettingsFragment(
            resourceHelper = resourceHelper,
            moduleManager = moduleManager,
            restClient = restClient,
            account = account.get(),
            trackingManager = trackingManager
        )
    }

    // Release notes take feature toggles and the network client but no account.
    private fun firmwareDownloadReleaseNotesInitializer() = {
        FirmwareDownloadReleaseNotesFragment(
            resourceHelper = resourceHelper,
            featureToggleProvider = featureToggleProvider,
            moduleManager = moduleManager,
            restClient = restClient,
            trackingManager = trackingManager
        )
    }

    // Confirm step: resources, module registry and tracking.
    private fun firmwareDownloadConfirmInitializer() = {
        FirmwareDownloadConfirmFragment(
            resourceHelper = resourceHelper,
            moduleManager = moduleManager,
            trackingManager = trackingManager
        )
    }

    // Running step adds feature toggles to the confirm step's set.
    private fun firmwareDownloadRunningInitializer() = {
        FirmwareDownloadRunningFragment(
            resourceHelper = resourceHelper,
            featureToggleProvider = featureToggleProvider,
            moduleManager = moduleManager,
            trackingManager = trackingManager
        )
    }

    // The update splash, like the download splash, gets the module registry but no account.
    private fun firmwareUpdateSplashInitializer() = {
        FirmwareUpdateSplashFragment(
            moduleManager = moduleManager
        )
    }

    // Only the module registry and tracking.
    private fun firmwareUpdateConfirmInitializer() = {
        FirmwareUpdateConfirmFragment(
            moduleManager = moduleManager,
            trackingManager = trackingManager
        )
    }

    // Installing and notes steps take identical collaborators.
    private fun firmwareUpdateInstallingInitializer() = {
        FirmwareUpdateInstallingFragment(
            resourceHelper = resourceHelper,
            moduleManager = moduleManager,
            trackingManager = trackingManager
        )
    }

    // Same three as the installing step.
    private fun firmwareUpdateNotesInitializer() = {
        FirmwareUpdateNotesFragment(
            resourceHelper = resourceHelper,
            moduleManager = moduleManager,
            trackingManager = trackingManager
        )
    }

    // Only the module registry and tracking.
    private fun firmwareUpdateNotPossibleInitializer() = {
        FirmwareUpdateNotPossibleFragment(
            moduleManager = moduleManager,
            trackingManager = trackingManager
        )
    }

    // The repository parameter is named defaultHomeApplianceModelRepo. The screen also receives
    // the secure store and the hub manager.
    private fun adrsConnectAccountInitializer() = {
        AdrsConnectAccountFragment(
            moduleManager = moduleManager,
            restClient = restClient,
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            secureKeyValueStore = secureKeyValueStore,
            defaultHomeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            hubManager = hubManager,
            trackingManager = trackingManager
        )
    }

    // Failed and skipped outcomes take identical two collaborators.
    private fun adrsSetupFailedInitializer() = {
        AdrsSetupFailedFragment(
            moduleManager = moduleManager,
            trackingManager = trackingManager
        )
    }

    // Same pair as the failed outcome.
    private fun adrsSetupSkippedInitializer() = {
        AdrsSetupSkippedFragment(
            moduleManager = moduleManager,
            trackingManager = trackingManager
        )
    }

    // Success outcome gets its own model repository and the network client.
    private fun adrsSetupSuccessInitializer() = {
        AdrsSetupSuccessFragment(
            moduleManager = moduleManager,
            restClient = restClient,
            resourceHelper = resourceHelper,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager, sortedAppliancesManager),
            trackingManager = trackingManager
        )
    }

    // First settings use the event bus and network client without a repository.
    private fun adrsFirstSettingsInitializer() = {
        AdrsFirstSettingsFragment(
            moduleManager = moduleManager,
            restClient = restClient,
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            trackingManager = trackingManager
        )
    }

    // Needs only the feature toggle provider.
    private fun pairingSplashInitializer() = {
        PairingSplashFragment(
            featureToggleProvider = featureToggleProvider
        )
    }

    // Guide, Wi-Fi and proximity steps each take tracking alone.
    private fun setupBeforeStartGuideInitializer() = {
        SetupBeforeStartGuideFragment(
            trackingManager = trackingManager
        )
    }

    // Needs only resource access.
    private fun setupInvitationFromAnotherUserInstructionInitializer() = {
        SetupInvitationFromAnotherUserInstructionFragment(
            resourceHelper = resourceHelper
        )
    }

    // Tracking only.
    private fun setupBeforeStartWiFiInitializer() = {
        SetupBeforeStartWiFiFragment(
            trackingManager = trackingManager
        )
    }

    // Tracking only.
    private fun setupBeforeStartProximityInitializer() = {
        SetupBeforeStartProximityFragment(
            trackingManager = trackingManager
        )
    }

    // Receives the account property rather than a value snapshot.
    private fun setupDemoApplianceSelectionInitializer() = {
        SetupDemoApplianceSelectionFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            account = account,
            restClient = restClient,
            trackingManager = trackingManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Gets an account snapshot read at creation. Unlike the New variant below, it also receives
    // user settings.
    private fun setupRequirementCheckInitializer() = {
        SetupRequirementCheckFragment(
            resourceHelper = resourceHelper,
            userSettings = userSettings,
            restClient = restClient,
            trackingManager = trackingManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account.get()
        )
    }

    // Same as the older requirement check minus user settings.
    private fun setupRequirementCheckNewInitializer() = {
        SetupRequirementCheckNewFragment(
            resourceHelper = resourceHelper,
            restClient = restClient,
            trackingManager = trackingManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account.get()
        )
    }

    // Account snapshot plus discovery and feature toggles.
    private fun setupAppliancesListInitializer() = {
        SetupAppliancesListFragment(
            resourceHelper = resourceHelper,
            account = account.get(),
            homeApplianceDiscovery = homeApplianceDiscovery,
            featureToggleProvider = featureToggleProvider,
            trackingManager = trackingManager
        )
    }

    // Account snapshot plus discovery, network client and event bus.
    private fun setupBranchingManualInitializer() = {
        SetupBranchingManualFragment(
            trackingManager = trackingManager,
            eventBus = eventBus,
            restClient = restClient,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account.get()
        )
    }

    // Network client and resources, with no account.
    private fun setupENumberInitializer() = {
        SetupENumberFragment(
            trackingManager = trackingManager,
            restClient = restClient,
            resourceHelper = resourceHelper
        )
    }

    // Tracking only.
    private fun setupENumberHintInitializer() = {
        SetupENumberHintFragment(
            trackingManager = trackingManager
        )
    }

    // Takes an account snapshot and the event bus.
    private fun setupNoInstallationManualInitializer() = {
        SetupNoInstallationManualFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            account = account.get(),
            trackingManager = trackingManager
        )
    }

    // Twelve collaborators, including the account property, the OAuth handler and localization.
    private fun setupPairingGuidanceWebViewInitializer() = {
        SetupPairingGuidanceWebViewFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            account = account,
            moduleManager = moduleManager,
            secureKeyValueStore = secureKeyValueStore,
            oAuthHandler = oAuthHandler,
            homeApplianceDiscovery = homeApplianceDiscovery,
            restClient = restClient,
            actionManager = actionManager,
            trackingManager = trackingManager,
            localization = localization,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Takes the account property, not a snapshot, along with discovery and the module registry.
    private fun setupPairingGuidanceWebViewScrollableInitializer() = {
        SetupPairingGuidanceWebViewScrollableFragment(
            account = account,
            homeApplianceDiscovery = homeApplianceDiscovery,
            restClient = restClient,
            trackingManager = trackingManager,
            moduleManager = moduleManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Takes the same six arguments as the no-guidance fallback below.
    private fun setupPairingGuidanceFallbackInitializer() = {
        SetupPairingGuidanceFallbackFragment(
            resourceHelper = resourceHelper,
            account = account,
            moduleManager = moduleManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            trackingManager = trackingManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Identical argument set to the guidance fallback above.
    private fun setupPairingNoGuidanceFallbackInitializer() = {
        SetupPairingNoGuidanceFallbackFragment(
            resourceHelper = resourceHelper,
            account = account,
            moduleManager = moduleManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            trackingManager = trackingManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Reads an account snapshot and receives the appliance manager and discovery.
    private fun setupBTConnectToApplianceInitializer() = {
        SetupBTConnectToApplianceFragment(
            trackingManager = trackingManager,
            restClient = restClient,
            resourceHelper = resourceHelper,
            account = account.get(),
            eventBus = eventBus,
            homeApplianceManager = homeApplianceManager,
            featureToggleProvider = featureToggleProvider,
            homeApplianceDiscovery = homeApplianceDiscovery
        )
    }

    // Account snapshot and appliance manager, without discovery or the network client.
    private fun setupBTConnectionFallbackInitializer() = {
        SetupBTConnectionFallbackFragment(
            trackingManager = trackingManager,
            resourceHelper = resourceHelper,
            account = account.get(),
            homeApplianceManager = homeApplianceManager,
            eventBus = eventBus
        )
    }

    // Thirteen collaborators including an account snapshot and user settings. The New variant
    // below takes the same set minus user settings.
    private fun setupPairingSynchronizationInitializer() = {
        SetupPairingSynchronizationFragment(
            resourceHelper = resourceHelper,
            daoImpl = dao,
            restClient = restClient,
            trackingManager = trackingManager,
            secureKeyValueStore = secureKeyValueStore,
            userSettings = userSettings,
            homeApplianceDiscovery = homeApplianceDiscovery,
            homeApplianceManager = homeApplianceManager,
            moduleManager = moduleManager,
            fileManager = fileManager,
            account = account.get(),
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider
        )
    }

    // The older synchronization set minus user settings.
    private fun setupPairingSynchronizationNewInitializer() = {
        SetupPairingSynchronizationNewFragment(
            resourceHelper = resourceHelper,
            daoImpl = dao,
            restClient = restClient,
            trackingManager = trackingManager,
            secureKeyValueStore = secureKeyValueStore,
            homeApplianceDiscovery = homeApplianceDiscovery,
            homeApplianceManager = homeApplianceManager,
            moduleManager = moduleManager,
            fileManager = fileManager,
            account = account.get(),
            eventBus = eventBus,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Resources, network client, tracking and feature toggles.
    private fun setupConnectionMethodInitializer() = {
        SetupConnectionMethodFragment(
            resourceHelper = resourceHelper,
            restClient = restClient,
            trackingManager = trackingManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // pairingTrackingManager and pairingEventBus receive the same shared tracking manager and
    // event bus passed to every other screen. The screen lacks the module registry, discovery and
    // account that the WPS and LAN guidance screens get.
    private fun setupSAPGuidanceInitializer() = {
        SetupSAPGuidanceFragment(
            resourceHelper = resourceHelper,
            pairingTrackingManager = trackingManager,
            pairingEventBus = eventBus,
            restClient = restClient,
            actionManager = actionManager,
            secureKeyValueStore = secureKeyValueStore,
            oAuthHandler = oAuthHandler,
            localization = localization,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Only tracking and the network client.
    private fun setupSAPGuidanceScrollableInitializer() = {
        SetupSAPGuidanceScrollableFragment(
            trackingManager = trackingManager,
            restClient = restClient
        )
    }

    // Only tracking and resources.
    private fun setupSAPGuidanceFallbackInitializer() = {
        SetupSAPGuidanceFallbackFragment(
            trackingManager = trackingManager,
            resourceHelper = resourceHelper
        )
    }

    // Takes the same twelve arguments as the LAN guidance screen, including an account snapshot
    // read at creation.
    private fun setupWPSGuidanceInitializer() = {
        SetupWPSGuidanceFragment(
            resourceHelper = resourceHelper,
            trackingManager = trackingManager,
            eventBus = eventBus,
            restClient = restClient,
            actionManager = actionManager,
            secureKeyValueStore = secureKeyValueStore,
            oAuthHandler = oAuthHandler,
            localization = localization,
            featureToggleProvider = featureToggleProvider,
            moduleManager = moduleManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account.get()
        )
    }

    // The same six collaborators as the LAN scrollable screen. The account goes in as the property
    // here, unlike the snapshot the non-scrollable screen receives.
    private fun setupWPSGuidanceScrollableInitializer() = {
        SetupWPSGuidanceScrollableFragment(
            trackingManager = trackingManager,
            restClient = restClient,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account,
            moduleManager = moduleManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Same six as the LAN fallback, with resources instead of the network client and the account
    // property.
    private fun setupWPSGuidanceFallbackInitializer() = {
        SetupWPSGuidanceFallbackFragment(
            trackingManager = trackingManager,
            resourceHelper = resourceHelper,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account,
            moduleManager = moduleManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Same argument set as the WPS guidance screen.
    private fun setupLANGuidanceInitializer() = {
        SetupLANGuidanceFragment(
            resourceHelper = resourceHelper,
            trackingManager = trackingManager,
            eventBus = eventBus,
            restClient = restClient,
            actionManager = actionManager,
            secureKeyValueStore = secureKeyValueStore,
            oAuthHandler = oAuthHandler,
            featureToggleProvider = featureToggleProvider,
            localization = localization,
            moduleManager = moduleManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account.get()
        )
    }

    // Same six collaborators as the WPS scrollable screen.
    private fun setupLANGuidanceScrollableInitializer() = {
        SetupLANGuidanceScrollableFragment(
            trackingManager = trackingManager,
            restClient = restClient,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account,
            moduleManager = moduleManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Same six collaborators as the WPS fallback.
    private fun setupLANGuidanceFallbackInitializer() = {
        SetupLANGuidanceFallbackFragment(
            trackingManager = trackingManager,
            resourceHelper = resourceHelper,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account,
            moduleManager = moduleManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // The appliance manager and event bus, with no discovery or account.
    private fun setupNetworkCredentialsInputInitializer() = {
        SetupNetworkCredentialsInputFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            trackingManager = trackingManager,
            homeApplianceManager = homeApplianceManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Receives user settings, the module registry and the account property. The New variant below
    // takes none of those three and gets an account snapshot instead.
    private fun setupShareCredentialsInitializer() = {
        SetupShareCredentialsFragment(
            resourceHelper = resourceHelper,
            userSettings = userSettings,
            eventBus = eventBus,
            homeApplianceManager = homeApplianceManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            featureToggleProvider = featureToggleProvider,
            trackingManager = trackingManager,
            account = account,
            moduleManager = moduleManager
        )
    }

    // Account snapshot, without user settings or the module registry.
    private fun setupShareCredentialsNewInitializer() = {
        SetupShareCredentialsNewFragment(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            homeApplianceManager = homeApplianceManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            featureToggleProvider = featureToggleProvider,
            trackingManager = trackingManager,
            account = account.get()
        )
    }

    // Resources, tracking and feature toggles.
    private fun setupSAPChangeNetworkInitializer() = {
        SetupSAPChangeNetworkFragment(
            resourceHelper = resourceHelper,
            trackingManager = trackingManager,
            featureToggleProvider = featureToggleProvider
        )
    }

    // The New variant below takes the same set minus user settings.
    private fun setupSAPConnectToHomeApplianceInitializer() = {
        SetupSAPConnectToHomeApplianceFragment(
            resourceHelper = resourceHelper,
            userSettings = userSettings,
            trackingManager = trackingManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            homeApplianceManager = homeApplianceManager,
            eventBus = eventBus
        )
    }

    // The older connect set minus user settings.
    private fun setupSAPConnectToHomeApplianceNewInitializer() = {
        SetupSAPConnectToHomeApplianceNewFragment(
            resourceHelper = resourceHelper,
            trackingManager = trackingManager,
            homeApplianceDiscovery = homeApplianceDiscovery,
            homeApplianceManager = homeApplianceManager,
            eventBus = eventBus
        )
    }

    // Adds the permission manager to resources, tracking, toggles and event bus.
    private fun setupLocationPermissionInitializer() = {
        SetupLocationPermissionFragment(
            trackingManager = trackingManager,
            permissionHandler = permissionHandler,
            featureToggleProvider = featureToggleProvider,
            resourceHelper = resourceHelper,
            eventBus = eventBus
        )
    }

    // Tracking only.
    private fun setupBluetoothTurnOnInitializer() = {
        SetupBluetoothTurnOnFragment(
            trackingManager = trackingManager
        )
    }

    // Eleven collaborators, including the whole DatabaseManager, the hub backend provider and both
    // discovery and the appliance manager.
    private fun setupFirstBasicSettingsInitializer() = {
        SetupFirstBasicSettingsFragment(
            resourceHelper = resourceHelper,
            dao = dao,
            restClient = restClient,
            trackingManager = trackingManager,
            featureToggleProvider = featureToggleProvider,
            userSettings = userSettings,
            homeApplianceDiscovery = homeApplianceDiscovery,
            homeApplianceManager = homeApplianceManager,
            moduleManager = moduleManager,
            eventBus = eventBus,
            backendService = backendService
        )
    }

    // Account snapshot together with the DatabaseManager and the module registry.
    private fun setupPartnerInitializer() = {
        SetupPartnerFragment(
            resourceHelper = resourceHelper,
            trackingManager = trackingManager,
            moduleManager = moduleManager,
            account = account.get(),
            dao = dao,
            featureToggleProvider = featureToggleProvider
        )
    }

    // Tracking only.
    private fun setupPairingFinalInitializer() = {
        SetupPairingFinalFragment(
            trackingManager = trackingManager
        )
    }

    // The type argument is given explicitly. The account is a snapshot read when the fragment is
    // built, next to the secure store, OAuth handler and localization.
    private fun internalWebViewInitializer() = {
        InternalWebViewFragment<Enum<*>>(
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            account = account.get(),
            secureKeyValueStore = secureKeyValueStore,
            oAuthHandler = oAuthHandler,
            actionManager = actionManager,
            trackingManager = trackingManager,
            featureToggleProvider = featureToggleProvider,
            localization = localization
        )
    }

    // The repository is built with the module registry alone, without the sorter that most other
    // screens pass.
    private fun applianceVideosInitializer() = {
        ApplianceVideosFragment(
            resourceHelper = resourceHelper,
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager),
            account = account,
            restClient = restClient,
            trackingManager = trackingManager,
            eventBus = eventBus,
            fileManager = fileManager
        )
    }

    // Same one-argument repository construction as the videos screen.
    private fun applianceVideoPlayerInitializer() = {
        ApplianceVideoPlayerFragment(
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager),
            trackingManager = trackingManager
        )
    }

    // Same one-argument repository construction as the videos screen.
    private fun applianceImageFullscreenInitializer() = {
        ApplianceImageFullscreenFragment(
            homeApplianceModelRepo = DefaultHomeApplianceModelRepo(moduleManager),
            trackingManager = trackingManager
        )
    }

    // The sole consumer of the document manager.
    private fun applianceDocumentsInitializer() = {
        ApplianceDocumentsFragment(
            pdfDownloadHelper = pdfDownloadHelper,
            resourceHelper = resourceHelper,
            trackingManager = trackingManager,
            eventBus = eventBus
        )
    }

    // Overview and configuration each read an account snapshot at creation.
    private fun myButtonOverviewInitializer() = {
        MyButtonOverviewFragment(
            account = account.get(),
            moduleManager = moduleManager,
            restClient = restClient,
            resourceHelper = resourceHelper,
            trackingManager = trackingManager
        )
    }

    // Same as the overview plus the event bus.
    private fun myButtonConfigurationInitializer() = {
        MyButtonConfigurationFragment(
            moduleManager = moduleManager,
            account = account.get(),
            resourceHelper = resourceHelper,
            restClient = restClient,
            eventBus = eventBus,
            trackingManager = trackingManager
        )
    }
}
