/*
 * Keeps the state for the no-guidance fallback screen: the qrCodeScanned flag, guidanceVib and the
 * latest discovery result. Steps go out through a BehaviorSubject. A button tap emits one of two
 * steps depending on guidanceVib. subscribeToPairingSteps gives PairingFlow a callback that emits
 * into the current subject and stores new discovery results. Hotline screen data and tracking
 * parameters are rebuilt on each read from these fields.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createDiscoveryCallback
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.property.BaseProperty
import rx.Observable
import rx.subjects.BehaviorSubject

@Marker
open class SetupPairingNoGuidanceFallbackViewModel(
        application: Application,
        account: BaseProperty<Account>,
        homeApplianceDiscovery: HomeApplianceDiscovery,
        binder: BindingManager,
        moduleManager: ApplianceModuleRegistry,
        private val trackingManager: TrackingManager,
        private val featureToggleProvider: FeatureToggleProvider,
        private val qrCodeScanned: Boolean,
        private val guidanceVib: String?,
        homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult?,
        private val trackingUtils: UtilsWrapper
) : BaseViewModel(application),
        StepEvents<PairingSteps> {

    /**
     * BehaviorSubject replays its last step to a new subscriber. It is a var so observeSteps can
     * swap it out.
     */
    private var nextStepTrigger = BehaviorSubject.create<PairingSteps>()
    private val pairingStepHandler = PairingFlow(binder, homeApplianceDiscovery, account, moduleManager)

    /**
     * After an unsubscribe, a later call returns the new subject, which holds no earlier step to
     * replay.
     */
    override fun observeSteps(): Observable<PairingSteps> {
        // a fresh subject replaces the used one once the observer unsubscribes
        return nextStepTrigger.doOnUnsubscribe {
            nextStepTrigger = BehaviorSubject.create()
        }
    }

    /**
     * Starts from the constructor argument and is overwritten by the discovery callback, so later
     * tracking and navigation use the latest result.
     */
    var homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult? = homeApplianceDiscoveryResult

    /**
     * Tracking runs before the step is emitted. For example, a null or empty guidanceVib gives
     * PAIRING_GUIDANCE_FALLBACK, while a non-empty one gives NO_INSTALLATION_MANUAL.
     */
    fun onNoInstallationGuideTapped() {
        trackingManager.trackActionWithData("Tap.NoInstallationGuide", trackingParams)
        if (guidanceVib.isNullOrEmpty()) {
            nextStepTrigger.onNext(PairingSteps.PAIRING_GUIDANCE_FALLBACK)
        } else {
            nextStepTrigger.onNext(PairingSteps.NO_INSTALLATION_MANUAL)
        }
    }

    /**
     * The { nextStepTrigger } lambda reads the field each time it runs, so it yields whichever
     * subject is current even after observeSteps has replaced it.
     */
    fun subscribeToPairingSteps() {
        pairingStepHandler.setup(
                createDiscoveryCallback(
                        { nextStepTrigger },
                        featureToggleProvider,
                        { result -> homeApplianceDiscoveryResult = result }
                ),
                homeApplianceDiscoveryResult = homeApplianceDiscoveryResult
        )
    }

    /**
     * Title and description change with qrCodeScanned; the website link command is always enabled.
     */
    val hotlineContactData: HotlineContactData
        get() = HotlineContactData(
                title = titleResId,
                websiteDescription = websiteDescriptionResId,
                websiteLinkLabel = websiteLabelResId,
                websiteLinkButtonLabel = websiteButtonLabelResId,
                hotlineDescription = descriptionResId,
                hotlinePhoneNumberLabel = hotlinePhoneLabelResId,
                websiteLinkCommandEnabled = true
        )

    /**
     * For example, a null guidanceVib with no discovery result gives {"PSEUDO_VIB" = "N/A"}.
     * Discovery entries are added afterwards, so one with the same key would replace it.
     */
    val trackingParams: Map<String, Any>
        get() {
            val parameterMap = mutableMapOf<String, Any>().apply {
                put("PSEUDO_VIB", guidanceVib ?: "N/A")
            }

            homeApplianceDiscoveryResult?.let { discoveryData ->
                parameterMap.putAll(trackingUtils.getDiscoveryData(discoveryData))
            }

            return parameterMap
        }

    /**
     * When qrCodeScanned is true, the connection-method fallback text is used instead of the
     * hotline text.
     */
    private val descriptionResId: Int
        get() = if (qrCodeScanned) R.string.setup_connection_method_fallback_description
        else R.string.setup_pairing_noguide_hotline_description

    private val titleResId: Int
        get() = if (qrCodeScanned) R.string.setup_connection_method_fallback_title
        else R.string.setup_pairing_noguide_hotline_title

    /**
     * These labels do not depend on the constructor flags.
     */
    private val hotlinePhoneLabelResId: Int
        get() = R.string.setup_fallback_hotline_phone_label

    private val websiteDescriptionResId: Int
        get() = R.string.setup_pairing_noguide_website_description

    private val websiteButtonLabelResId: Int
        get() = R.string.setup_pairing_noguide_website_button_label

    private val websiteLabelResId: Int
        get() = R.string.setup_pairing_noguide_website_label
}
