/*
 * Shows a setup guidance web page during pairing and moves the user on according to the step the
 * pairing view model reports. The view model is created lazily, either from an injected factory or
 * from one built with the navigation argument vib. It supplies the page URL, the tracking
 * parameters and the next step. Each resume resumes the web view, binds the URL to a loader and
 * installs the client that reveals the content; each pause pauses the web view and swaps in a
 * blank client so that loading no longer updates the layout.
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
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe

import ma.bindings.property.WritableValue

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The factory parameter is optional; when it is null the view model factory is built from the
 * application, the REST client and the vib argument.
 */
internal class SetupSAPGuidanceScrollableFragment(override val trackingManager: TrackingManager,
                                                  private val restClient: RestClient,
                                                  viewModelProviderFactory: SetupSAPGuidanceScrollableViewModelFactory? = null) :
    BaseFragment(),
    StepHost<PairingSteps>,
    PairingProgressProvider,
    ApplianceHost {

    private val navArgs: SetupSAPGuidanceScrollableFragmentArgs by navArgs()

    override val stepEvents get() = stepBaseViewModel
    /**
     * The lambda runs on first access, so it must come after the fragment is attached, because
     * requireActivity throws otherwise.
     */
    private val stepBaseViewModel: PairingViewModel.SapInstructions by viewModels {
        viewModelProviderFactory
            ?: SetupSAPGuidanceScrollableViewModelFactory(requireActivity().application, restClient, navArgs.vib)
    }

    override val screenName: String get() = "Setup.SAPDigitalLeaflet"

    override fun shouldShowNavigation(): Boolean = false

    /**
     * Each getInfo call asks the view model for its tracking parameters at that moment rather than
     * keeping a copy.
     */
    private val paramsSupplier = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> {
            return stepBaseViewModel.getTrackingParams()
        }
    }

    override val appliance: ApplianceInfoProvider get() {
        return paramsSupplier
    }

    /**
     * This does nothing when no nav controller is found. Any step other than the two handled ones,
     * null included, pops the back stack; SAP_CHANGE_NETWORK passes the same vib on to the next
     * screen.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.apply {
            when (nextStep) {
                PairingSteps.NO_INSTALLATION_MANUAL -> navigateSafe(
                    SetupSAPGuidanceScrollableFragmentDirections.actionToSetupNoInstallationManualFragment(stepBaseViewModel.getHotlineContactData(), pairingProgress)
                )
                PairingSteps.SAP_CHANGE_NETWORK -> navigateSafe(
                    SetupSAPGuidanceScrollableFragmentDirections.actionToSetupSAPChangeNetworkFragment(navArgs.vib)
                )
                else -> popBackStack()
            }
        }
    }

    //WebViewClient that reveals the content once the page has finished loading
    private val pageFinishedClient = object: WebViewClient() {
        // getView() is null once the fragment's view is gone, so both lookups then do nothing.
        override fun onPageFinished(view: WebView, url: String) {
            //Hide the loading group and show the content layout.
            val progressWebViewGuidance = getView()?.findViewById<Group>(R.id.fragmentSetupGuidanceLoadingGroup)
            if (progressWebViewGuidance != null) {
                progressWebViewGuidance.visibility = View.GONE
            }
            getView()?.findViewById<ConstraintLayout>(R.id.fragmentSetupGuidanceContentLayout)?.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setup_guidance_web_scrollable, container, false).apply {
            findViewById<TextView>(R.id.fragmentSetupGuidanceSubtitle).setText(R.string.setup_sap_start_ha_wifi_subtitle)
            findViewById<AppCompatButton>(R.id.fragmentSetupGuidanceNextButton)
                .setOnClickListener {
                    // The tap is tracked before clearNextStep, so the event carries the parameters
                    // as they were before the step changes.
                    trackingManager.trackActionWithData("Tap.Button.Next", stepBaseViewModel.getTrackingParams())
                    stepBaseViewModel.clearNextStep()
                }
        }
    }

    //Pause the web view while the fragment is paused
    override fun onPause() {
        // The web view is paused, and its client replaced, while the view still exists, before the
        // base class pauses.
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).onPause()
        //Replace the WebViewClient so the page-finished client is no longer used
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView)
            .webViewClient = BlankWebViewClient()
        super.onPause()
    }

    //Resume the web view and observe the url again
    override fun onResume() {
        // The base class resumes first, then the web view, and only then is the URL bound again.
        super.onResume()
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).onResume()
        observeUrl()
    }

    //Load the url to open in the web view and restore the page-finished client
    private fun observeUrl() {
        // The URL property is read on a computation thread and written on the main thread, because
        // WebView calls must run on the main thread.
        subscriptions.bindOneWayOnTwo(
            stepBaseViewModel.urlProperty,
            WebViewUrlLoader(),
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView)
            .webViewClient = pageFinishedClient
    }

    /**
     * This client overrides nothing, so it keeps only WebViewClient's default behaviour.
     */
    private class BlankWebViewClient: WebViewClient()

    private inner class WebViewUrlLoader: WritableValue<String> {
        /**
         * A null URL is ignored and leaves the current page loaded; each non-null URL is loaded
         * into the web view.
         */
        override fun set(url: String?) {
            url?.also {
                requireView().findViewById<WebView>(R.id.fragmentSetupGuidanceWebView).apply {
                    this.loadUrl(url)
                }
            }
        }
    }
}
