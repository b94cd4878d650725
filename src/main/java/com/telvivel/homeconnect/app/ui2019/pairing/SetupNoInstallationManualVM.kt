/*
 * Builds the hotline and website support content shown during pairing when no installation manual
 * is available. Each text is a one-shot Observable of a string resource, taken from
 * HotlineContactData when present and otherwise from fixed defaults. The fallback rules differ per
 * field. Everything is assembled into one SupportContactViewModel on the first read of
 * hotlineContactViewModel and then reused. The step stream is empty, so this screen emits no
 * pairing step of its own.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Intent
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createEmailCommand
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createPhoneCommand
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createWebsiteCommand
import com.telvivel.homeconnect.app.ui2019.pairing.utils.getEmailObservable
import com.telvivel.homeconnect.app.ui2019.pairing.utils.getPhoneObservable
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.SupportContactViewModel
import org.greenrobot.eventbus.EventBus
import rx.Observable

class SetupNoInstallationManualVM(
    application: Application,
    private val resourceHelper: ResourceHelper,
    eventBus: EventBus,
    account: Account?,
    trackingManager: TrackingManager,
    hotlineContactData: HotlineContactData?,
    private val rawIntentGetter: () -> Intent
) : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * Observable.empty completes at once without emitting any item, so observers of observeSteps
     * get a completion and never receive a step.
     */
    private val steps = Observable.empty<PairingSteps>()

    /**
     * Built once, on the first read of hotlineContactViewModel, and cached afterwards.
     * rawIntentGetter and every resource lookup run only at that moment.
     */
    private val hotlineContactViewModelLazy = lazy {
        SupportContactViewModel(
            createTitle(hotlineContactData),
            createWebsiteDescription(hotlineContactData),
            createWebsiteLinkLabel(hotlineContactData),
            createWebsiteLinkButtonLabel(hotlineContactData),
            createHotlineDescription(hotlineContactData),
            createPhoneNumberLabel(hotlineContactData),
            getPhoneObservable(account),
            getEmailObservable(account),
            null,
            createPhoneCommand(eventBus, account, trackingManager),
            createEmailCommand(rawIntentGetter(), eventBus, account, trackingManager),
            null,
            // The website command is only left out when the contact data explicitly disables it
            if (hotlineContactData?.websiteLinkCommandEnabled != false) {
                // hotlineContactData being null also makes the check true, because null != false,
                // so the default screen gets a website command.
                createWebsiteCommand(eventBus, account, trackingManager)
            } else {
                null
            }
        )
    }

    override fun observeSteps(): Observable<PairingSteps> {
        return steps
    }

    val hotlineContactViewModel: SupportContactViewModel
        get() = hotlineContactViewModelLazy.value

    private fun createHotlineDescription(hotlineContactData: HotlineContactData?): Observable<CharSequence> {
        // This is the only text resolved with getHtmlString, which is why it is typed
        // CharSequence. The default applies when the data is null or its hotlineDescription is
        // null.
        return Observable.just(resourceHelper.getHtmlString(hotlineContactData?.hotlineDescription ?: R.string.setup_pairing_noguide_hotline_description))
    }

    private fun createPhoneNumberLabel(hotlineContactData: HotlineContactData?): Observable<String>? {
        // Returns null rather than an empty Observable when there is no data or no label. The
        // label is converted with toInt() before the resource lookup.
        return hotlineContactData?.hotlinePhoneNumberLabel?.toInt()?.let { Observable.just(resourceHelper.getString(it)) }
    }

    private fun createTitle(hotlineContactData: HotlineContactData?): Observable<String> {
        // The default title is used both for null data and for data whose title is null.
        return Observable.just(resourceHelper.getString(hotlineContactData?.title ?: R.string.setup_pairing_noguide_hotline_title))
    }

    private fun createWebsiteDescription(hotlineContactData: HotlineContactData?): Observable<String>? {
        // Unlike the title, the default is used only when the whole data object is null. Data with
        // a null websiteDescription yields null and no text.
        return if (hotlineContactData != null) {
            hotlineContactData.websiteDescription?.let { Observable.just(resourceHelper.getString(it)) }
        } else {
            Observable.just(resourceHelper.getString(R.string.setup_pairing_noguide_website_description))
        }
    }

    private fun createWebsiteLinkButtonLabel(hotlineContactData: HotlineContactData?): Observable<String>? {
        // This follows the same rule as the website description: the default applies only for null
        // data, and a null field in the data gives null.
        return if (hotlineContactData != null) {
            hotlineContactData.websiteLinkButtonLabel?.let { Observable.just(resourceHelper.getString(it)) }
        } else {
            Observable.just(resourceHelper.getString(R.string.setup_pairing_noguide_website_button_label))
        }
    }

    private fun createWebsiteLinkLabel(hotlineContactData: HotlineContactData?): Observable<String>? {
        // There is no default here, so null data and a null websiteLinkLabel both give null.
        return hotlineContactData?.websiteLinkLabel?.let { Observable.just(resourceHelper.getString(it)) }
    }
}
