/*
 * Shows either an appliance's settings screen or its statistics screen, chosen by the isSettings
 * navigation argument. The view model supplies the content and the title. The fragment inflates a
 * layout with a settings item list and a tab bar, which it hides. On every resume it subscribes to
 * the view model's content and title streams through the base class's subscriptions. The view
 * model is created lazily on first access, so the activity and the navigation arguments must be
 * available by then. The tracking screen name and the appliance info are both derived from the
 * view model's appliance model.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.SettingsTabBar
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * The constructor takes dependencies, so the lint check against fragments without a no-argument
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
class ApplianceSettingsFragment(
    private val resourceHelper: ResourceHelper,
    private val dao: DatabaseManager,
    private val backendService: HubBackendProvider,
    private val eventBus: EventBus,
    featureToggleProvider: FeatureToggleProvider,
    userSettings: AppSettings,
    private val restClient: RestClient,
    private val moduleManager: ApplianceModuleRegistry,
    private val homeApplianceManager: HomeApplianceManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    trackingManager: TrackingManager,
    viewModelProviderFactory: ApplianceSettingsViewModelFactory? = null
) : BaseFragment(), ApplianceHost {


    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingsTabBar: SettingsTabBar
    private lateinit var settingsItemsView: SettingsItemsView

    /**
     * Supplies the appliance identifier and the settings-or-statistics flag that the default view
     * model factory needs.
     */
    private val navArgs: ApplianceSettingsFragmentArgs by navArgs()

    // Without an injected factory, one is built from the fragment's dependencies and navigation arguments
    private val applianceSettingsVM: ApplianceSettingsVM by viewModels() {
        viewModelProviderFactory ?: ApplianceSettingsViewModelFactory(
            requireActivity().application,
            resourceHelper,
            dao,
            backendService,
            eventBus,
            featureToggleProvider,
            userSettings,
            restClient,
            moduleManager,
            homeApplianceManager,
            homeApplianceDiscovery,
            homeApplianceModelRepo,
            this.trackingManager,
            navArgs.haIdentifier,
            navArgs.isSettings)
    }

    /**
     * Null while the view model has no appliance model.
     */
    override val appliance: ApplianceInfoProvider? get() = applianceSettingsVM.getApplianceModel()?.applianceTracking

    /**
     * For example, an appliance type of Oven in statistics mode gives
     * "Appliances.Oven.Statistics". Without an appliance model the name is an empty string.
     */
    override val screenName: String
        get() = applianceSettingsVM.getApplianceModel()?.let {
            val name = if (applianceSettingsVM.isSettings()) "Settings" else "Statistics"
            "Appliances.${it.applianceInformation.type()}.${name}"
        } ?: ""

    override fun hasBackNavigation(): Boolean = false



    /**
     * This overrides the base class property with the constructor argument. The view model factory
     * reads this property through this.trackingManager, not through the constructor parameter.
     */
    override val trackingManager: TrackingManager = trackingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the action bar menu is never
        // inflated.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_settings_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_appliance_settings, container, false)
        settingsItemsView = view.findViewById(R.id.fragment_appliances_settings_settingsitems)
        settingsTabBar = view.findViewById(R.id.fragment_appliances_settings_tabbar)
        // Nothing in this fragment makes the tab bar visible again.
        settingsTabBar.visibility = View.GONE
        return view
    }

    override fun onResume() {
        super.onResume()
        // Bindings are set up on each resume, after onCreateView has assigned both views.
        initBindings()
    }

    private fun initBindings() {
        with(subscriptions) {
            // Both subscribing and observing happen on the computation scheduler, so the content
            // view model is handed to settingsItemsView off the main thread.
            trackOn(applianceSettingsVM.getSettingsContentViewModel(),
                    Action1 { settingsItemsView.setSettingsItemsViewViewModel(it) },
                    Schedulers.computation(),
                    Schedulers.computation())
            // The title is observed on the main thread because setTitle changes the UI.
            trackOn(applianceSettingsVM.getTitleObservable(),
                Action1 { setTitle(it) },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )
        }
    }

}
