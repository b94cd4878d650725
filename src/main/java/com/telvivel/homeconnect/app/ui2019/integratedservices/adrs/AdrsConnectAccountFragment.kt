/*
 * Shows the ADRS account-linking web page for one appliance and turns the view model's setup
 * outcomes into navigation. When the view is created, it clears the previous setup result and
 * shows a spinner. It then asks the view model for the auth URL. On the main thread it enables
 * JavaScript and loads that page, sending the bearer token, when there is one, as an Authorization
 * header. The WebViewClient hands SSL errors and URL overrides to the view model, which serves as
 * stepEvents. Back presses step through the page history before leaving the screen.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.http.HttpHeaderConstants
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.DefaultHomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

/**
 * All collaborators come in through the constructor; a non-null viewModelProviderFactory replaces
 * the default factory built below.
 */
class AdrsConnectAccountFragment(
    private val moduleManager: ApplianceModuleRegistry,
    private val restClient: RestClient,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val defaultHomeApplianceModelRepo: DefaultHomeApplianceModelRepo,
    private val hubManager: HubManager,
    viewModelProviderFactory: AdrsSettingsViewModelFactory? = null,
    override val trackingManager: TrackingManager
) : BaseFragment(), StepHost<AdrsConnectSteps>, ApplianceHost {

    /**
     * Stays null until the auth URL arrives, so back presses before then are swallowed without
     * effect.
     */
    private var webView: WebView? = null
    private val args by navArgs<AdrsConnectAccountFragmentArgs>()
    private val viewModel by viewModels<AdrsConnectAccountViewModel> {
        // Lazy, so the factory is built on first access to stepEvents, when navArgs and the
        // activity are available; it binds the view model to args.haIdentifier.
        viewModelProviderFactory ?: AdrsSettingsViewModelFactory(
            requireActivity().application, restClient, resourceHelper, eventBus, moduleManager,
            secureKeyValueStore, defaultHomeApplianceModelRepo, hubManager, args.haIdentifier
        )
    }

    private fun loadAuthorizedPage(pageUrl: String, token: String?) {
        webView?.let {
            // A fresh client replaces any earlier one on each call.
            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String) {
                    // Looks up the container through the fragment's view rather than the
                    // callback's WebView, so nothing happens if the view is already gone.
                    this@AdrsConnectAccountFragment.view?.findViewById<com.telvivel.homeconnect.app.widgets.WebView>(R.id.hcWebView)
                        ?.let { webViewContainer ->
                            webViewContainer.hideSpinner()
                            webViewContainer.postInvalidate()
                        }
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    // Whether to proceed or cancel is left entirely to the view model's handler.
                    stepEvents.onReceivedSslError(handler, error)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Returning true keeps the WebView from loading the request itself.
                    return stepEvents.shouldOverrideUrlLoading(view, request)
                }
            }

            // The token, when present, is sent as Authorization header
            if (token != null) {
                it.loadUrl(pageUrl, mapOf(HttpHeaderConstants.AUTHORIZATION.getValue() to token))
            } else {
                it.loadUrl(pageUrl)
            }
        }
    }

    /**
     * Every stepEvents call in this class goes to the view model.
     */
    override val stepEvents get() = viewModel

    override fun onStepChanged(nextStep: AdrsConnectSteps?) {
        // Without a nav controller the step is dropped before it is read.
        val navController = findNavControllerSafely() ?: return
        nextStep?.let {
            when (it) {
                // For example, SETUP_SUCCESS opens the success screen with the same haIdentifier
                // this screen received.
                AdrsConnectSteps.SETUP_SUCCESS -> navController.navigateSafe(
                    AdrsConnectAccountFragmentDirections.actionADRSConnectAccountToADRSSetupSuccess(args.haIdentifier)
                )
                AdrsConnectSteps.SETUP_FAILED -> navController.navigateSafe(
                    AdrsConnectAccountFragmentDirections.actionADRSConnectAccountToADRSSetupFailed(args.haIdentifier)
                )
                AdrsConnectSteps.SETUP_SKIPPED -> navController.navigateSafe(
                    AdrsConnectAccountFragmentDirections.actionADRSConnectAccountToADRSSetupSkipped(args.haIdentifier)
                )
                else -> Unit
            }
        }
    }

    override val appliance get() = stepEvents.applianceTracking
    /**
     * An applianceType of "Oven" yields "Profile.IntegratedServices.Oven.ADRS.AccountSetup"; a
     * null type yields an empty string.
     */
    override val screenName get() = stepEvents.applianceType?.let { "Profile.IntegratedServices.$it.ADRS.AccountSetup" }.orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_adrs_connect, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset before each new attempt, so a result left from an earlier visit does not carry
        // into this one.
        stepEvents.setupResult.set(null)

        requireView().findViewById<com.telvivel.homeconnect.app.widgets.WebView>(R.id.hcWebView)?.showSpinner()
        // Both callbacks post their UI work to the main looper rather than touching views
        // directly.
        stepEvents.getAdrsAuthUrl().done { data ->
            val url = data.getAdrsAuthUrl()
            val extractedToken = stepEvents.getBearerToken()

            Handler(Looper.getMainLooper()).post {
                // If the view was destroyed while the URL was loading, the lookup is null and
                // nothing loads.
                this@AdrsConnectAccountFragment.view?.findViewById<com.telvivel.homeconnect.app.widgets.WebView>(R.id.hcWebView)?.let { webViewContainer ->
                    webView = webViewContainer.widgetsWebViewWebView
                    webView?.settings?.javaScriptEnabled = true
                    loadAuthorizedPage(url, extractedToken)
                }
            }
        }.fail {
            Handler(Looper.getMainLooper()).post {
                // A failed URL request leaves this screen instead of showing an empty page.
                findNavControllerSafely()?.popBackStack()
            }
        }
        // Tied to the fragment's lifecycle and always enabled, so it catches every back press
        // while the fragment is active.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                // Navigates back inside the web page first, leaves the screen otherwise
                override fun handleOnBackPressed() {
                    // With no WebView yet, the press is consumed and nothing happens.
                    webView?.run {
                        if (canGoBack()) {
                            this@AdrsConnectAccountFragment.view?.findViewById<com.telvivel.homeconnect.app.widgets.WebView>(R.id.hcWebView)!!
                                .goBack()
                        } else {
                            findNavControllerSafely()?.navigateUp()
                        }
                    }
                }
            })
    }

    /**
     * Both helpers forward to WebView.loadUrl; the fragment argument is not read.
     */
    companion object {
        /**
         * The page loads that the woven closures (AdrsConnectAccountJsCall, ...WithParams) run.
         */
        @JvmStatic
        fun loadUrl(fragment: AdrsConnectAccountFragment, webView: WebView, url: String) = webView.loadUrl(url)

        @JvmStatic
        fun loadUrlWithHeaders(fragment: AdrsConnectAccountFragment, webView: WebView, url: String, headers: Map<Any?, Any?>) =
            webView.loadUrl(url, headers as Map<String, String>)
    }
}
