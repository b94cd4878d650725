/*
 * Shows an appliance's button overview, with a description text, an illustration and a list of
 * slots, each delivered as a stream by the view model and pushed into its view. The view model is
 * created lazily, from an injected factory when given, otherwise from one built with the
 * constructor dependencies and the identifier from the navigation arguments. When the view model
 * reports the configuration step, the fragment navigates there with the selected slot key and that
 * identifier, then resets the step. The screen name and appliance info are also read from the view
 * model.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView
import com.telvivel.homeconnect.android.release.na.R
import android.widget.ImageView
import android.widget.TextView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyButtonOverviewFragment(
    account: Account?,
    private val moduleManager: ApplianceModuleRegistry,
    restClient: RestClient,
    resourceHelper: ResourceHelper,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: MyButtonOverviewViewModelFactory? = null
) : BaseFragment(), StepHost<MyButtonNavigationSteps>, ApplianceHost {

    /**
     * Read lazily from the fragment's arguments; the identifier feeds both the fallback factory
     * and the navigation to configuration.
     */
    private val navArgsLazy: MyButtonOverviewFragmentArgs by navArgs()

    // Without an injected factory, one is built from this fragment's dependencies
    private val viewModelLazy: MyButtonOverviewViewModel by viewModels {
        // requireActivity throws if the fragment is not attached, so this fallback path needs the
        // view model to be first accessed after attachment.
        viewModelProviderFactory ?: MyButtonOverviewViewModelFactory(requireActivity().application,account, moduleManager,resourceHelper, restClient, trackingManager, navArgsLazy.haIdentifier)
    }

    override fun onStepChanged(nextStep: MyButtonNavigationSteps?) {
        findNavControllerSafely()?.run {
            // A null step leaves without navigating, and steps other than configuration are
            // ignored.
            when (nextStep ?: return) {
               MyButtonNavigationSteps.MYBUTTON_CONFIGURATION -> {
                   this.navigateSafe(MyButtonOverviewDirections.actionToMyButtonConfiguration(stepEvents.selectedSlotKey,navArgsLazy.haIdentifier))
                   // Clearing the step after navigating means the same pending step is not acted
                   // on again.
                   stepEvents.resetNavigationStep()
               }
               else -> {}
            }
        }
    }

    override val appliance: ApplianceInfoProvider?
        get() = stepEvents.applianceFeatures


    override val screenName: String
        get() {
            val model = stepEvents.homeApplianceModel
            // Before the model is available the name is the empty string; for an appliance type
            // such as Oven it becomes "Appliances.Oven.MyButtonOverview".
            return model?.let { "Appliances.${it.applianceInformation.type()}.MyButtonOverview" } ?: ""
        }

    /**
     * stepEvents is the lazily created view model, so the first access here triggers its creation.
     */
    override val stepEvents: MyButtonOverviewViewModel
        get() = viewModelLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.telvivel.homeconnect.android.release.na.R.layout.fragment_my_button_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscriptions start only once the view exists, because every callback looks up its
        // target with requireView.
        observeViewModel()
    }

    private  fun observeViewModel() {
        // Each stream is subscribed on the computation scheduler and observed on the main thread,
        // so all view updates run on the UI thread.
        subscriptions.trackOn(
            stepEvents.getFavoriteDescription(),
            { it ->
                requireView().findViewById<TextView>(R.id.myButtonDescription).text =
                    it
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            stepEvents.getIllustration(),
            { it ->
                requireView().findViewById<ImageView>(R.id.illustration_hob).setImageDrawable(
                    it
                )
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // The slot list arrives as a prepared view model for the settings list widget rather than
        // as raw items.
        subscriptions.trackOn(
            stepEvents.createSlotListView(),
            { it ->
                requireView().findViewById<SettingsItemsView>(R.id.settingItemsView).setSettingsItemsViewViewModel(
                    it
                )
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

    }
}
