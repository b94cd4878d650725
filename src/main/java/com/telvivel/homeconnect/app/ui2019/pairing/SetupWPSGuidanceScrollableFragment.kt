/*
 * Shows WPS setup guidance in a WebView during pairing, with a Next button that moves the pairing
 * flow on. The SetupLanWpsGuidanceViewModel is created lazily, either by the injected factory or
 * by a default one, and serves as stepEvents. On each resume its urlProperty is bound so that it
 * loads pages into the WebView, and the steps passed to onStepChanged are turned into navigation.
 * When a page finishes loading, the loading group is hidden and the content is shown. On pause the
 * WebView is paused and given a blank client, and on resume the fragment's client is attached
 * again before guidance starts.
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
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import ma.bindings.property.BaseProperty
import ma.bindings.property.WritableValue
import rx.schedulers.Schedulers

class SetupWPSGuidanceScrollableFragment(
    override val trackingManager: TrackingManager,
    private val restClient: RestClient,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SetupLanWpsGuidanceViewModelFactory? = null,
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost {

    private val navArgs: SetupWPSGuidanceScrollableFragmentArgs by navArgs()

    /**
     * Tracking info for the appliance comes from the view model's tracking params, which are read
     * again on each getInfo call.
     */
    private val applianceModelProvider = object : ApplianceInfoProvider {
        override fun getInfo() = stepEvents.getTrackingParams()
    }

    /**
     * Uses the injected factory when there is one. Otherwise it builds a factory from the
     * activity's application, the fragment's dependencies and subscriptions, and the vib nav
     * argument. This block runs only when the view model is first created, so the fragment must be
     * attached at that point.
     */
    private val viewModelLazy = viewModels<SetupLanWpsGuidanceViewModel> {
        viewModelProviderFactory
            ?: run {
                SetupLanWpsGuidanceViewModelFactory(
                    requireActivity().application,
                    restClient,
                    homeApplianceDiscovery,
                    subscriptions,
                    account,
                    moduleManager,
                    featureToggleProvider,
                    navArgs.vib
                )
            }
    }

    /**
     * Delegates to viewModelLazy, so stepEvents is the same view model instance that the factory
     * created.
     */
    override val stepEvents by viewModelLazy

    override val appliance: ApplianceInfoProvider
        get() = applianceModelProvider

    private val webViewClient: WebViewClient = object : WebViewClient() {
        // Once the page has loaded, hide the loading group and show the content
        override fun onPageFinished(view: WebView, url: String) {
            // The fragment's view may already be gone when a load finishes, so each lookup is
            // null-safe and then does nothing.
            this@SetupWPSGuidanceScrollableFragment.view
                ?.findViewById<Group>(AppR.id.fragmentSetupGuidanceLoadingGroup)
                ?.visibility = View.GONE
            this@SetupWPSGuidanceScrollableFragment.view
                ?.findViewById<ConstraintLayout>(AppR.id.fragmentSetupGuidanceContentLayout)
                ?.visibility = View.VISIBLE
        }
    }

    override val screenName: String
        get() = "Setup.WPSDigitalLeaflet"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching the view, so the container only supplies layout params.
        return inflater.inflate(R.layout.fragment_setup_guidance_web_scrollable, container, false)
            .also {
                it.findViewById<TextView>(AppR.id.tvSetupDescriptionWebGuidance)
                    .setText(R.string.setup_wps_activate_ha_wps_subtitle)
                it.findViewById<AppCompatButton>(AppR.id.btNext).setOnClickListener {
                    // The tap is tracked with the current params before clearNextStep is called on
                    // the view model.
                    trackingManager.trackActionWithData(
                        "Tap.Button.Next",
                        stepEvents.getTrackingParams()
                    )
                    stepEvents.clearNextStep()
                }
            }
    }

    override fun onPause() {
        // The blank client stops this fragment's onPageFinished from changing views while paused.
        // bindWebView puts the fragment's client back on resume.
        requireView().findViewById<WebView>(AppR.id.fragmentSetupGuidanceWebView).apply {
            this.onPause()
            webViewClient = BlankWebViewClient()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<WebView>(AppR.id.fragmentSetupGuidanceWebView).apply {
            this.onResume()
        }
        // Runs on every resume, after the WebView has resumed. startGuidance comes last, so the
        // URL binding and page client are already in place.
        bindWebView()

        stepEvents.startGuidance()
    }

    /**
     * Adapts the WritableValue written by the binding to a WebView load. A null URL is ignored,
     * and the WebView is looked up on each write.
     */
    private class UrlWebViewSetter(private val fragment: SetupWPSGuidanceScrollableFragment) :
        WritableValue<String> {
        override fun set(value: String?) {
            value?.let { url ->
                fragment
                    .requireView()
                    .findViewById<WebView>(AppR.id.fragmentSetupGuidanceWebView).loadUrl(url)
            }
        }
    }

    private fun bindWebView() {
        // Each call adds a new binding to subscriptions. The main-thread scheduler is passed
        // because loadUrl touches the WebView, which Android requires on the main thread.
        subscriptions.bindOneWayOnTwo(
            stepEvents.urlProperty,
            UrlWebViewSetter(this),
            Schedulers.computation(),
            rx.android.schedulers.AndroidSchedulers.mainThread()
        )

        requireView().findViewById<WebView>(AppR.id.fragmentSetupGuidanceWebView).apply {
            webViewClient = this@SetupWPSGuidanceScrollableFragment.webViewClient
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStepChanged(step: PairingSteps?) {
        // Without a nav controller the step is dropped and nothing navigates.
        val navController = findNavControllerSafely() ?: return

        // Prefers the vib from a discovery result. If no result exists yet, the vib from the nav
        // args is used, and it may be null.
        val vib = stepEvents.discoveryResult?.vib ?: navArgs.vib

        when (step) {
            PairingSteps.EXIT_PAIRING -> navController.popBackStack(R.id.pairingNavGraph, true)
            // Both synchronization steps need a discovery result, so nothing happens while it is
            // null.
            PairingSteps.PAIRING_SYNCHRONIZATION -> stepEvents.discoveryResult?.let {
                navController.navigateSafe(
                    SetupWPSGuidanceScrollableFragmentDirections.factory.toSynchronization(
                        discoveryResult = it,
                        isBluetooth = false
                    )
                )
            }
            PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> stepEvents.discoveryResult?.let {
                navController.navigateSafe(
                    SetupWPSGuidanceScrollableFragmentDirections.factory.toSynchronizationNew(
                        it,
                        false
                    )
                )
            }
            // Navigates to the scrollable web guidance with the resolved vib.
            PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE -> {
                val setupWPSGuidanceScrollableFragment =
                    SetupWPSGuidanceScrollableFragmentDirections.factory.toGuidanceWebView(
                        null,
                        vib,
                        false
                    )
                navController.navigateSafe(setupWPSGuidanceScrollableFragment)
            }
            // Takes the same arguments as the web guidance route: null, the resolved vib and
            // false.
            PairingSteps.PAIRING_NO_GUIDANCE_FALLBACK -> {
                val fallbackFragment =
                    SetupWPSGuidanceScrollableFragmentDirections.factory.toNoGuidanceFallback(
                        null,
                        vib,
                        false
                    )
                navController.navigateSafe(fallbackFragment)
            }
            // Passes the view model's hotline contact data together with pairingProgress.
            PairingSteps.NO_INSTALLATION_MANUAL ->
                navController.navigateSafe(
                    SetupWPSGuidanceScrollableFragmentDirections.factory.toNoInstallationManual(
                        stepEvents.getHotlineContactData(),
                        pairingProgress
                    )
                )
            else -> {}
        }
    }

    /**
     * Returns false, so navigation is not shown on this screen.
     */
    override fun shouldShowNavigation(): Boolean = false

    /**
     * A WebViewClient with default behavior, set in onPause so that no fragment callbacks run.
     */
    class BlankWebViewClient : WebViewClient()
}
