/*
 * Shows one control item of an appliance. The view model comes from an injected factory, or else
 * from one built with the navigation arguments. On resume, the fragment binds the next button's
 * click and title, the selected item stream and the close event. Each selected item replaces the
 * container's content with its extension view and sets the screen title. Navigation goes up on a
 * close event, when the selected item is a command grid item, or when the item turns unavailable
 * or disabled.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp

import android.widget.LinearLayout
import android.widget.Button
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
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackingIdProvider
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem
import com.telvivel.homeconnect.app.widgets.mcp.ListItem
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("ValidFragment")
class ApplianceMcpControlFragment(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    override val trackingManager: TrackingManager,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: ApplianceMcpControlViewModelFactory? = null
) : BaseFragment(), ApplianceHost, TrackingIdProvider {

    /**
     * Navigation arguments are read only when the view model factory first runs, not when the
     * fragment is constructed.
     */
    private val navArgsLazy = navArgs<ApplianceMcpControlFragmentArgs>()
    private val argsInstance
        get() = navArgsLazy.value

    /**
     * Holds the availability watch for the current item, so that loadItem can unbind it before it
     * tracks the next one.
     */
    private var itemSubscription: Subscription? = null

    /**
     * An injected factory takes precedence; otherwise the factory takes its appliance and item
     * identifiers from the navigation arguments.
     */
    private val viewModel by viewModels<ApplianceMcpControlViewModel> {
        viewModelProviderFactory ?: ApplianceMcpControlViewModelFactory(
            requireActivity(),
            resourceHelper,
            homeApplianceModelRepo,
            argsInstance.haIdentifier,
            argsInstance.mcpItemIdentifier,
            eventBus,
            trackingManager,
            featureToggleProvider
        )
    }

    // region lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the action bar menu is never
        // inflated.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_mcp_control_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_appliance_mcp_control, container, false)

    override fun onResume() {
        super.onResume()
        // Binding needs the inflated view because observeViewModel calls requireView.
        observeViewModel()
    }

    // endregion lifecycle methods

    // region implementation

    private fun navigateUp() = findNavControllerSafely()?.navigateUp()

    private fun observeViewModel() {
        requireView().findViewById<Button>(R.id.fragmentApplianceMcpControlNextButton).setOnClickListener { viewModel.onNextClicked() }
        subscriptions.trackOn(
            viewModel.nextButtonTitle(),
            { title -> requireView().findViewById<Button>(R.id.fragmentApplianceMcpControlNextButton).text = title },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // The work runs on the computation scheduler, and each emitted item reaches loadItem on
        // the main thread.
        subscriptions.trackOn(
            viewModel.selectedMcpItem(),
            ::loadItem,
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        subscriptions.bindEventOn(viewModel.closeEvent, { this.navigateUp() }, AndroidSchedulers.mainThread())
    }

    private fun loadItem(item: ListItem<*>?) {
        // The previous item's watch is dropped first, so the old item becoming disabled cannot
        // close the screen while the new item is shown.
        itemSubscription?.let { subscriptions.unbind(it) }
        // A null item leaves the current content, title and watch state as they are, apart from
        // the unbind above.
        item?.let {
            // A command grid item is not shown on this screen; selecting one navigates back
            // instead.
            if (it is CommandGridItem) {
                navigateUp()
            } else {
                requireView().findViewById<LinearLayout>(R.id.fragmentApplianceMcpControlContainer).removeAllViews()
                setTitle(it.title)
                it.extensionView?.also { ev ->
                    // the view may still be attached to a previous container
                    ev.parent?.apply {
                        getLoggerFor(this@ApplianceMcpControlFragment)
                            .warn("loadItem complexView should not have its parent set at this moment, thy to remove it manually")
                        // A view may have only one parent, and adding an attached view throws
                        // IllegalStateException. Only a ViewGroup parent can release it here.
                        if (this is ViewGroup) {
                            removeView(ev)
                        }
                    }
                    requireView().findViewById<LinearLayout>(R.id.fragmentApplianceMcpControlContainer).addView(ev)
                }
                // The stream combines isAvailable and isEnabled. Because of distinctUntilChanged,
                // the sequence true, true, false reaches the handler as true, false, so the screen
                // navigates up once.
                itemSubscription = subscriptions.trackOn(
                    RxUtils.andAllOf(it.isAvailable(), it.isEnabled()).distinctUntilChanged(),
                    { available ->
                        if (!available) {
                            navigateUp()
                        }
                    },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread()
                )
            }
        }
    }

    // endregion implementation

    // region TrackingIdProvider implementation

    override fun getIdObservable(): Observable<String?> = viewModel.observeItemSection().map { it }

    // endregion TrackingIdProvider implementation

    // region ApplianceHost implementation

    override val appliance: ApplianceInfoProvider?
        get() = viewModel.homeApplianceModel?.applianceTracking

    /**
     * The screen name is the full path of the item as built by the view model.
     */
    override val screenName: String
        get() = viewModel.buildFullItemPath()

    // endregion ApplianceHost implementation
}
