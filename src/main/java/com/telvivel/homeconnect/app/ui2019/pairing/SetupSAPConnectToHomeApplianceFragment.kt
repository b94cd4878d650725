/*
 * Hosts the pairing step that connects the phone to an appliance's own hotspot connection and
 * moves on once that step reports a result. When the view is created it binds the step-progress
 * widget and restarts the connection. When the view is destroyed it stops the connection. While
 * the fragment is resumed it shows or hides an error panel from the view model's error stream.
 * Step changes from the view model either navigate on to network credentials input or pop back
 * through the navigation back stack. Busy state and back-press handling both read the view model's
 * can-go-back flag.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView
import com.telvivel.homeconnect.app.widgets.StepProcess
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

@Deprecated("")
class SetupSAPConnectToHomeApplianceFragment(resourceHelper: ResourceHelper, userSettings: AppSettings, trackingManager: TrackingManager, homeApplianceDiscovery: HomeApplianceDiscovery, homeApplianceManager: HomeApplianceManager, eventBus: EventBus, viewModelProviderFactory: SetupSapConnectViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost, BackPressHandler {

    private val navArgs by navArgs<SetupSAPConnectToHomeApplianceFragmentArgs>()
    /**
     * Built lazily on first access from the injected factory, or from a default factory that reads
     * navArgs.vib, so the fallback needs an attached activity and valid navigation arguments.
     */
    private val stepBaseViewModel: SetupSAPConnectToHomeApplianceViewModel by viewModels{
        viewModelProviderFactory ?: SetupSapConnectViewModelFactory(requireActivity().application, resourceHelper, userSettings, trackingManager, homeApplianceDiscovery, homeApplianceManager, eventBus, navArgs.vib)
    }

    override val appliance: ApplianceInfoProvider get() = applianceModelSource

    override val trackingManager: TrackingManager = trackingManager

    override val screenName: String get() {
        return "Setup.SAPConnectToHotspot"
    }

    override val stepEvents: SetupSAPConnectToHomeApplianceViewModel get() {
        return stepBaseViewModel
    }

    override val busyState: Observable<Boolean> get() {
        // Busy is the inverse of can-go-back, with repeated values dropped first; for example,
        // can-go-back false gives busy true.
        return stepBaseViewModel.canGoBackProperty().observe().distinctUntilChanged().not()
    }

    /**
     * When no navigation controller is found, every step is ignored, as are steps other than the
     * three handled below.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {

        findNavControllerSafely()?.let {
            val discoveryResult = stepBaseViewModel.getDiscoveryResult()

            // Credentials input is reached only once a discovery result exists; a null result
            // leaves the user on this screen.
            if (nextStep == PairingSteps.NETWORK_CREDENTIALS_INPUT && discoveryResult != null) {
                // Forwards the discovery result, a false flag and the previously connected SSID
                // received in this fragment's own arguments.
                it.navigateSafe(SetupSAPConnectToHomeApplianceFragmentDirections.action(discoveryResult, false, navArgs.previousConnectedSSID))
            } else if (nextStep == PairingSteps.SAP_CHANGE_NETWORK) {
                it.popBackStack()
            }  else if (nextStep == PairingSteps.SAP_CONNECTION_METHOD) {
                // fall back to a single pop when the connection method screen is not on the back stack
                if (!it.popBackStack(R.id.setupConnectionMethodFragment, false)) {
                    it.popBackStack()
                }
            }
        }
    }

    override fun onBackPressed() {
        // A null or false can-go-back value makes the press do nothing.
        if (stepBaseViewModel.canGoBackProperty().get() == true) {
            // The connection is shut down before navigating, whichever branch is taken below.
            stepBaseViewModel.shutdownConnection()
            findNavControllerSafely()?.let {
                if (stepBaseViewModel.isSapConnected()) {
                    // The pop is inclusive, so the change-network screen is removed along with
                    // everything above it.
                    it.popBackStack(R.id.setupSAPChangeNetworkFragment, true)
                } else {
                    it.popBackStack()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setup_sap_connect_to_home_appliance, container, false)
    }

    override fun shouldShowNavigation() = false

    override fun onDestroyView() {
        // Stopping here pairs with the restart in onViewCreated, so each view lifetime holds at
        // most one running connection attempt from this fragment.
        stepBaseViewModel.stopSapConnection()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Work is scheduled on the computation scheduler and delivered on the main thread, where
        // the error panel is updated. A null model hides the panel, and a non-null one shows it
        // and binds the model.
        subscriptions.trackOn(stepBaseViewModel.getErrorStepObservable(), Action1 { errorModel: ItemDetailsViewModel? ->
            if (errorModel != null) {
                requireView().findViewById<ErrorSolutionView>(R.id.setupSapConnectToHomeApplianceErrorSolutionView).visibility = View.VISIBLE
                requireView().findViewById<ErrorSolutionView>(R.id.setupSapConnectToHomeApplianceErrorSolutionView).viewModel = errorModel
            } else {
                requireView().findViewById<ErrorSolutionView>(R.id.setupSapConnectToHomeApplianceErrorSolutionView).visibility = View.GONE
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress widget is bound before the connection restarts, so it is already attached
        // when progress begins.
        requireView().findViewById<StepProcess>(R.id.setupSapConnectToHomeApplianceStepProcess).viewModelProperty.set(stepBaseViewModel.getStepProcessViewModel())
        stepBaseViewModel.restartSapConnection()
    }

    /**
     * Tracking info is read from the view model on each getInfo call rather than cached.
     */
    private val applianceModelSource = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> {
            return stepBaseViewModel.getTrackingProperties()
        }
    }
}
