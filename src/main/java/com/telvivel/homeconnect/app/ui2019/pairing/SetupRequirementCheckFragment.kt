/*
 * Shows the pairing step that checks whether setup requirements are met, then moves to the next
 * pairing screen based on the step the view model reports. The view model comes from the injected
 * factory or, when none was given, from a factory built with the constructor's services and the
 * vib and pseudoVib navigation arguments. Checks run only while the fragment is resumed. onResume
 * binds three view-model streams (action button visibility, error flag and error details) to the
 * layout and then restarts the checks. onPause stops them. The action button opens the device's
 * Wi-Fi settings.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView
import android.widget.TextView
import com.telvivel.homeconnect.app.widgets.StepProcess

@Deprecated(
    message = "")
class SetupRequirementCheckFragment constructor(private val resourceHelper: ResourceHelper, private val userSettings: AppSettings, private val restClient: RestClient, override val trackingManager: TrackingManager, private val homeApplianceDiscovery: HomeApplianceDiscovery, private val account: Account?, viewModelProviderFactory: RequirementCheckViewModelFactory? = null) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, TrackedScreen {
    /**
     * Each accessor calls requireView on every read, so it throws if read before onCreateView or
     * after the view is destroyed. They are read only from callbacks that run while the view
     * exists.
     */
    private val step_process_modal_view_action_button: View get() = requireView().findViewById(R.id.step_process_modal_view_action_button)
    private val step_process_modal_view_error_solution_view: ErrorSolutionView get() = requireView().findViewById(R.id.step_process_modal_view_error_solution_view)
    private val step_process_modal_view_headline: TextView get() = requireView().findViewById(R.id.step_process_modal_view_headline)
    private val step_process_modal_view_step_process: StepProcess get() = requireView().findViewById(R.id.step_process_modal_view_step_process)

    private val navArgs by navArgs<SetupRequirementCheckFragmentArgs>()

    /**
     * The factory lambda runs on first access to viewModel, so navArgs must already be available
     * then. The injected factory, if present, wins over the default one.
     */
    private val viewModel : RequirementCheckViewModel by viewModels {
        viewModelProviderFactory
                ?: RequirementCheckViewModelFactory(requireActivity().application, resourceHelper, userSettings, restClient, homeApplianceDiscovery, account, trackingManager, navArgs.vib, navArgs.pseudoVib)
    }

    /**
     * A null or unlisted step is ignored. Nothing happens either when no navigation controller is
     * found. EXIT_PAIRING pops back to and including pairingNavGraph, which leaves the whole
     * pairing flow.
     */
    override fun onStepChanged(step: PairingSteps?) {
        findNavControllerSafely()?.run {
            when (step) {
                PairingSteps.APPLIANCES_LIST -> navigateSafe(PairingDirections2.toAppliancesListAction(navArgs.vib, navArgs.pseudoVib, viewModel.getInstructions()))
                PairingSteps.BRANCHING_MANUAL -> navigateSafe(PairingDirections2.toBranchingManualAction)
                PairingSteps.EXIT_PAIRING -> popBackStack(R.id.pairingNavGraph, true)
                else -> {}
            }
        }
    }

    /**
     * Exposes the same view model instance as the source of step events.
     */
    override val stepEvents: RequirementCheckViewModel
        get() = viewModel

    override val screenName: String
        get() = "Setup.RequirementsCheck"

    /**
     * Always false for this screen.
     */
    override fun shouldShowNavigation(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setup_requirement_check, container, false)
    }

    /**
     * Checks are stopped before the base pause handling runs, so they don't keep going while the
     * screen is in the background.
     */
    override fun onPause() {
        viewModel.stopChecks()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each stream is passed a computation scheduler and the main-thread scheduler, so its view
        // updates run on the UI thread. A true value shows the button; a false value removes it
        // from the layout (GONE).
        subscriptions.trackOn(viewModel.observeActionButtonVisibility(), Action1<Boolean> { v -> step_process_modal_view_action_button.visibility = if (v) View.VISIBLE else View.GONE }, Schedulers.computation(), AndroidSchedulers.mainThread())
        subscriptions.trackOn(viewModel.observeErrorOccurred(), Action1<Boolean> { v -> step_process_modal_view_error_solution_view.visibility = if (v) View.VISIBLE else View.GONE }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // A null error model is skipped, so the widget keeps the last model it was given.
        subscriptions.trackOn(viewModel.observeErrorViewModel(), Action1<ErrorSolutionViewModel?> { it?.run { step_process_modal_view_error_solution_view.setViewModel(this) } }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // The checks are restarted only after the subscriptions exist, so their results reach the
        // views.
        viewModel.retryChecks()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        step_process_modal_view_headline.setText(R.string.setup_requirement_check_headline)
        // Binds the step widget to the view model's process model.
        step_process_modal_view_step_process.apply { viewModelProperty.set(viewModel.getProcessViewModel()) }
        step_process_modal_view_action_button.setOnClickListener {
            // Context is null when the fragment is detached, and the tap then does nothing.
            val context: Context? = context
            if (context != null) {
                val intent: Intent = DeviceNetworkUtils.wifiSettingsIntent()
                context.startActivity(intent)
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
