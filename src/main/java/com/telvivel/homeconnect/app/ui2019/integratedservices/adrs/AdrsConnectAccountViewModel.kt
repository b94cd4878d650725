/*
 * Drives the web-based account connection for one appliance: it picks the start URL, supplies a
 * bearer header and watches the WebView's navigations to decide whether setup succeeded, failed or
 * was skipped. Every derived field comes once, at construction, from the appliance model found for
 * haIdentifier, so a missing model leaves all of them null. URL interception in
 * shouldOverrideUrlLoading writes the outcome into setupResult, and observers receive it through
 * observeSteps. SSL errors are cancelled and logged, and shown as an alert through the event bus
 * unless config disables that.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.app.Application
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings
import com.telvivel.homeconnect.app.model.dao.ReplenishmentSettings
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.ADRSPairingData
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.DefaultHomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.utils.AppConfigDefaults
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.functions.Action0

/**
 * Matched against the URL path alone. When it matches, the path and query are forwarded through
 * restClient instead of letting the page load.
 */
private const val TOKEN_PATH = "/integratedServices/adrs/auth/token"
/**
 * Matched against host plus path, not the path alone: a URL whose host is "adrs" and whose path is
 * "/finish" yields "adrs/finish".
 */
private const val FINISH_PATH = "adrs/finish"

class AdrsConnectAccountViewModel(
        application: Application,
        private val restClient: RestClient,
        private val resourceHelper: ResourceHelper,
        private val eventBus: EventBus,
        private val secureKeyValueStore: SecureKeyValueStore,
        defaultHomeApplianceModelRepo: DefaultHomeApplianceModelRepo,
        private val haIdentifier: String,
        private val hubManager: HubManager,
        val applianceTracking: ApplianceInfoProvider?

) : BaseViewModel(application), StepEvents<AdrsConnectSteps> {

    private val applianceModel: HomeApplianceModel? = defaultHomeApplianceModelRepo.findModel(haIdentifier)
    private val adrsSupport: AmazonDashSettings? = applianceModel?.applianceInformation?.getConfig()
    private val accountSettings: ReplenishmentSettings? = applianceModel?.applianceInformation?.capabilities
    val applianceType: String? = applianceModel?.applianceInformation?.type()

    val setupResult = Value2<AdrsConnectSteps>(null)
    /**
     * Taken once here, so observeSteps hands every caller the same observable over setupResult,
     * which holds null until a step is set.
     */
    private val setupResultObservable = setupResult.observe()

    private fun getHostAndPath(url: Uri): String {
        return url.host + url.path
    }

    private fun getPathWithQuery(url: Uri): String? {
        return resourceHelper.format("%s?%s", url.path, url.query)
    }

    private fun getErrorParam(uri: Uri): String? {
        return uri.getQueryParameter("error")
    }

    private fun getSkipParam(uri: Uri): String? {
        return uri.getQueryParameter("skip")
    }

    /**
     * Resolves the start URL in one of three ways. For auto-replenish accounts it builds the
     * teaser URL locally from the backend rest address and haIdentifier and resolves at once.
     * Otherwise, if ADRS config exists, it asks restClient. With neither, it returns an already
     * rejected promise carrying REQUEST_FORBIDDEN.
     */
    fun getAdrsAuthUrl(): Promise<ADRSPairingData, Error, Float> {

        if (accountSettings != null && accountSettings.isAutoReplenish) {
            val deferred = DeferredObject<ADRSPairingData, Error, Float>()

            val pairingData = ADRSPairingData()
            pairingData.adrsAuthUrl = resourceHelper.format("%s/adrs/api/v1/lwa/teaser?haId=%s", hubManager.backend.restAddress, haIdentifier)
            deferred.resolve(pairingData)

            return deferred.promise()
        } else if (adrsSupport != null) {
                return restClient.getAdrsUrl(haIdentifier)
        } else {
            return DeferredObject<ADRSPairingData, Error, Float>().reject(Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resourceHelper))
        }
    }

    /**
     * Returns the header value only when replenishment settings exist and the account's auth state
     * yields an access token. A token "abc" becomes "Bearer abc"; any missing link gives null.
     */
    fun getBearerToken(): String? {
        val authToken = applianceModel?.homeApplianceViewModel?.homeApplianceData?.account?.getAuthState(secureKeyValueStore)?.accessToken
        if (accountSettings != null && authToken != null) {
            return "Bearer $authToken"
        }
        return null
    }

    override fun observeSteps(): Observable<AdrsConnectSteps> {
        return setupResultObservable
    }

    fun onReceivedSslError(handler: SslErrorHandler?, sslError: SslError?) {
        // Cancelling first keeps the WebView from loading the page despite the certificate error;
        // the log below is written in every case.
        handler?.cancel()
        if (!AppConfigDefaults.isSslErrorAlertDisabled()) {
            // The alert offers an OK button with an empty action and a cancel button with no
            // action.
            val errorAlertDialogData = ErrorAlertDialogData(
                    Error.ofSsl(sslError, resourceHelper),
                    resourceHelper.getString(R.string.webview_alertview_ssl_error_ok), Action0 { },
                    resourceHelper.getString(R.string.webview_alertview_ssl_error_cancel), null)
            eventBus.post(ShowAlertDialogEvent(errorAlertDialogData))
        }

        getLoggerFor(this).error("Failed to load web content! SSL ERROR: {}", sslError)
    }

    fun shouldOverrideUrlLoading(c: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url

        url?.let {
            getLoggerFor(this).debug("shouldOverrideUrlLoading path ${url}.path")

            val hostAndPath = getHostAndPath(url)
            // The path and query are handed to restClient, e.g.
            // "/integratedServices/adrs/auth/token?code=x". The outcome arrives later, from the
            // done or fail callback, not from this method.
            if (it.path == TOKEN_PATH) {
                restClient.requestPasswordReset(getPathWithQuery(it)).done(object: DoneCallback<Any> {
                    override fun onDone(result: Any?) {
                        getLoggerFor(this@AdrsConnectAccountViewModel).info("ADRS setup success!")
                        setupResult.set(AdrsConnectSteps.SETUP_SUCCESS)

                    }
                }).fail(object: FailCallback<Error> {
                    override fun onFail(result: Error?) {
                        getLoggerFor(this@AdrsConnectAccountViewModel).error("ADRS setup error : $result")
                        setupResult.set(AdrsConnectSteps.SETUP_FAILED)
                    }

                })

            } else if (hostAndPath == FINISH_PATH) {
                val hasError = getErrorParam(it)
                val hasSkipped = getSkipParam(it)

                // An error parameter wins over skip, so a finish URL carrying both reports
                // SETUP_FAILED. Setup counts as successful only when neither parameter is present.
                if (hasError != null) {
                    getLoggerFor(this).error("ADRS setup error : $hasError")
                    setupResult.set(AdrsConnectSteps.SETUP_FAILED)
                } else if (hasSkipped != null) {
                    getLoggerFor(this).warn("ADRS setup skipped : $hasSkipped")
                    setupResult.set(AdrsConnectSteps.SETUP_SKIPPED)
                } else {
                    getLoggerFor(this).info("ADRS setup success!")
                    setupResult.set(AdrsConnectSteps.SETUP_SUCCESS)
                }
            } else {
                getLoggerFor(this).debug("shouldOverrideUrlLoading for adrs with url $url")
                // Because this method always returns true, the WebView does not load the URL
                // itself, so any other URL is loaded here explicitly. With no WebView, nothing
                // loads.
                c?.let {
                    c.loadUrl(url.toString())
                }
            }
        }

        // Also returned when the request or its URL is null, in which case nothing is loaded or
        // set.
        return true
    }
}
