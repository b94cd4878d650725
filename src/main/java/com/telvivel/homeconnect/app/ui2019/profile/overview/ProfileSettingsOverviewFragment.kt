/*
 * Shows the profile settings screen: a list of setting items and a login/registration panel that
 * appears only while the view model offers login actions. The view model is built lazily from the
 * injected services unless a factory is passed in. onCreate makes the list adapter with
 * navigateForItem as its tap callback, onViewCreated attaches it to the RecyclerView, and
 * onDestroyView detaches it again. onResume subscribes to two view-model streams, working on the
 * computation scheduler and delivering on the main thread, and onPause unbinds them. Item taps
 * either log out, open the personal data web page, or move to the profile settings destination
 * keyed by the item type.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.datastore.PreferenceStore
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.logging.TimberConfigurator
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.DefaultHomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.hasUsername
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import androidx.recyclerview.widget.RecyclerView

/**
 * Every service arrives through the constructor rather than an arguments bundle, so this fragment
 * has no no-argument constructor; the lint check for that is suppressed here.
 */
@SuppressLint("ValidFragment")
class ProfileSettingsOverviewFragment(
    private val resourceHelper: ResourceHelper,
    private val dao: DatabaseManager,
    private val timberConfigurator: TimberConfigurator,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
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
    private val secureKeyValueStore: SecureKeyValueStore,
    private val keyValueStore: PreferenceStore,
    private val userSettings: AppSettings,
    private val homeApplianceModelRepo: DefaultHomeApplianceModelRepo,
    viewModelProviderFactory: ProfileSettingsOverviewVMFactory? = null
) : BaseFragment(), TrackedScreen {
    /**
     * These getters look the view up on every access through requireView, so they work only
     * between onCreateView and onDestroyView and throw IllegalStateException outside that window.
     */
    private val login_registration_view: View get() = requireView().findViewById(R.id.login_registration_view)
    private val buttonLogin: View get() = requireView().findViewById(R.id.buttonLogin)
    private val buttonRegistration: View get() = requireView().findViewById(R.id.buttonRegistration)
    private val listSettingItems: RecyclerView get() = requireView().findViewById(R.id.listSettingItems)

    /**
     * The factory lambda runs only when the view model is first created. A factory passed to the
     * constructor takes precedence; otherwise one is built from the application and the injected
     * services, which needs the fragment to be attached to its activity.
     */
    private val viewModel: ProfileSettingsOverviewVM by viewModels {
        viewModelProviderFactory ?: ProfileSettingsOverviewVMFactory(
            requireActivity().application,
            timberConfigurator, resourceHelper,
            dao, eventBus, featureToggleProvider, account, hubManager,
            localization, fileManager, backendService, moduleManager, permissionHandler,
            trackingManager, remoteNotificationManager, actionManager, restClient, secureKeyValueStore, keyValueStore,
            userSettings, homeApplianceModelRepo
        )
    }

    /**
     * Assigned in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var profileSettingsListAdapter: SettingItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called and the action bar menu never
        // appears.
        setHasOptionsMenu(true)
        // The adapter is created once per fragment instance, so it outlives any single view;
        // onDestroyView detaches it for that reason.
        profileSettingsListAdapter = SettingItemAdapter(::navigateForItem)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_settings_overview_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_settings, container, false)
    }

    override fun onPause() {
        // Subscriptions made in onResume are released here before super, so a paused screen gets
        // no updates and each resume starts from a single set of bindings rather than stacking a
        // new pair on top.
        subscriptions.unbindAll()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // distinctUntilChanged drops an emission equal to the previous list, so the adapter is not
        // handed the same items twice in a row.
        subscriptions.trackOn(
            viewModel.settingItemsObservable().distinctUntilChanged(),
            Action1<List<ProfileSettingsOverviewItemModel>> {
                profileSettingsListAdapter.submitList(it)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // A null value hides the panel and a non-null one shows it. The click listeners ask the
        // same actions object for a fresh action on every click.
        subscriptions.trackOn(
            viewModel.loginRegistrationViewModel(),
            Action1<ProfileOverviewActions?> { loginRegistrationActions ->
                loginRegistrationActions?.let {
                    login_registration_view.visibility = View.VISIBLE

                    buttonLogin.setOnClickListener {
                        loginRegistrationActions.createLoginAction().call()
                    }

                    buttonRegistration.setOnClickListener {
                        // createRegisterAction can return null, and then a registration click does
                        // nothing.
                        loginRegistrationActions.createRegisterAction()?.call()
                    }
                } ?: run {
                    login_registration_view?.visibility = View.GONE
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listSettingItems.run {
            layoutManager = object : LinearLayoutManager(context) {
                // Overrides supportsPredictiveItemAnimations on the layout manager to always return true; leave this override in
                // place when changing the list setup.
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return true
                }
            }
            // Pairs with the layout manager above, which reports support for predictive item
            // animations.
            itemAnimator = DefaultItemAnimator()
            adapter = profileSettingsListAdapter
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter lets the RecyclerView drop its link to the adapter, because the
        // adapter lives as long as the fragment while the view does not.
        listSettingItems.adapter = null
        super.onDestroyView()
    }


    /**
     * The same name is reported to tracking in navigateToProfile just before navigation.
     */
    override val screenName: String get() {
        return "Profile"
    }

    private fun navigateForItem(settingsOverviewItemModel: ProfileSettingsOverviewItemModel) {

        // Only LOG_OUT_BUTTON and PERSONAL_DATA have their own handling; every other type goes to
        // the generic profile settings destination.
        when (settingsOverviewItemModel.type) {
            ProfileSettingsType.LOG_OUT_BUTTON ->
                viewModel.loginRegistrationActions().call()
            ProfileSettingsType.PERSONAL_DATA -> {
                // The account's username decides the route: with one, the backend's personal data
                // page opens in the internal web view; without one, this item goes through the
                // same navigation as the other types.
                if (account.get().hasUsername()) {
                    // Personal data is shown as a web page of the selected backend
                    val restAddress = hubManager.backend.restAddress
                    // The fixed path is appended straight after the backend's restAddress, joined
                    // by a single slash.
                    val url = "$restAddress/registration/client/personalData/"
                    NavHostFragment
                        .findNavController(this)
                        .navigateSafe(
                            HomeNavDirections.toInternalWebView(
                                true,
                                true,
                                url,
                                false
                            )
                        )
                } else {
                    navigateToProfile(settingsOverviewItemModel)
                }
            }
            else -> {
                navigateToProfile(settingsOverviewItemModel)
            }
        }
    }

    private fun navigateToProfile(settingsOverviewItemModel: ProfileSettingsOverviewItemModel) {
        // The destination receives the type as its ordinal number, so reordering
        // ProfileSettingsType changes the numbers sent; for example, the third constant is sent as
        // 2.
        val directions = ProfileSettingsOverviewDirections.toProfileSettingsAction(
            settingsOverviewItemModel.type.ordinal
        )
        // The "Profile" state is tracked before navigating, once for each item that reaches this
        // method.
        trackingManager.trackStateByName(screenName)
        NavHostFragment
            .findNavController(this)
            .navigateSafe(directions)
    }

}
