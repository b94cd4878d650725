/*
 * Builds the observable state for two support-contact panels of one appliance: the customer
 * hotline and the remote diagnostics line. Each panel is a SupportContactViewModel whose text
 * streams come from named assets of the appliance information, passed through small switchMap
 * mappers that fall back to an empty string when an asset is missing. Remote diagnostics counts as
 * available only when the appliance's connection-allowed flag is true and its number asset exists;
 * otherwise its number and support text become empty strings. Click commands read an asset at
 * click time (hotline phone and email) or the number cached by the init block (remote
 * diagnostics), then post a dialer event or route a web URI and log a tracking action.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.appliancehotline

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.OpenPhoneDialerEvent
import com.telvivel.homeconnect.app.model.dao.OtherAsset
import com.telvivel.homeconnect.app.notifications.NotificationUris
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.toObservable
import com.telvivel.homeconnect.app.widgets.viewmodels.SupportContactViewModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers

/**
 * The scheduler is used only by the init subscription, for both of its scheduling arguments, and
 * defaults to the computation pool.
 */
class ApplianceHotlineViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val actionManager: NotificationActionRouter,
    private val trackingManager: TrackingManager,
    val applianceModel: HomeApplianceModel?,
    scheduler: Scheduler = Schedulers.computation()
) :
    BaseViewModel(application) {

    // Latest remote diagnostics number, used by the remote diagnostics click command
    private var phoneNumber: String? = null

    /**
     * Declared after phoneNumber, so that field's null initializer runs first and cannot overwrite
     * a number written while this block runs. The tracked stream emits an empty string whenever
     * remote diagnostics is unavailable, which the remote diagnostics command treats as nothing to
     * dial.
     */
    init {
        bindings.trackOn(
            availableRemoteDiagnosticsPhoneNumber,
            { phoneNumber = it },
            scheduler,
            scheduler
        )
    }

    /**
     * Each asset getter builds a new observeOtherAsset chain on every access; the identity map
     * widens the element type to nullable so the Observable.just(null) fallback for a missing
     * model or information object has the same type.
     */
    private val hotlinePhoneNumberAsset: Observable<OtherAsset?>
        get() = applianceModel?.applianceInformation?.observeOtherAsset("Service.Hotline.Phone.Number")?.map<OtherAsset?> { it }
            ?: Observable.just(null)

    private val hotlineOfficeHoursAsset: Observable<OtherAsset?>
        get() = applianceModel?.applianceInformation?.observeOtherAsset("Service.Hotline.Phone.OfficeHoursInfo")?.map<OtherAsset?> { it }
            ?: Observable.just(null)

    private val remoteDiagnosticsPhoneNumberAsset: Observable<OtherAsset?>
        get() = applianceModel?.applianceInformation?.observeOtherAsset("Service.RemoteDiagnostics.Phone.Number")?.map<OtherAsset?> { it }
            ?: Observable.just(null)

    private val remoteDiagnosticsOfficeHoursAsset: Observable<OtherAsset?>
        get() = applianceModel?.applianceInformation?.observeOtherAsset("Service.RemoteDiagnostics.Phone.OfficeHoursInfo")?.map<OtherAsset?> { it }
            ?: Observable.just(null)

    /**
     * combineLatest emits only after both the flag and the asset have emitted, then again on every
     * change; for example, flag true with a null asset gives false.
     */
    val isRemoteDiagnosticsAvailable: Observable<Boolean>
        get() =
            Observable.combineLatest(
                isRemoteDiagnosticsAllowed,
                remoteDiagnosticsPhoneNumberAsset,
                DiagnosticAvailabilityCombiner()
            )

    private val remoteDiagnosticsPhoneNumber: Observable<String>
        get() =
            remoteDiagnosticsPhoneNumberAsset.switchMap(
                RemoteDiagnosticsPhoneNumberTextMapper()
            )

    /**
     * Yields the number while available, else an empty string: number 123 with availability false
     * becomes empty. Both inputs subscribe to the number asset separately, since each getter
     * builds its own chain.
     */
    private val availableRemoteDiagnosticsPhoneNumber: Observable<String>
        get() =
            Observable.combineLatest(
                remoteDiagnosticsPhoneNumber,
                isRemoteDiagnosticsAvailable,
                NumberIfAvailableCombiner()
            )

    private val remoteDiagnosticsOpeningHours: Observable<String>
        get() =
            remoteDiagnosticsOfficeHoursAsset.switchMap(
                RemoteDiagnosticsOfficeHoursTextMapper()
            )

    private val hotlinePhoneNumber: Observable<String>
        get() =
            hotlinePhoneNumberAsset.switchMap(PhoneNumberTextMapper())

    /**
     * Without a model or base object the flag is a constant false, which keeps remote diagnostics
     * unavailable.
     */
    private val isRemoteDiagnosticsAllowed: Observable<Boolean>
        get() =
            applianceModel?.base?.observeFlag("BSH.Common.Status.CustomerServiceConnectionAllowed")
                ?: false.toObservable()

    /**
     * Emitting an empty string rather than nothing keeps the description bound but blank while
     * diagnostics is unavailable.
     */
    private val remoteDiagnosticsSupportText: Observable<CharSequence>
        get() =
            isRemoteDiagnosticsAvailable.map { isAvailable ->
                if (isAvailable)
                    resourceHelper.getHtmlString(R.string.appliance_hotline_remote_diagnostics_support)
                else ""
            }

    private val customerCareHeadline: Observable<String>
        get() =
            Observable.just(
                resourceHelper.getString(R.string.service_diagnosis_customer_care_headline)
            )

    /**
     * Every access builds a new SupportContactViewModel and a new command; the null title leaves
     * this panel without a headline.
     */
    val remoteDiagnosticsViewState: SupportContactViewModel
        get() = SupportContactViewModel(
            title = Observable.just(null),
            hotlineDescription = remoteDiagnosticsSupportText,
            hotlinePhoneNumberLabel = remoteDiagnosticsOpeningHours,
            hotlinePhoneNumberButtonLabel = availableRemoteDiagnosticsPhoneNumber,
            hotlinePhoneNumberCommand = createRemoteDiagnosticsClickBinding()
        )

    val hotlineViewState: SupportContactViewModel
        get() = SupportContactViewModel(
            title = customerCareHeadline,
            hotlineDescription = hotlineDescription,
            hotlinePhoneNumberLabel = hotlineOpeningHours,
            hotlinePhoneNumberButtonLabel = hotlinePhoneNumber,
            hotlinePhoneNumberCommand = createPhoneClickBinding(),
            hotlineEmailLinkAddressButtonLabel = contactPageTitle,
            hotlineEmailLinkCommand = createEmailClickBinding()
        )

    private val hotlineOpeningHours: Observable<String>
        get() =
            hotlineOfficeHoursAsset.switchMap(
                OfficeHoursTextMapper()
            )

    private val contactPageTitle: Observable<String>
        get() =
            Observable.just(resourceHelper.getString(R.string.customer_service_contact_page_title))

    /**
     * let runs even when version is null, so a possibly null version is passed twice as format
     * arguments; the single emission is the formatted first title, a blank line, then the second
     * title.
     */
    private val hotlineDescription: Observable<CharSequence>
        get() = applianceModel?.applianceInformation?.version.let { version ->
            Observable.just(
                String.format(
                    "%s\n\n%s",
                    resourceHelper.formatResString(
                        R.string.service_diagnosis_customer_care_title1,
                        version, version
                    ),
                    resourceHelper.getString(
                        R.string.service_diagnosis_customer_care_title2
                    )
                )
            )
        }

    /**
     * Reads the email link asset synchronously at click time rather than from a stream; a missing
     * or blank link does nothing, otherwise the link is routed as an external webpage URI and the
     * tap is tracked. The returned Observable.just(null) completes the command whatever happened.
     */
    private fun createEmailClickBinding(): Command {
        return FunctionCommand(Func1<Any, Observable<*>> {
            applianceModel?.applianceInformation?.getOtherAsset("Service.Hotline.Email.Link")?.data?.let { url ->
                if (url.isNotBlank()) {
                    actionManager.handleUri(NotificationUris.openExternalWebpageUri(url))
                    trackingManager.trackActionWithData(
                        "Tap.Service.Email",
                        applianceModel?.applianceTracking?.getInfo()
                    )
                }
            }
            Observable.just<Any>(null)
        })
    }

    /**
     * Takes the number from the current hotline number asset, not from the displayed label stream,
     * and dials only a non-blank value by posting OpenPhoneDialerEvent on the event bus before
     * tracking.
     */
    private fun createPhoneClickBinding(): Command {
        return FunctionCommand(Func1<Any, Observable<*>> {

            applianceModel?.applianceInformation?.getOtherAsset("Service.Hotline.Phone.Number")?.data?.let { url ->
                if (url.isNotBlank()) {
                    eventBus.post(OpenPhoneDialerEvent(url))
                    trackingManager.trackActionWithData(
                        "Tap.Appliance.Hotline",
                        applianceModel?.applianceTracking?.getInfo()
                    )
                }
            }

            Observable.just<Any>(null)
        })
    }

    /**
     * Uses the phoneNumber field kept by the init subscription, so a click before its first
     * emission, or while diagnostics is unavailable and the value is empty, posts and tracks
     * nothing.
     */
    private fun createRemoteDiagnosticsClickBinding(): Command {
        return FunctionCommand(Func1<Any, Observable<*>> {
            phoneNumber?.let { number ->
                if (number.isNotBlank()) {
                    eventBus.post(OpenPhoneDialerEvent(number))
                    trackingManager.trackActionWithData(
                        "Tap.Appliance.Hotline.RemoteDiagnostics",
                        applianceModel?.applianceTracking?.getInfo()
                    )
                }
            }
            Observable.just<Any>(null)
        })
    }

    /**
     * The four mappers below behave the same: a null asset becomes a single empty string,
     * otherwise the asset's data stream is followed until switchMap receives the next asset.
     */
    private class OfficeHoursTextMapper : Func1<OtherAsset?, Observable<String>> {
        override fun call(asset: OtherAsset?): Observable<String> {
            return asset?.dataObservable ?: Observable.just("")
        }
    }

    private class RemoteDiagnosticsOfficeHoursTextMapper :
        Func1<OtherAsset?, Observable<String>> {
        override fun call(asset: OtherAsset?): Observable<String> {
            return asset?.dataObservable ?: Observable.just("")
        }
    }

    private class PhoneNumberTextMapper : Func1<OtherAsset?, Observable<String>> {
        override fun call(asset: OtherAsset?): Observable<String> {
            return asset?.dataObservable
                ?: Observable.just("")
        }
    }

    private class RemoteDiagnosticsPhoneNumberTextMapper :
        Func1<OtherAsset?, Observable<String>> {
        override fun call(asset: OtherAsset?): Observable<String> {
            return asset?.dataObservable
                ?: Observable.just("")
        }
    }

    private class NumberIfAvailableCombiner : Func2<String, Boolean, String> {
        override fun call(phoneNumber: String, available: Boolean): String {
            return if (available) phoneNumber else ""
        }
    }

    /**
     * Availability depends only on the asset being present, not on its data being non-blank.
     */
    private class DiagnosticAvailabilityCombiner : Func2<Boolean, OtherAsset?, Boolean> {
        override fun call(diagnosticAllowed: Boolean, otherAsset: OtherAsset?): Boolean {
            return diagnosticAllowed && otherAsset != null
        }
    }
}
