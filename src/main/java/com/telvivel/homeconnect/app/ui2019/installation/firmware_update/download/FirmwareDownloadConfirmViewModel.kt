/*
 * Loads the release notes for an appliance's pending software update and exposes them as
 * observables for a confirmation screen. The init block subscribes to the appliance's
 * SoftwareUpdateTransactionID status property once the appliance reports usable. Each emitted
 * transaction id is stored in transactionId and triggers loadReleaseNotes. loadReleaseNotes
 * fetches the details from restClient and fills the description, version, size and error values,
 * which the public observables read back. releaseNotesAvailable and getFormattedDownloadSize
 * depend on those values, so they keep their starting state until a fetch completes.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import androidx.annotation.VisibleForTesting
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.GenericProperty
import ma.bindings.property.Value2
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2
import java.math.BigInteger

class FirmwareDownloadConfirmViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    private val homeApplianceModule: HomeApplianceController<HomeApplianceViewModel>?,
    val applianceTracking: ApplianceInfoProvider?
) : BaseViewModel(application) {

    /**
     * Holds the latest fetched text; observers see the empty string until a fetch succeeds.
     */
    private val releaseNotesDescription: Value2<String> = Value2.create("")
    /**
     * Null means no error: loadReleaseNotes clears it on success and sets a message on a failed
     * fetch or a missing id.
     */
    private val releaseNotesError: Value2<String?> = Value2.create(null)
    private val releaseNotesVersion: Value2<String> = Value2.create("")
    /**
     * Starts at -1 until a fetch stores the reported size, and test code may read or set it
     * directly.
     */
    @VisibleForTesting
    val downloadSize: Value2<Number> = Value2.create(-1)

    /**
     * Last transaction id received in init. It is null when the property is unavailable, which
     * makes loadReleaseNotes report an error instead of fetching.
     */
    private val transactionId: Value2<BigInteger?> = Value2.create(null)

    /**
     * switchMap re-runs the formatting for each new appliance view model and feeds it
     * downloadSize, so a new size is formatted again. It emits a single null when the module, its
     * model or its unit context is missing.
     */
    fun getFormattedDownloadSize(): Observable<String?> {
        return homeApplianceModule?.homeApplianceModel?.homeApplianceViewModelObservable?.switchMap(
            Func1<HomeApplianceViewModel?, Observable<out String?>> { input ->
                input?.homeApplianceModuleUnitContext?.formatMemoryValues(
                    downloadSize.observe(),
                    false
                ) ?: Observable.just<String?>(null)
            }
        ) ?: Observable.just<String?>(null)
    }

    val releaseNotesDescriptionObservable get(): Observable<String> =
        releaseNotesDescription.observe().onBackpressureLatest()
    val releaseNotesErrorObservable get(): Observable<String?> = releaseNotesError.observe().onBackpressureLatest()
    val releaseNotesVersionObservable get(): Observable<String> = releaseNotesVersion.observe().onBackpressureLatest()
    /**
     * Reads transactionId at the moment each error value arrives, so it is true only when the
     * error is null or empty and an id is stored. A later id change without a new error emission
     * does not re-evaluate it.
     */
    val releaseNotesAvailable: Observable<Boolean> = releaseNotesErrorObservable.map { it.isNullOrEmpty() && transactionId.get() != null }

    val haIdentifier: String? = homeApplianceModule?.homeApplianceData?.applianceGroupKey

    val homeApplianceName: String? get() = homeApplianceModule?.homeApplianceData?.alias

    /**
     * Lets only true through the usable filter and treats null as false.
     */
    private object IsTrueMapper : Func1<Boolean?, Boolean> {
        override fun call(aBoolean: Boolean?): Boolean {
            return aBoolean == true
        }
    }

    /**
     * Hides the transaction id while the property is not available, so (false, 42) gives null and
     * (true, 42) gives 42.
     */
    private object AvailableTransactionIdSelector : Func2<Boolean, BigInteger?, BigInteger?> {
        override fun call(available: Boolean, transactionId: BigInteger?): BigInteger? {
            return if (!available) {
                null
            } else
                transactionId
        }
    }

    /**
     * Forwards the id and ignores the usable flag; the flag only decides when the first combined
     * value can appear, because the filter passes only true.
     */
    private object TransactionIdSelector : Func2<Boolean, BigInteger?, BigInteger?> {
        override fun call(ourTurn: Boolean?, transactionId: BigInteger?): BigInteger? {
            return transactionId
        }
    }

    /**
     * Turns each property instance into a stream of its availability-gated value, and a missing
     * property yields a single null id.
     */
    private object TransactionIdObservableMapper : Func1<GenericProperty<BigInteger>?, Observable<out BigInteger?>?> {
        override fun call(bigIntegerGenericProperty: GenericProperty<BigInteger>?): Observable<out BigInteger?>? {
            return bigIntegerGenericProperty?.let {
                Observable
                    .combineLatest(
                        it.available().observe(),
                        it.value().observe(), AvailableTransactionIdSelector
                    )
            } ?: Observable.just(null as BigInteger?)
        }
    }

    init {
        // Follows the update transaction id reported by the appliance and reloads the release notes for it.
        if (homeApplianceModule != null && homeApplianceModule.homeAppliance.hasProperty("BSH.Common.Status.SoftwareUpdateTransactionID")) {
            // Emits only after the appliance has reported usable once, and then on each distinct
            // id. Every emission stores the id before calling loadReleaseNotes, which reads it
            // back from transactionId.
            bindings.track(
                Observable.combineLatest(
                    homeApplianceModule.homeApplianceModel.applianceOperations.isUsable().distinctUntilChanged()
                        .filter(IsTrueMapper),
                    homeApplianceModule.homeApplianceModel.base
                        .observeProperty<BigInteger>("BSH.Common.Status.SoftwareUpdateTransactionID")
                        .switchMap(TransactionIdObservableMapper)
                        .distinctUntilChanged()
                        .asObservable(),
                    TransactionIdSelector
                )
                ) { integer ->
                    transactionId.set(integer)

                    loadReleaseNotes()
                }
        }
    }


    /**
     * Reads the id stored by init. With an id it requests the details asynchronously; without one
     * it sets an internal no-transaction-id error message.
     */
    private fun loadReleaseNotes() {
        val id:BigInteger? = transactionId.get()
        id?.let {
                restClient
                    .fetchFirmwareUpdate(it)
                    .done { firmwareUpdateTransactionDetails ->
                        releaseNotesError.set(null)
                        releaseNotesDescription.set(firmwareUpdateTransactionDetails.html)
                        releaseNotesVersion.set(firmwareUpdateTransactionDetails.version)
                        // The size reaches getFormattedDownloadSize through
                        // downloadSize.observe().
                        downloadSize.set(firmwareUpdateTransactionDetails.size)
                    }
                    .fail { error -> releaseNotesError.set(error.message)  }
        } ?: run {
            // A null id ends here, with the error text built from the internal code and
            // resourceHelper.
            releaseNotesError.set(
                Error.of(
                    InternalErrorCode.SOFTWARE_UPDATE_NO_TRANSACTION_ID, resourceHelper
                )
                    .message
            )
        }
    }

}
