/*
 * Backs a QR scanner screen by wrapping a QrScannerViewViewModel and adding a fixed navigation bar
 * with a cancel button. The scanner's close callback and the cancel button both fire the same
 * finish event, so the screen has one way to end. Scanner error messages are turned into ScanError
 * events. Lifecycle and barcode calls from the screen are forwarded straight to the scanner.
 */
package com.telvivel.homeconnect.app.qrscanner

import android.net.Uri
import androidx.annotation.StringRes
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.journeyapps.barcodescanner.BarcodeResult
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.event.EventSource
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func0

/**
 * View model of QrScannerActivity: the scanner of QrScannerViewViewModel under a navigation bar
 * whose right button closes the screen. A rejected code raises an error event carrying the
 * message the activity was started with.
 */
class QrScannerContainerViewModel(
    permissionHandler: PermissionManager,
    private val resourceHelper: ResourceHelper,
    eventBus: EventBus,
    validator: QrScannerValidator?,
    @StringRes private val errorMessageId: Int,
    completion: (Uri) -> Unit
) {

    /**
     * One rejected scan; the container view shows the message for a few seconds.
     */
    data class ScanError(@StringRes val messageResId: Int)

    private val finishEvents = EventSource.create<Void>()
    private val errors = EventSource.create<ScanError>()

    /**
     * The tracking manager is read from the Bootstrapper singleton at construction, and the
     * default validator is used when none is passed.
     */
    private val scanner = QrScannerViewViewModel(
        permissionHandler,
        resourceHelper,
        eventBus,
        Bootstrapper.getInstance().trackingManager,
        validator ?: QrScannerValidator.getDefault(),
        completion,
        close = { finishEvents.fire(this) }
    )

    init {
        // The scanner's message is discarded; every error event carries errorMessageId instead.
        scanner.observeErrorMessages().subscribe { errors.fireWithValue(this, ScanError(errorMessageId)) }
    }

    fun getNavigationBarColor(): Int = resourceHelper.getColorInt(R.attr.backgroundColor)

    fun getNavigationBarButtonTextColors(): Int = R.color.hcblue_text_selector

    fun navigationBarVisible(): Observable<Boolean> = Observable.just(true)

    fun title(): Observable<String> = Observable.just(resourceHelper.getString(R.string.qrscanner_title_label))

    fun rightButtonVisible(): Observable<Boolean> = Observable.just(true)

    fun rightButtonText(): Observable<String> = Observable.just(resourceHelper.getString(R.string.global_button_cancel))

    /**
     * Returns an empty observable, so the command completes at once after firing the finish event.
     */
    fun rightButtonCommand(): Command = FunctionCommand(Func0<Observable<*>> {
        finishEvents.fire(this)
        Observable.empty<Any>()
    })

    fun errorEvents(): EventSource<ScanError> = errors

    fun finishRequest(): EventSource<Void> = finishEvents

    /**
     * Starts the camera once the permission is there.
     */
    fun onResume(onGranted: () -> Unit) = scanner.checkCameraPermission { onGranted() }

    /**
     * Hands the result and the onValid callback unchanged to the scanner, which decides whether
     * the code is accepted.
     */
    fun onBarcodeResult(result: BarcodeResult, onValid: () -> Unit) = scanner.onBarcodeScanned(result, onValid)
}
