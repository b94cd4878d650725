/*
 * Runs the screen where the user enters an E-number during pairing. The fragment wires the text
 * field and buttons to an ENumberPairingViewModel and draws the view model's streams onto views:
 * continue enabled, field error, progress, error message and error panel. The same view model is
 * the step source for this StepHost, and onStepChanged turns each step into a navigation action.
 * Before some of those actions it stops the CommunicationProxy scan or destroys its Bluetooth
 * client. Click handlers are set once per view in onViewCreated, while device search and observer
 * setup run again on every onResume.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id as AppIds
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.PairingSteps.*
import com.telvivel.homeconnect.app.ui2019.pairing.utils.initializeAndSearchForDevices
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditText
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

class SetupENumberFragment(
    override val trackingManager: TrackingManager,
    private val restClient: RestClient,
    private val resourceHelper: ResourceHelper,
    private val viewModelProviderFactory: SetupNetworkViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, TrackedScreen {

    /**
     * Created lazily on first access. An injected factory is used when one is given; otherwise a
     * SetupNetworkViewModelFactory is built from the activity's application and the constructor
     * dependencies. Because of requireActivity, first access must happen while the fragment is
     * attached.
     */
    private val viewModel: ENumberPairingViewModel by viewModels {
        viewModelProviderFactory ?: SetupNetworkViewModelFactory(
            requireActivity().application, restClient, resourceHelper, trackingManager
        )
    }

    /**
     * Returns the same view model instance, so the steps it emits are the ones handled by
     * onStepChanged.
     */
    override val stepEvents get() = stepBaseViewModel
    private val stepBaseViewModel: ENumberPairingViewModel
        get() = viewModel

    /**
     * Name this screen reports through TrackedScreen.
     */
    override val screenName: String = "Setup.ENumber"

    /**
     * Together with isFullScreen, this makes the screen take the full window with no navigation
     * shown.
     */
    override fun shouldShowNavigation() = false
    override val isFullScreen = true

    /**
     * Nothing happens when no NavController is found. A null step, or any step not listed here
     * (for example E_NUMBER itself), falls into the empty else.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let { navController ->
            when (nextStep) {
                BT_CONNECT_TO_APPLIANCE -> {
                    // Stops the proxy's device scan before leaving for the Bluetooth connect
                    // screen.
                    CommunicationProxy.getInstance().stopScanning()
                    navController.navigateSafe(
                        PairingFragmentDirections.Actions.toBTConnectToAppliance(
                            viewModel.vib
                        )
                    )
                }
                LOCATION_PERMISSION -> {
                    // Passes the view model's vib, a null, the steps BT_CONNECT_TO_APPLIANCE and
                    // E_NUMBER, a true flag and the current pairingProgress. The Bluetooth branch
                    // below uses the same shape without the flag.
                    navController.navigateSafe(
                        PairingFragmentDirections.Actions.toLocationPermission(
                            viewModel.vib,
                            null,
                            BT_CONNECT_TO_APPLIANCE,
                            E_NUMBER,
                            true,
                            pairingProgress = pairingProgress
                        )
                    )
                }
                BLUETOOTH_TURN_ON -> {
                    navController.navigateSafe(
                        PairingFragmentDirections.Actions.toBluetoothTurnOn(
                            viewModel.vib,
                            null,
                            BT_CONNECT_TO_APPLIANCE,
                            E_NUMBER,
                            pairingProgress = pairingProgress
                        )
                    )
                }
                SAP_CONNECTION_METHOD -> {
                    // Tears down the proxy's Bluetooth client before switching to the
                    // connection-method screen, which also receives the view model's categories.
                    CommunicationProxy.getInstance().destroyBTClient()
                    navController.navigateSafe(
                        PairingFragmentDirections.Actions.toConnectionMethod(
                            viewModel.vib,
                            viewModel.categories
                        )
                    )
                }
                NO_INSTALLATION_MANUAL -> {
                    // Tears down the Bluetooth client here as well, then passes only
                    // pairingProgress.
                    CommunicationProxy.getInstance().destroyBTClient()
                    navController.navigateSafe(
                        PairingFragmentDirections.Actions.toNoInstallationManual(pairingProgress = pairingProgress)
                    )
                }
                E_NUMBER_HINT -> {
                    // Takes no arguments. The hint screen's back button returns the user here.
                    navController.navigateSafe(
                        PairingFragmentDirections.Actions.toSetupENumberHint()
                    )
                }
                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setup_e_number, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so device search restarts whenever the screen
        // comes back to the foreground.
        initializeAndSearchForDevices(requireActivity())
        // Subscriptions are added here rather than in onViewCreated, so they are set up again on
        // each resume.
        setupObservers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup UI
        viewModel.bindInputText(requireView().findViewById<NewEditText>(AppIds.setupENumberEditText).text)
        requireView().findViewById<AppCompatButton>(AppIds.setupENumberWhereCanIFindButton).setOnClickListener { viewModel.onWhereCanIFindTapped() }
        // The submit button and the keyboard done action below both call onContinueClicked, so
        // either path starts the same continue handling.
        requireView().findViewById<AppCompatButton>(AppIds.setupENumberSubmitButton).setOnClickListener { viewModel.onContinueClicked() }
        requireView().findViewById<NewEditText>(AppIds.setupENumberEditText).setDoneAction(Action0 { viewModel.onContinueClicked() })
        requireView().findViewById<AppCompatButton>(AppIds.setupENumberNoInstallationGuideButton).setOnClickListener { viewModel.onNoInstallationGuideTapped() }
    }

    private fun setupObservers() {
        // Every trackOn call gets Schedulers.computation() and AndroidSchedulers.mainThread(). The
        // callbacks change views, so they must run on the main thread.
        subscriptions.trackOn(viewModel.observeContinueEnabled(), Action1<Boolean> { isEnabled ->
            requireView().findViewById<AppCompatButton>(AppIds.setupENumberSubmitButton).isEnabled = isEnabled
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        subscriptions.trackOn(viewModel.observeENumberError(), Action1<String?> { error ->
            requireView().findViewById<NewEditText>(AppIds.setupENumberEditText).setErrorText(error)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // true shows the progress group; false hides it with GONE, so it takes no layout space.
        subscriptions.trackOn(viewModel.continueSubject, Action1<Boolean> { isShowing ->
            requireView().findViewById<Group>(AppIds.setupENumberProgressGroup).visibility = if (isShowing) View.VISIBLE else View.GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // Sets the error-solution title text, which may be null.
        subscriptions.trackOn(viewModel.observeErrorMessage(), Action1<String?> { errorMessage ->
            requireView().findViewById<TextView>(AppIds.fragmentSetupENumberErrorSolutionTitle).text = errorMessage
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // Switches between two mutually exclusive groups. A non-null view model shows the error
        // group, hides the input group and binds the model to the ErrorSolutionView; null does the
        // reverse. For example, emitting a model and then null brings the input field back.
        subscriptions.trackOn(viewModel.observeErrorViewModel(), Action1<ItemDetailsViewModel?> { errorViewModel ->
            errorViewModel?.let {
                requireView().findViewById<Group>(AppIds.setupENumberErrorGroup).visibility = View.VISIBLE
                requireView().findViewById<Group>(AppIds.setupENumberGroup).visibility = View.GONE
                requireView().findViewById<ErrorSolutionView>(AppIds.fragmentSetupENumberErrorSolutionView).setViewModel(it)
            } ?: run {
                requireView().findViewById<Group>(AppIds.setupENumberErrorGroup).visibility = View.GONE
                requireView().findViewById<Group>(AppIds.setupENumberGroup).visibility = View.VISIBLE
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    /**
     * Only delegates to the superclass; it adds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
