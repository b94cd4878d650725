/*
 * Drives the Bluetooth step of appliance pairing: it inflates one of two layouts, builds a
 * BluetoothPairingViewModel, mirrors the view model's observable state into views, and turns its
 * step changes into navigation actions. scrollableGuidance is read once from a feature toggle when
 * the fragment is constructed, and it picks both the layout inflated in onCreateView and the
 * binding routine in bindViewModel, so every view ID a binding looks up must exist in that layout.
 * Lifecycle order matters: onViewCreated initializes the Bluetooth client, wires the continue
 * button and posts resumeScan. onResume keeps the screen on and binds, onPause clears the screen
 * flag and swaps the web view client, and onDestroyView resets scanning. Activity results,
 * permission results and back presses are forwarded to the view model.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id.bluetoothContinueButton
import com.telvivel.homeconnect.app.R.id.bluetoothWebView
import com.telvivel.homeconnect.app.R.id.contentSeparator
import com.telvivel.homeconnect.app.R.id.fragmentBluetoothPairingFallback
import com.telvivel.homeconnect.app.R.id.fragmentBluetoothPairingFallbackHotline
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceContinueButton
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceErrorSolutionTitle
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceErrorSolutionView
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceProgressGroup
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceProgressSecondText
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceProgressText
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceScrollErrorSolutionGroup
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceScrollView
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceScrollWebViewGroup
import com.telvivel.homeconnect.app.R.id.fragmentSetupGuidanceWebView
import com.telvivel.homeconnect.app.R.id.progressBar
import com.telvivel.homeconnect.app.R.id.scanningLabel
import com.telvivel.homeconnect.app.R.id.warningLabel
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modal_views.ActivityResultHandler
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.views.ContentSeparatorView
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.app.utils.DeviceUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView
import com.telvivel.homeconnect.app.widgets.HotlineContactView
import com.telvivel.homeconnect.app.widgets.ScrollView
import com.telvivel.homeconnect.app.widgets.WebView
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import ma.bindings.property.WritableValue
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Dependencies arrive through the constructor and most are only handed on to the view model
 * factory. featureToggleProvider is also read directly here to choose layouts and navigation
 * targets.
 */
class SetupBTConnectToApplianceFragment(
    override val trackingManager: TrackingManager,
    private val restClient: RestClient,
    private val resourceHelper: ResourceHelper,
    private val account: Account?,
    private val eventBus: EventBus,
    private val homeApplianceManager: HomeApplianceManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val viewModelProviderFactory: BluetoothPairingViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost,
    ActivityResultHandler, BackPressHandler {

    override val screenName = "Setup.ConnectBluetooth"

    /**
     * Supplies vib and discoveryResult to the view model factory, and vib to the fallback
     * navigation; it is read lazily, so the arguments only need to be present at first use.
     */
    private val navArgs: SetupBTConnectToApplianceFragmentArgs by navArgs()

    /**
     * Compared with true, so a null toggle value counts as off. The value is fixed for the life of
     * this instance, so changing the toggle later does not switch its layout.
     */
    private val scrollableGuidance =
        featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true

    /**
     * Created lazily on first access and scoped to this fragment. An injected factory takes
     * precedence; otherwise one is built from the constructor dependencies, a lambda returning
     * this fragment and the navigation arguments. That is why the first access must come after the
     * activity and the arguments are available.
     */
    private val viewModel: BluetoothPairingViewModel by viewModels {
        viewModelProviderFactory ?: BluetoothPairingViewModelFactory(
            requireActivity().application,
            restClient,
            account,
            eventBus,
            resourceHelper,
            homeApplianceManager,
            trackingManager,
            homeApplianceDiscovery,
            featureToggleProvider,
            { this },
            navArgs.vib,
            navArgs.discoveryResult
        )
    }

    /**
     * StepHost events come from the same view model instance, so reading this property also
     * triggers its lazy creation.
     */
    override val stepEvents get() = stepBaseViewModel
    private val stepBaseViewModel: BluetoothPairingViewModel
        get() = viewModel
    /**
     * getInfo asks the view model for tracking parameters on every call rather than caching a
     * snapshot.
     */
    private val applianceModelProvider = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> = viewModel.getTrackingParams()
    }
    override val appliance: ApplianceInfoProvider
        get() = applianceModelProvider

    /**
     * Built once and reused: both guidance bind routines install it on the guidance web view,
     * onPause replaces it, and the re-bind in the next onResume restores it. When a page finishes
     * loading, the view model is told to stop its instruction-loading state.
     */
    private val webViewClient by lazy {
        object : WebViewClient() {
            override fun onPageFinished(view: android.webkit.WebView, url: String) {
                viewModel.stopLoadingInstructions()
            }
        }
    }

    /**
     * Maps each pairing step to a navigation action. Nothing happens when no NavController is
     * found, or when the step is null or not listed here.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.run {
            when (nextStep) {
                PairingSteps.NETWORK_CREDENTIALS_INPUT -> {
                    // When currentDiscoveryResult is null, both discovery-dependent branches log
                    // an error and stay on this screen instead of navigating.
                    when (val homeApplianceDiscoveryResult = viewModel.currentDiscoveryResult) {
                        null -> getLoggerFor().error("Trying to navigate to NETWORK_CREDENTIALS Step but homeApplianceDiscoveryResult was not initialized")
                        else -> navigateSafe(
                            BluetoothPairingFragmentDirections.networkCredentialsInputAction(
                                homeApplianceDiscoveryResult, true
                            )
                        )
                    }
                }
                PairingSteps.PAIRING_SYNCHRONIZATION, PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> {
                    when (val hr = viewModel.currentDiscoveryResult) {
                        null -> getLoggerFor().error("Trying to navigate to PAIRING_SYNCHRONIZATION Step but homeApplianceDiscoveryResult was not initialized")
                        else -> {
                            // The connection-progress toggle, not which of the two synchronization
                            // steps arrived, picks the destination; a null toggle value takes the
                            // older action.
                            if (featureToggleProvider.getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress").get() == true) {
                                navigateSafe(
                                    BluetoothPairingFragmentDirections.pairingSynchronizationNewAction(
                                        hr,true
                                    )
                                )
                            } else {
                                navigateSafe(
                                    BluetoothPairingFragmentDirections.pairingSynchronizationAction(
                                        hr, true
                                    )
                                )
                            }
                        }
                    }
                }
                PairingSteps.NO_INSTALLATION_MANUAL -> {
                    // pairingProgress comes from this fragment's PairingProgressProvider side.
                    navigateSafe(
                        BluetoothPairingFragmentDirections.noInstallationManualAction(
                            pairingProgress = pairingProgress
                        )
                    )
                }
                PairingSteps.BT_CONNECT_FALLBACK -> {
                    // If the view model has no failure reason, REASON_WRONG_FIRMWARE is passed.
                    // Unlike the branches above, the discovery result is passed even when it is
                    // null.
                    navigateSafe(
                        BluetoothPairingFragmentDirections.connectionFallbackAction(
                            viewModel.failureReason ?: Reason.REASON_WRONG_FIRMWARE,
                            navArgs.vib,
                            viewModel.currentDiscoveryResult
                        )
                    )
                }
                PairingSteps.BT_CONNECT_TO_APPLIANCE -> {
                    // Returning to this step pops the current destination instead of navigating
                    // forward.
                    navigateUp()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Binds the view model to the layout variant selected by the feature toggles.
     */
    private fun bindViewModel() {
        // Example: scrollable on and progress on gives the scrollable binding; scrollable on with
        // progress off or null gives the plain guidance binding; scrollable off gives the
        // Bluetooth layout whatever the progress toggle says. The progress toggle is re-read on
        // every call, which means on each onResume.
        if (scrollableGuidance) {
            if (featureToggleProvider.getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress").get() == true) {
                bindGuidanceScrollableLayout()
            } else {
                bindGuidanceLayout()
            }
        } else {
            bindBluetoothLayout()
        }
    }

    /**
     * Binds the fragment_bluetooth_pairing layout. Every handler looks its views up again through
     * requireView, and each subscription is given the computation and Android main-thread
     * schedulers.
     */
    private fun bindBluetoothLayout() {
        // The web view is prepared before the URL subscription can hand it a page to load.
        requireView().findViewById<WebView>(bluetoothWebView).prepare()
        subscriptions.trackOn(
            viewModel.setupGuidanceUrl.observe(), requireView().findViewById<WebView>(bluetoothWebView)::loadUrl,
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        // Button text follows a precedence: while connecting, the confirm title wins; otherwise
        // the first scan shows start-scanning and later scans show retry. isConnecting is read
        // here, not observed, so the text is recomputed only when isFirstScan emits.
        subscriptions.trackOn(viewModel.isFirstScan.observe(), {
            if (viewModel.isConnecting.get()) {
                requireView().findViewById<AppCompatButton>(bluetoothContinueButton)
                    .setText(R.string.appliance_autopairing_notification_yes_button_title)
            } else {
                requireView().findViewById<AppCompatButton>(bluetoothContinueButton)
                    .setText(
                        if (it) {
                            R.string.pairing_bluetooth_start_scanning_button
                        } else R.string.pairing_bluetooth_retry_button
                    )
            }
            // The warning label is hidden on the first scan and shown afterwards. For example,
            // isFirstScan false while not connecting gives the retry title with the warning
            // visible.
            requireView().findViewById<TextView>(warningLabel).isGone =
                it
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // Only the scanning label's text follows isConnecting; its visibility is driven by the
        // isScanning subscription below.
        subscriptions.trackOn(
            viewModel.isConnecting.observe(),
            {
                requireView().findViewById<TextView>(scanningLabel).setText(
                    if (it) {
                        R.string.activity_hint_connecting_to_appliance_text
                    } else R.string.pairing_scanning_progress
                )
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.observeIsScanningWhenReady(),
            {
                // The continue button is enabled exactly while scanning-when-ready emits true.
                requireView().findViewById<AppCompatButton>(bluetoothContinueButton).isEnabled = it
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
            viewModel.isScanning.observe(),
            {
                // true shows the scanning indicators and hides the warning. false hides the
                // indicators but leaves the warning as isFirstScan last set it.
                when (it) {
                    true -> {
                        requireView().findViewById<TextView>(warningLabel).isGone =
                            true
                        requireView().findViewById<TextView>(scanningLabel).isVisible =
                            true
                        requireView().findViewById<ProgressBar>(progressBar).isVisible =
                            true
                        requireView().findViewById<ContentSeparatorView>(contentSeparator).isVisible =
                            true
                    }
                    false -> {
                        requireView().findViewById<TextView>(scanningLabel).isGone =
                            true
                        requireView().findViewById<ProgressBar>(progressBar).isGone =
                            true
                        requireView().findViewById<ContentSeparatorView>(contentSeparator).isGone =
                            true
                    }
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
            viewModel.showGuidanceWebsite.observe(),
            { noInstruction ->
                when (noInstruction) {
                    // On true, the web view becomes invisible while keeping its layout space, the
                    // fallback scroll view is shown, and a new fallback view model is created for
                    // the hotline view on each true emission. Otherwise the web view is shown and
                    // the fallback is hidden.
                    true -> {
                        requireView().findViewById<WebView>(bluetoothWebView).isInvisible =
                            true
                        requireView().findViewById<ScrollView>(fragmentBluetoothPairingFallback).isVisible =
                            true
                        requireView().findViewById<HotlineContactView>(fragmentBluetoothPairingFallbackHotline)
                            .viewModel = viewModel.createFallbackViewModel()
                    }
                    else -> {
                        requireView().findViewById<WebView>(bluetoothWebView).isVisible = true
                        requireView().findViewById<ScrollView>(fragmentBluetoothPairingFallback).isInvisible =
                            true
                    }
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Used for the scrollable layout when the progress toggle is off. The URL flows one way from
     * setupGuidanceUrl into BluetoothWebViewUrlLoader, which loads it into the guidance web view.
     */
    private fun bindGuidanceLayout() {
        subscriptions.bindOneWayOnTwo(
            viewModel.setupGuidanceUrl,
            BluetoothWebViewUrlLoader(this),
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.isFirstScan.observe(),
            {
                // Uses the same text precedence as the Bluetooth layout, but this variant has no
                // warning label to toggle.
                if (viewModel.isConnecting.get()) requireView().findViewById<AppCompatButton>(fragmentSetupGuidanceContinueButton)
                    .setText(
                        R.string.appliance_autopairing_notification_yes_button_title
                    ) else requireView().findViewById<AppCompatButton>(fragmentSetupGuidanceContinueButton)
                    .setText(if (it) R.string.pairing_bluetooth_start_scanning_button else R.string.pairing_bluetooth_retry_button)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.observeShowLoading(),
            {
                // Loading and content are mutually exclusive: the progress group shows while
                // loading and the content container shows otherwise. The safe calls turn a missing
                // view into a no-op.
                if (it) {
                    requireView().findViewById<Group>(fragmentSetupGuidanceProgressGroup)?.isVisible = true
                    requireView().findViewById<ConstraintLayout>(fragmentSetupGuidanceScrollView)?.isGone = true
                } else {
                    requireView().findViewById<Group>(fragmentSetupGuidanceProgressGroup)?.isGone = true
                    requireView().findViewById<ConstraintLayout>(fragmentSetupGuidanceScrollView)?.isVisible = true
                }

            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.observeIsScanningWhenReady(),
            {
                requireView().findViewById<AppCompatButton>(fragmentSetupGuidanceContinueButton).isEnabled = it
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // Installed after the subscriptions; this restores the page-finished callback that onPause
        // swapped out.
        requireView().findViewById<android.webkit.WebView>(fragmentSetupGuidanceWebView).webViewClient = webViewClient
    }

    /**
     * Used when both the scrollable and progress toggles are on. On top of the loading swap, it
     * binds progress text, an error title, a secondary text and connection hints.
     */
    private fun bindGuidanceScrollableLayout() {
        subscriptions.bindOneWayOnTwo(
            viewModel.setupGuidanceUrl,
            GuidanceWebViewUrlLoader(this),
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.observeShowLoading(),
            {
                if (it) {
                    requireView().findViewById<Group>(fragmentSetupGuidanceProgressGroup)?.isVisible = true
                    requireView().findViewById<ConstraintLayout>(fragmentSetupGuidanceScrollView)?.isGone = true
                } else {
                    requireView().findViewById<Group>(fragmentSetupGuidanceProgressGroup)?.isGone = true
                    requireView().findViewById<ConstraintLayout>(fragmentSetupGuidanceScrollView)?.isVisible = true
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.observeProgressTextResId(),
            {
                // Each emitted value is applied as a string resource ID.
                requireView().findViewById<TextView>(fragmentSetupGuidanceProgressText)
                    .setText(
                        it
                    )
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.observeErrorViewModel(),
            {
                // The emitted value sets visibility directly, so true shows the secondary progress
                // text.
                requireView().findViewById<TextView>(fragmentSetupGuidanceProgressSecondText).isVisible =
                    it
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.observeIsScanningWhenReady(),
            {
                // In this variant, readiness controls the button's visibility rather than its
                // enabled state.
                requireView().findViewById<AppCompatButton>(fragmentSetupGuidanceContinueButton)?.isVisible = it
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.observeErrorTitle(),
            {
                requireView().findViewById<TextView>(fragmentSetupGuidanceErrorSolutionTitle)
                    .setText(
                        it
                    )
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.observeConnectionHint(),
            {
                // A non-null hint is handed to the error-solution view, and that group replaces
                // the web view group. A null hint restores the web view group and hides the error
                // group.
                it?.run {
                    requireView().findViewById<ErrorSolutionView>(fragmentSetupGuidanceErrorSolutionView)
                        .setViewModel(this)
                    requireView().findViewById<Group>(fragmentSetupGuidanceScrollErrorSolutionGroup).isVisible = true
                    requireView().findViewById<Group>(fragmentSetupGuidanceScrollWebViewGroup).isGone = true
                } ?: run {
                    requireView().findViewById<Group>(fragmentSetupGuidanceScrollErrorSolutionGroup).isGone = true
                    requireView().findViewById<Group>(fragmentSetupGuidanceScrollWebViewGroup).isVisible = true
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        requireView().findViewById<android.webkit.WebView>(fragmentSetupGuidanceWebView).webViewClient = webViewClient
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded unchanged; request-code handling lives in the view model.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwarded unchanged, so the view model decides how to react to granted or denied
        // permissions.
        viewModel.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout choice must match bindViewModel: the scrollable layout holds the guidance IDs
        // and the other holds the Bluetooth IDs. attachToRoot is false because the fragment
        // framework attaches the returned view itself.
        return inflater.inflate(
            when {
                scrollableGuidance -> R.layout.fragment_setup_guidance_web_scrollable
                else -> R.layout.fragment_bluetooth_pairing
            },
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown and passes false to the view model's scanning reset.
        viewModel.resetScanningState(false)
    }

    override fun shouldShowNavigation(): Boolean = false

    override fun onResume() {
        super.onResume()
        // The screen is kept on only between onResume and onPause, which clears the flag again.
        DeviceUtils.setKeepScreenOn(activity, true)

        if (scrollableGuidance) {
            // Resumes the web view that onPause paused; only the scrollable layout contains this
            // web view.
            requireView().findViewById<android.webkit.WebView>(fragmentSetupGuidanceWebView).onResume()
        }

        // Binding runs on every resume, after the web view has been resumed.
        bindViewModel()
    }

    override fun onPause() {
        // Mirrors onResume: the screen flag is cleared and the web view paused before the base
        // class handles the pause.
        DeviceUtils.setKeepScreenOn(activity, false)
        if (scrollableGuidance) {
            requireView().findViewById<android.webkit.WebView>(fragmentSetupGuidanceWebView).onPause()
            // Detaches the page-finished callback while the fragment is paused
            requireView().findViewById<android.webkit.WebView>(fragmentSetupGuidanceWebView).webViewClient = PairingWebViewClient()
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Bluetooth client is initialized with the hosting activity before any scan can be
        // started.
        CommunicationProxy.getInstance().initializeBTClient(requireActivity())
        // resumeScan is posted to the view's message queue, so it runs after onViewCreated returns
        // rather than during view setup.
        view.post { viewModel.resumeScan() }
        if (scrollableGuidance) {
            // Only the scrollable layout gets an initial start-scanning title here; in both
            // layouts a click starts a scan.
            requireView().findViewById<AppCompatButton>(fragmentSetupGuidanceContinueButton)
                .also {
                    it.setText(R.string.pairing_bluetooth_start_scanning_button)
                    it.setOnClickListener { viewModel.startScan() }
                }
        } else {
            requireView().findViewById<AppCompatButton>(bluetoothContinueButton)
                .setOnClickListener { viewModel.startScan() }
        }

    }

    override fun onBackPressed() {
        // A pending error is dismissed first and the screen stays. Only when there is no error is
        // the Bluetooth process terminated and the screen popped, and without a NavController
        // nothing is terminated.
        if (viewModel.errors.value != null) {
            viewModel.resetErrorState()
        } else {
            findNavControllerSafely()?.run {
                viewModel.terminateBtProcess()
                navigateUp()
            }
        }
    }

    /**
     * A client with no overrides, installed in onPause so that page-finished events no longer
     * reach the view model.
     */
    private class PairingWebViewClient : WebViewClient()

    /**
     * Write target for the one-way URL binding. Values that are not Strings, including null, are
     * ignored, and the web view is resolved through the fragment's requireView on each set call.
     */
    private class BluetoothWebViewUrlLoader<T>(
        private val fragment: SetupBTConnectToApplianceFragment
    ) : WritableValue<T> {
        override fun set(value: T) {
            if (value is String) {
                fragment.requireView().findViewById<android.webkit.WebView>(fragmentSetupGuidanceWebView).loadUrl(value)
            }
        }
    }

    /**
     * Behaves like BluetoothWebViewUrlLoader and targets the same web view ID, but is used by the
     * scrollable binding.
     */
    private class GuidanceWebViewUrlLoader<T>(
        private val fragment: SetupBTConnectToApplianceFragment
    ) : WritableValue<T> {
        override fun set(value: T) {
            if (value is String) {
                fragment.requireView().findViewById<android.webkit.WebView>(fragmentSetupGuidanceWebView).loadUrl(value)
            }
        }
    }
}
