/*
 * Shows a pairing guidance page in a WebView and moves through the pairing navigation graph as the
 * view model reports steps. On each resume the fragment restarts pairing in the view model and
 * binds the view model's url to a subscriber that loads it into the WebView. It also installs a
 * client that hides the progress group and shows the scroll container once a page finishes. On
 * pause the WebView is paused and its client is replaced by an empty one, so page-finished
 * callbacks stop changing the views until the next resume.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import ma.bindings.property.BaseProperty
import ma.bindings.property.WritableValue
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The injected factory is optional; when it is null the view model delegate builds its own factory
 * from these same dependencies.
 */
class SetupPairingGuidanceWebViewScrollableFragment(
    private val account: BaseProperty<Account>,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val restClient: RestClient,
    override val trackingManager: TrackingManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SetupPairingGuidanceWebViewScrollableViewModelFactory? = null

) :BaseFragment(),
    StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost{

    private val navArgs: SetupPairingGuidanceWebViewScrollableFragmentArgs by navArgs()

    /**
     * Nothing happens when no nav controller is found, and steps not listed below are ignored.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let { navController ->
            when (nextStep) {
                // Both synchronization steps need a discovery result; when it is null the whole
                // pairing graph is popped instead, which leaves pairing.
                PairingSteps.PAIRING_SYNCHRONIZATION -> {
                    viewModel.homeApplianceDiscoveryResult?.let {
                        navController.navigateSafe(
                            PairingGuidanceDirections.actionToSynchronization(it, false)
                        )
                    } ?: navController.popBackStack(R.id.pairingNavGraph, true)
                }

                PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> {
                    viewModel.homeApplianceDiscoveryResult?.let {
                        navController.navigateSafe(
                            PairingGuidanceDirections.actionToSynchronizationNew(it, false)
                        )
                    } ?: navController.popBackStack(R.id.pairingNavGraph, true)
                }

                // Unlike the synchronization steps, this step navigates even with a null discovery
                // result and passes the guidance vib and QR flag from the nav args.
                PairingSteps.PAIRING_NO_GUIDANCE_FALLBACK -> {
                    navController.navigateSafe(
                        PairingGuidanceDirections.actionToNoGuidanceFallback(
                            discoveryResult = viewModel.homeApplianceDiscoveryResult,
                            guidanceVib = navArgs.guidanceVib,
                            qrCodeScanned = navArgs.qrCodeScanned
                        )
                    )
                }

                //lead out of scope
                PairingSteps.EXIT_PAIRING -> {
                    // Inclusive pop removes pairingNavGraph itself, not only the screens above it.
                    navController.popBackStack(R.id.pairingNavGraph, true)
                }

                else -> {}
            }
        }
    }


    /**
     * The view model doubles as the step event source that StepHost works with.
     */
    override val stepEvents: SetupPairingGuidanceWebViewScrollableViewModel get() {
        return viewModel
    }

    override val screenName: String get() {
        return "Setup.WaitForPairingGuidance"
    }

    /**
     * The lambda is invoked at once with the trailing parentheses. It uses the injected factory
     * when present, otherwise a new one from the application, dependencies, shared subscriptions
     * and nav args. The fragment must therefore be attached and have arguments by the first
     * access.
     */
    private val viewModel: SetupPairingGuidanceWebViewScrollableViewModel by viewModels {
        viewModelProviderFactory ?: {
            SetupPairingGuidanceWebViewScrollableViewModelFactory(
                requireActivity().application,
                account,
                homeApplianceDiscovery,
                subscriptions,
                restClient,
                moduleManager,
                featureToggleProvider,
                navArgs.discoveryResult,
                navArgs.guidanceVib
            )
        }()
    }
    override val appliance: ApplianceInfoProvider get() {
        return applianceModelProvider
    }

    /**
     * The tracking properties are fetched from the view model on every getInfo call, not cached.
     */
    private val applianceModelProvider = object : ApplianceInfoProvider {
        override fun getInfo() = viewModel.getTrackingProperties()
    }

    /**
     * The fragment view is read nullably, so a callback arriving after the view is destroyed
     * changes nothing.
     */
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Hide the loading indicator and reveal the content once the page is loaded
            this@SetupPairingGuidanceWebViewScrollableFragment.view
                ?.findViewById<Group>(R.id.fragmentSetupGuidanceProgressGroup)?.visibility = View.GONE
            this@SetupPairingGuidanceWebViewScrollableFragment.view
                ?.findViewById<ConstraintLayout>(R.id.fragmentSetupGuidanceScrollContainer)?.visibility = View.VISIBLE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(
            R.layout.fragment_setup_guidance_web_scrollable,
            container,
            false
        )
    }

    /**
     * The WebView is paused and detached from the shared client before the base class pauses.
     */
    override fun onPause() {
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).onPause()
        // Detach the page-finished callback while paused
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).webViewClient = object : WebViewClient() {}
        super.onPause()
    }

    /**
     * Runs on every resume. Pairing setup and the url binding start again, and observeGuidanceUrl
     * reinstalls the page-finished client that onPause replaced.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).onResume()
        viewModel.setupPairing()
        observeGuidanceUrl()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The headline and continue button stay hidden on this screen.
        view.findViewById<TextView>(R.id.fragmentSetupGuidanceHeadline).visibility = View.GONE
        view.findViewById<AppCompatButton>(R.id.fragmentSetupGuidanceContinueButton).visibility = View.GONE
    }

    protected override fun shouldShowNavigation(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The url is read on the computation scheduler and delivered on the main thread, because
     * WebView calls must run on the UI thread.
     */
    private fun observeGuidanceUrl() {
        subscriptions.bindOneWayOnTwo(
            viewModel.url,
            WebViewUrlSubscriber(this),
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // The client is set after the binding, in the same main-thread call.
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).webViewClient =
            webViewClient

    }

    /**
     * Holds the fragment, not the view, so each url looks the WebView up again.
     */
    private class WebViewUrlSubscriber(
        private val fragment: SetupPairingGuidanceWebViewScrollableFragment
    ) : WritableValue<String> {
        override fun set(url: String?) {
            // Null urls are skipped; requireView throws if a url arrives while the fragment has no
            // view.
            url?.let {
                fragment.requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).loadUrl(url)
            }
        }
    }
}
