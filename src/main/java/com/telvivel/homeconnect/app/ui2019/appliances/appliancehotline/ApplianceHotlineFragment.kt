/*
 * Shows the customer service screen for one appliance, with a hotline contact view and a remote
 * diagnostics contact view. The view model is built lazily from the haIdentifier navigation
 * argument, unless a factory was passed in. Views are bound on each resume. A subscription to
 * remote diagnostics availability switches the layout's dividers, and tracking reads the screen
 * name and appliance from the view model's applianceModel.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.appliancehotline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.HotlineContactView
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

class ApplianceHotlineFragment(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    moduleManager: ApplianceModuleRegistry,
    actionManager: NotificationActionRouter,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: ApplianceHotlineViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    private val navArgs: ApplianceHotlineFragmentArgs by navArgs()

    /**
     * Created on first access. An injected factory wins; otherwise the default factory reads
     * navArgs.haIdentifier at that moment, so the fragment arguments must already hold it.
     */
    private val viewModel: ApplianceHotlineViewModel by viewModels {
        viewModelProviderFactory ?: ApplianceHotlineViewModelFactory(
            requireActivity().application, resourceHelper, eventBus, moduleManager, actionManager, trackingManager, navArgs.haIdentifier)
    }

    override val appliance: ApplianceInfoProvider?
        get() = viewModel.applianceModel?.applianceTracking

    /**
     * Empty when applianceModel is null; if type() returns "Oven" the result is
     * "Appliances.Oven.CustomerService".
     */
    override val screenName: String
        get() = viewModel.applianceModel?.let { "Appliances.${it.applianceInformation.type()}.CustomerService" } ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called, so the action bar menu would not be
        // inflated.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliance_hotline_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_appliance_hotline, container, false)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the view state is reassigned and another availability
        // subscription is handed to subscriptions each time the screen comes back.
        bindViewModels()
    }

    private fun bindViewModels() {
        requireView().findViewById<HotlineContactView>(R.id.hotlineContactView).viewModel = viewModel.hotlineViewState
        requireView().findViewById<HotlineContactView>(R.id.remoteDiagnosticsContactView).viewModel = viewModel.remoteDiagnosticsViewState
        // Passes a computation scheduler and the main-thread scheduler along with the observable;
        // the callback touches views, so it must reach the view on the main thread while the view
        // exists. True shows middle dividers and false hides them.
        subscriptions.trackOn(viewModel.isRemoteDiagnosticsAvailable,
            Action1<Boolean> { isAvailable ->
                requireView().findViewById<LinearLayout>(R.id.fragmentApplianceHotlineLayout).showDividers =
                    if (isAvailable) LinearLayout.SHOW_DIVIDER_MIDDLE else LinearLayout.SHOW_DIVIDER_NONE
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread())
    }
}
