/*
 * Shows a LAN setup guidance page in a WebView and moves the user through pairing steps. The page
 * URL comes from the view model's installationManualUrl. It is bound to the WebView on each
 * resume, and once the page finishes loading, the loading group is hidden and the content is
 * shown. Tapping Next records a tracking event and clears the view model's next step. Step changes
 * reported through onStepChanged navigate to synchronization, guidance, fallback or no-manual
 * screens, or leave the pairing graph. On pause the WebView is paused and its client is replaced
 * by one that does nothing, and resume puts the real client back.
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
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import ma.bindings.property.BaseProperty
import ma.bindings.property.WritableValue
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The constructor dependencies are only passed on to the view model factory, and are not used at
 * all when a factory is supplied.
 */
class SetupLANGuidanceScrollableFragment(
    override val trackingManager: com.telvivel.homeconnect.app.tracking.TrackingManager,
    private val restClient: RestClient,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SetupLANGuidanceScrollableViewModelFactory? = null
) : com.telvivel.homeconnect.app.ui2019.base.BaseFragment(), com.telvivel.homeconnect.app.ui2019.base.StepHost<PairingSteps>,
    com.telvivel.homeconnect.app.ui2019.pairing.PairingProgressProvider, com.telvivel.homeconnect.app.ui2019.base.ApplianceHost {
    private val navArgs: SetupLANGuidanceScrollableFragmentArgs by navArgs()
    /**
     * Uses the nullable view, so a page that finishes after the view is destroyed changes nothing.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            this@SetupLANGuidanceScrollableFragment.view?.findViewById<Group>(R.id.fragmentSetupGuidanceLoadingGroup)?.visibility = View.GONE
            this@SetupLANGuidanceScrollableFragment.view?.findViewById<ConstraintLayout>(R.id.fragmentSetupGuidanceContentLayout)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * The tracking params are read from the view model each time getInfo is called, so they are
     * never a snapshot.
     */
    override val appliance: com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider =
        object :
            com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider {
            override fun getInfo(): Map<String, Any> {
                    return stepEvents.getTrackingParams()
                }
        }

    /**
     * Scoped to this fragment, and the factory lambda runs only on first access. The default
     * factory reads navArgs.vib and the fragment's subscriptions, so it must not be touched before
     * arguments are attached.
     */
    override val stepEvents: com.telvivel.homeconnect.app.ui2019.pairing.SetupLANGuidanceScrollableViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            viewModelProviderFactory ?: SetupLANGuidanceScrollableViewModelFactory(
                requireActivity().application,
                restClient,
                subscriptions,
                homeApplianceDiscovery,
                account,
                moduleManager,
                featureToggleProvider,
                navArgs.vib
            )
        }
    )

    /**
     * URL values are produced on the computation scheduler but delivered on the main thread,
     * because WebView methods must be called on the UI thread. The client is reassigned here
     * because onPause swaps it out.
     */
    private fun bindWebView() {
        subscriptions.bindOneWayOnTwo(
            stepEvents.installationManualUrl,
            WebViewUrlObserver(this),
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).webViewClient = webViewClient
    }

    override fun onStepChanged(nextStep: PairingSteps?) {
        // Without a nav controller, the step is dropped silently.
        val navController = findNavControllerSafely() ?: return
        val vib = stepEvents.discoveryResult?.vib ?: navArgs.vib
        when (nextStep) {
            // Both synchronization routes navigate only when a discovery result exists. With a
            // null result, the step does nothing.
            PairingSteps.PAIRING_SYNCHRONIZATION -> stepEvents.discoveryResult?.let { result ->
                navController.navigateSafe(
                    SetupLANGuidanceScrollableFragmentDirections.synchronizationAction(result, false)
                )
            }
            PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> stepEvents.discoveryResult?.let { result ->
                navController.navigateSafe(
                    SetupLANGuidanceScrollableFragmentDirections.synchronizationNewAction(
                        result,
                        false
                    )
                )
            }
            // These routes accept a null discovery result. The vib falls back to the navigation
            // argument, so with no result the vib passed is navArgs.vib.
            PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE -> navController.navigateSafe(
                SetupLANGuidanceScrollableFragmentDirections.guidanceWebViewAction(
                    stepEvents.discoveryResult,
                    stepEvents.discoveryResult?.vib ?: navArgs.vib,
                    false
                )
            )
            PairingSteps.PAIRING_NO_GUIDANCE_FALLBACK -> navController.navigateSafe(
                SetupLANGuidanceScrollableFragmentDirections.noGuidanceFallbackAction(
                    stepEvents.discoveryResult,
                    stepEvents.discoveryResult?.vib ?: navArgs.vib,
                    false
                )
            )
            // Passes the hotline contact data and pairingProgress from this fragment.
            PairingSteps.NO_INSTALLATION_MANUAL -> navController.navigateSafe(
                SetupLANGuidanceScrollableFragmentDirections.noInstallationManualAction(
                    stepEvents.getHotlineContactData(),
                    pairingProgress
                )
            )
            // Pops inclusively, removing the whole pairing graph and not just this screen.
            PairingSteps.EXIT_PAIRING -> navController.popBackStack(R.id.pairingNavGraph, true)
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_setup_guidance_web_scrollable,
            container,
            false
        ).apply {
            // The subtitle is set in code to the LAN ethernet string.
            findViewById<TextView>(R.id.fragmentSetupGuidanceSubtitle).setText(R.string.setup_lan_connect_ha_ethernet_subtitle)
            findViewById<AppCompatButton>(R.id.fragmentSetupGuidanceNextButton).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    // The tap is tracked before clearNextStep runs, using the params the view
                    // model holds at that moment.
                    trackingManager.trackActionWithData("Tap.Button.Next", stepEvents.getTrackingParams())
                    stepEvents.clearNextStep()
                }
            })
        }
    }

    override val screenName: String
        get() = "Setup.LANDigitalLeaflet"

    /**
     * The WebView is paused before super.onPause, while the view still exists for requireView.
     */
    override fun onPause() {
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).onPause()
        // Detach the page-finished callback while paused
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).webViewClient = BlankWebViewClient()
        super.onPause()
    }

    /**
     * Order matters: the WebView resumes first, then the URL binding and client are restored, and
     * only then does guidance start.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).onResume()
        bindWebView()
        stepEvents.startGuidance()
    }

    /**
     * Null URLs are skipped. requireView throws if the fragment has no view when a value arrives.
     */
    private class WebViewUrlObserver(
        private val fragment: SetupLANGuidanceScrollableFragment
    ) : WritableValue<String> {
        override fun set(url: String?) {
            url?.let {
                loadUrl(
                    fragment.requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView),
                    it
                )
            }
        }

        private fun loadUrl(webView: WebView, url: String) {
            webView.loadUrl(url)
        }
    }

    /**
     * Has no overrides, so it provides default WebViewClient behaviour with no visibility changes.
     */
    private class BlankWebViewClient : WebViewClient()
    /**
     * Returns false on every call.
     */
    override fun shouldShowNavigation(): Boolean {
        return false
    }
}
