/*
 * A profile settings detail page whose content is chosen by its navigation arguments: a
 * settings-type index and an appliance identifier. Its view model comes from an injected factory,
 * or from a factory built out of the constructor's dependencies. Each time the page resumes, it
 * subscribes to the view model's title, appliance-action, hint-data and hidden-state streams, and
 * gives the content view model to the settings list. The hidden-state stream switches between the
 * settings list and an error hint view. The app-bar action opens the notification center or
 * returns to it.
 */
package com.telvivel.homeconnect.app.ui2019.profile.details

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.datastore.PreferenceStore
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.logging.TimberConfigurator
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Dependencies arrive through the constructor instead of a no-argument one, which the
 * ValidFragment lint check would report; several of them are only passed on to the view model
 * factory.
 */
@SuppressLint("ValidFragment")
class ProfileDetailSettingsFragment(
    private val resourceHelper: ResourceHelper,
    private val dao: DatabaseManager,
    private val eventBus: EventBus,
    private val timberConfigurator: TimberConfigurator,
    featureToggleProvider: FeatureToggleProvider,
    private val account: BaseProperty<Account>,
    private val hubManager: HubManager,
    private val localization: Localization,
    private val fileManager: FileManager,
    private val backendService: HubBackendProvider,
    private val moduleManager: ApplianceModuleRegistry,
    private val permissionHandler: PermissionManager,
    override val trackingManager: TrackingManager,
    private val remoteNotificationManager: RemoteNotificationManager,
    private val actionManager: NotificationActionRouter,
    private val restClient: RestClient,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    secureKeyValueStore: SecureKeyValueStore,
    keyValueStore: PreferenceStore,
    userSettings: AppSettings,
    viewModelProviderFactory: DetailsViewModelFactory? = null
) : BaseFragment(), TrackedScreen {

    /**
     * Null until onCreateView finds it, and bindViewModel's safe call skips the content binding
     * while it is null.
     */
    private var settingsItemsView: SettingsItemsView? = null

    /**
     * The settings type is stored in the nav args as an Int ordinal, so index 0 gives the first
     * ProfileSettingsType and a screen name of "Profile." plus its pageName; an index outside the
     * enum throws.
     */
    override val screenName: String
        get() = "Profile." + ProfileSettingsType.values()[navArgs.profileSettingsType].pageName

    // Without an injected factory, one is built from the fragment's own dependencies
    private val viewModel: ProfileDetailSettingsViewModel by viewModels {
        // The lambda runs only on the first read of viewModel, which happens in bindViewModel
        // after onResume, so requireActivity() has an activity by then; viewModels keeps the
        // instance for later resumes.
        viewModelProviderFactory ?: DetailsViewModelFactory(
            requireActivity().application,
            timberConfigurator,
            resourceHelper,
            dao,
            eventBus,
            featureToggleProvider,
            account,
            hubManager,
            localization,
            fileManager,
            backendService,
            moduleManager,
            permissionHandler,
            trackingManager,
            remoteNotificationManager,
            actionManager,
            restClient,
            secureKeyValueStore,
            keyValueStore,
            userSettings,
            ProfileSettingsType.values()[navArgs.profileSettingsType],
            navArgs.haIdentifier,
            homeApplianceModelRepo
        )
    }

    /**
     * navArgs() reads the arguments lazily on access, so declaring it after the viewModel delegate
     * that uses it is fine.
     */
    private val navArgs: ProfileDetailSettingsFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated before the super call, so this fragment's items are added before
        // any the base class adds.
        inflater.inflate(R.menu.profile_settings_details_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_profile_detail_settings, container, false).also {
            // The cast throws if the layout's list view is not a SettingsItemsView.
            settingsItemsView = it.findViewById<View>(R.id.profile_detailed_settings_list_view) as SettingsItemsView
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the notification center action is handled here, and every other item goes to the
        // base class.
        return if (item.itemId == R.id.notificationCenterAppBarAction) {
            findNavControllerSafely()?.let { navController ->
                if (navArgs.cameFromNotificationCenter) {
                    navController.navigateUp()
                } else {
                    navController.navigateSafe(
                        HomeNavDirections.toNotificationCenter(ProfileSettingsType.values()[navArgs.profileSettingsType] == ProfileSettingsType.NOTIFICATION)
                    )
                }
            }
            // The item counts as handled even when no nav controller was found and nothing
            // happened.
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Binding happens on every resume, so each return to the page subscribes again through
        // subscriptions and hands over the content view model again.
        bindViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isModalMode(): Boolean {
        return true
    }

    private fun setOverlayVisible(isErrorOverlayVisible: Boolean) {
        // True hides the settings scroll view and shows the error hint; false does the reverse, so
        // only one of the two is visible at a time. requireView() throws if no view exists.
        if (isErrorOverlayVisible) {
            requireView().findViewById<ScrollView>(R.id.profile_detailed_settings_scroll_view).visibility = View.GONE
            requireView().findViewById<ActivityHintView>(R.id.profile_detailed_settings_error_hint_view).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ScrollView>(R.id.profile_detailed_settings_scroll_view).visibility = View.VISIBLE
            requireView().findViewById<ActivityHintView>(R.id.profile_detailed_settings_error_hint_view).visibility = View.GONE
        }
    }


    private fun bindViewModel() {
        // Each stream is subscribed on the computation scheduler and observed on the main thread,
        // because every handler changes views.
        subscriptions.trackOn(
            viewModel.titleObservable,
            Action1<String> { title -> setTitle(title) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // Any emission from applianceActions navigates up, whatever value it carries.
        subscriptions.trackOn(
            viewModel.applianceActions,
            Action1 {
                findNavControllerSafely()?.navigateUp()
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // Hint data may be null, and it is passed unchanged to the hint view.
        subscriptions.trackOn(
            viewModel.hintView,
            Action1<ActivityHintData?> {
                showErrorOverlay(it)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // A true value from hiddenState shows the error overlay and hides the settings list.
        subscriptions.trackOn(
            viewModel.hiddenState,
            Action1<Boolean> { isVisible ->
                 setOverlayVisible(isVisible)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // The list gets its content view model only after the subscriptions are set up.
        settingsItemsView?.setSettingsItemsViewViewModel(viewModel.getContentViewModel())
    }

    private fun showErrorOverlay(errorOverlayData: ActivityHintData?) {
        // Both hint buttons are hidden on every update before the new data is applied, so the
        // overlay never offers an action.
        requireView().findViewById<ActivityHintView>(R.id.profile_detailed_settings_error_hint_view).setMainButtonVisibility(false)
        requireView().findViewById<ActivityHintView>(R.id.profile_detailed_settings_error_hint_view).setCloseButtonVisible(false)
        requireView().findViewById<ActivityHintView>(R.id.profile_detailed_settings_error_hint_view).setData(errorOverlayData)
    }
}
