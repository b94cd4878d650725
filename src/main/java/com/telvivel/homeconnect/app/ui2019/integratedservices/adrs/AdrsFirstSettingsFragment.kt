/*
 * Shows the first-settings screen for ADRS on one appliance. It inflates a layout and binds the
 * view model's setting items to a list view each time the screen resumes. When the button is
 * tapped, it asks the view model to check and trigger an ADRS order, then leaves the screen. The
 * view model comes from the injected factory if one was given. Otherwise it is built from the
 * constructor dependencies plus the appliance identifier from the navigation arguments. Screen
 * name and tracked appliance are read from that view model.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView
import org.greenrobot.eventbus.EventBus

class AdrsFirstSettingsFragment(
    private val moduleManager: ApplianceModuleRegistry,
    private val restClient: RestClient,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    override val trackingManager: TrackingManager,
    private val viewModelProviderFactory: AdrsFirstSettingsViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    private val args: AdrsConnectAccountFragmentArgs by navArgs()

    /**
     * Lazy: the factory lambda runs on first access only, and it reads the activity and navigation
     * arguments, so that access must come after the fragment is attached.
     */
    private val viewModel: AdrsFirstSettingsViewModel by viewModels {
        viewModelProviderFactory ?: AdrsFirstSettingsViewModelFactory(
            requireActivity().application,
            resourceHelper,
            restClient,
            eventBus,
            moduleManager,
            args.haIdentifier
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = R.layout.fragment_adrs_first_settings
        return inflater.inflate(layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Binding here rather than once in onViewCreated hands the list the view model's current
        // settingItems every time the screen returns to the foreground.
        bindSettingsItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nextBtn = requireView().findViewById<AppCompatButton>(R.id.adrs_first_settings_button)
        // The button lookup may yield null; in that case no listener is set and the button does
        // nothing.
        nextBtn?.setOnClickListener {
            // The order check runs before leaving, while the view model is still reachable; if no
            // nav controller is found, the screen stays open after the check.
            viewModel.checkAndTriggerAdrsOrder()
            findNavControllerSafely()?.popBackStack()
        }
    }

    private fun bindSettingsItems() {
        val settingsListView = requireView().findViewById<SettingsItemsView>(R.id.adrs_first_settings_items)
        // requireView throws without a view, but onResume follows onViewCreated, so the view
        // exists here.
        settingsListView.setSettingsItemsViewViewModel(viewModel.settingItems)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getEventBus(): EventBus = eventBus


    /**
     * With haName "Oven" this yields "Profile.IntegratedServices.Oven.ADRS.FirstSettings"; a null
     * haName gives an empty string.
     */
    override val screenName: String get() = viewModel.haName?.run { "Profile.IntegratedServices.$this.ADRS.FirstSettings" } ?: ""

    override val appliance: ApplianceInfoProvider? get() {
        return viewModel.applianceTracking
    }
}
