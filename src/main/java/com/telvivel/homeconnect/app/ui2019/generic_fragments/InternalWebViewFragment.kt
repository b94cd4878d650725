/*
 * Hosts a web page in a fragment whose view outlives view recreation. onCreateView hands back the
 * kept page view when there is one. onViewCreated wires a view only the first time it sees it: it
 * routes URL loads to the page model, adds the script bridge when the model wants one, sets up the
 * footer and asks the model for the page to load. onResume and onPause forward the lifecycle to
 * the web view and the keep-screen-on state, and onResume subscribes to the title and the
 * back/forward state. onDestroy releases the bridge and forgets the kept view.
 */
package com.telvivel.homeconnect.app.ui2019.generic_fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.webextension.JavascriptEvaluator
import com.telvivel.homeconnect.app.webextension.WebExtensionBridge
import com.telvivel.homeconnect.app.widgets.WebView
import com.telvivel.homeconnect.app.widgets.alertview.UrlLoadingListener
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Shows a web page inside the app: the page of the navigation argument `url`, or whatever the
 * step model of a subclass asks for, with an optional content view above it (createContentView),
 * a back/forward footer and, when asked for, the web extension bridge for the page's scripts.
 */
open class InternalWebViewFragment<E : Enum<*>>(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: Account?,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val oAuthHandler: OAuthFlowHandler,
    private val actionManager: NotificationActionRouter,
    override val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val localization: Localization
) : BaseFragment(), StepHost<E>, ApplianceHost {

    /**
     * Used to bring the outcome of the page request back onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The bridge registered with the current page. It is released when a new page view replaces it
     * or when the fragment is destroyed.
     */
    private var bridge: WebExtensionBridge? = null

    /**
     * The page's view, kept while the fragment lives: a screen the page opens (the QR scanner)
     * replaces it for a while, and the page, its scripts and its bridge wait there for the answer.
     */
    private var pageView: View? = null

    /**
     * Parsed anew on every access; when there are no arguments, an empty Bundle is parsed instead.
     */
    private val navArgs: InternalWebViewFragmentArgs
        get() = InternalWebViewFragmentArgs.fromBundle(arguments ?: Bundle())

    /**
     * The factory runs once, when the model is first needed. It passes on the argument flags that
     * decide the bridge, the footer and where untrusted URLs open.
     */
    private val webViewModel: InternalWebViewViewModel<E> by viewModels {
        WebViewViewModelFactory<E>(
            requireActivity(),
            resourceHelper,
            eventBus,
            account,
            secureKeyValueStore,
            oAuthHandler,
            featureToggleProvider,
            localization,
            navArgs.injectJsInterface,
            navArgs.navigationFooterHidden,
            navArgs.openUntrustedUrlsInternal
        )
    }

    /**
     * Subclasses override this to supply their own step model, which pageModel then uses if it is
     * a web view model.
     */
    override val stepEvents: StepEvents<E>
        get() = webViewModel

    /**
     * The model that loads the pages: a subclass's step model when it is a web view model,
     * otherwise this fragment's own.
     */
    @Suppress("UNCHECKED_CAST")
    private val pageModel: InternalWebViewViewModel<E>
        get() = stepEvents as? InternalWebViewViewModel<E> ?: webViewModel

    override val screenName: String
        get() = ""

    override val appliance: ApplianceInfoProvider?
        get() = null

    override fun onStepChanged(nextStep: E?) {}

    /**
     * Content shown above the web page; none by default.
     */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    /**
     * Whether the page is requested when the view is created.
     */
    open fun shouldLoadWebContent(): Boolean = true

    /**
     * Looked up through the current view each time, so it is null before the view exists and after
     * the view is destroyed.
     */
    private val webView: WebView?
        get() = view?.findViewById(R.id.internalWebViewWebView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A kept view is taken out of its old parent first, since a view can have only one parent
        // and the container adds it again.
        pageView?.let { kept ->
            (kept.parent as? ViewGroup)?.removeView(kept)
            return kept
        }
        val view = inflater.inflate(R.layout.fragment_internal_web_view, container, false)
        val contentContainer = view.findViewById<FrameLayout>(R.id.internalWebViewContentContainer)
        // A subclass's content view, if there is one, goes into the container above the web page.
        createContentView(inflater, contentContainer)?.let { contentContainer.addView(it) }
        return view
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The kept view is already wired. Running the setup again would add a second bridge and
        // reload the page.
        if (view === pageView) return
        // a subclass that makes its own view makes a new page: the old page's bridge goes with it
        bridge?.release()
        bridge = null
        // Recorded before wiring, so that later onCreateView calls return this view.
        pageView = view
        val webView = view.findViewById<WebView>(R.id.internalWebViewWebView)
        // Read once, so that the URL handler, the bridge and the loading below all use the same
        // model.
        val model = pageModel
        webView.widgetsWebViewWebView.settings.javaScriptEnabled = true
        webView.setWebViewOverrideUrlHandler(object : UrlLoadingListener {
            // A null URL becomes Uri.EMPTY, so handleUri always receives a Uri.
            override fun shouldOverrideUrl(view: android.webkit.WebView, url: String?): Boolean =
                model.handleUri(if (url != null) Uri.parse(url) else Uri.EMPTY)

            override fun shouldOverrideRequest(view: android.webkit.WebView, request: WebResourceRequest): Boolean =
                model.handleUri(request.url)
        })

        if (model.needsJavaScriptInterface()) {
            val webExtensionBridge = WebExtensionBridge(
                actionManager,
                trackingManager,
                eventBus,
                getCurrentUrl = { webView.widgetsWebViewWebView.url ?: "" },
                executeCallbackInWebView = { script -> JavascriptEvaluator.evaluate(script, webView.widgetsWebViewWebView) },
                updateTitleAction = { title -> model.setPageTitle(title) }
            )
            // Added before the page is requested, because an injected object appears to scripts
            // only after the next page load.
            webView.widgetsWebViewWebView.addJavascriptInterface(webExtensionBridge, webExtensionBridge.getInterfaceName())
            bridge = webExtensionBridge
        }

        // The model fixes the footer's visibility here. The buttons' enabled state follows the web
        // view in onResume.
        view.findViewById<View>(R.id.internalWebViewFooterContainer).visibility =
            if (model.isFooterHidden()) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.internalWebViewFooterBackButton).setOnClickListener { webView.goBack() }
        view.findViewById<View>(R.id.internalWebViewFooterForwardButton).setOnClickListener { webView.goForward() }

        // Subclasses can turn this off so that nothing loads when the view is created. When there
        // is no url argument, the model is given an empty string.
        if (shouldLoadWebContent()) {
            // The promise may settle off the main thread, so both outcomes are posted there.
            model.getPromiseForUrl(navArgs.url ?: "")
                .done { request -> mainHandler.post { showPage(request.url, request.headers) } }
                .fail { error -> mainHandler.post { this.webView?.showError(error?.message) } }
        }
    }

    private fun showPage(url: String, headers: Map<String, String>?) {
        // The view may be gone by the time the posted result runs, and then nothing is loaded.
        val webView = webView ?: return
        // When the model supplies headers, they go with the request; otherwise a plain load is
        // done.
        if (headers != null) {
            webView.loadUrlWithHeaders(url, headers)
        } else {
            webView.loadUrl(url)
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.resumeWebView()
        pageModel.resumeKeepScreenOn(requireActivity())
        // The page title is observed on a computation thread and applied on the main thread.
        subscriptions.trackOn(
            pageModel.observePageTitle(),
            Action1<String> { title -> setTitle(title) },
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        // The footer buttons are enabled only while the web view can go back or forward. Each
        // update looks the button up again, so it does nothing once the view is gone.
        webView?.let { webView ->
            subscriptions.trackOn(
                webView.canGoBack.observe(),
                Action1<Boolean> { enabled -> view?.findViewById<View>(R.id.internalWebViewFooterBackButton)?.isEnabled = enabled },
                Schedulers.computation(), AndroidSchedulers.mainThread()
            )
            subscriptions.trackOn(
                webView.canGoForward.observe(),
                Action1<Boolean> { enabled -> view?.findViewById<View>(R.id.internalWebViewFooterForwardButton)?.isEnabled = enabled },
                Schedulers.computation(), AndroidSchedulers.mainThread()
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing the page and suspending keep-screen-on mirror what onResume does.
        webView?.pauseWebView()
        pageModel.suspendKeepScreenOn(requireActivity())
    }

    override fun onDestroy() {
        // Released here and not when the view is destroyed, since the kept page and its bridge
        // live as long as the fragment.
        bridge?.release()
        bridge = null
        // Drops the reference to the kept view along with the fragment.
        pageView = null
        super.onDestroy()
    }
}
