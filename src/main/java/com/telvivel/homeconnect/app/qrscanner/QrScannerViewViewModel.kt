/*
 * Validates decoded QR text, reports accepted links through close and completion, and stores
 * rejected ones in wrongQrResult. Two streams read that value: observeErrorMessages turns each new
 * non-null rejected URI into tracking and a message id, and observeWrongQrResults clears the value
 * after 500 ms of quiet. Camera access goes through PermissionManager, and a failed request raises
 * an alert whose confirm button closes the scanner.
 */
package com.telvivel.homeconnect.app.qrscanner

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.permissions.PermissionIdentifier
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.actionUri
import com.telvivel.homeconnect.app.utils.UrlUtils
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeResult
import ma.bindings.property.Value2
import ma.bindings.widget.CommandBinder
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.Observable
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import java.util.concurrent.TimeUnit

open class QrScannerViewViewModel(private val permissionHandler: PermissionManager,
                             private val resourceHelper: ResourceHelper,
                             private val eventBus: EventBus,
                             private val trackingManager: TrackingManager,
                             private val validator: QrScannerValidator,
                             private val completion: (Uri) -> Unit,
                             private val close: () -> Unit = {},
                             private val uriUtilsProvider: UrlUtils = UrlUtils) {

    // onBarcodeScanned writes this value and both observe methods read it; null means no rejected
    // scan is pending.
    private val wrongQrResult: Value2<Uri> = Value2.create()
    private val disposables = CommandBinder()
    // This is set when a permission error dialog is shown and is never cleared here, so later
    // resumes skip the request unless the permission has been granted by then.
    private var errorShown = false

    // The vib and pseudoVib query parameters fill the VIB and PSEUDO_VIB entries, and BRAND is
    // always the fixed string N/A.
    private fun buildTrackingData(data: Uri): Map<String, String?> {
        val params = uriUtilsProvider.parseQueryParams(data)
        return mapOf<String, String?>(
                "VIB" to MapUtils.getIgnoreCase(params, "vib"),
                "PSEUDO_VIB" to MapUtils.getIgnoreCase(params, "pseudoVib"),
                "BRAND" to "N/A")
    }

    private fun showErrorDialog(error: Error) {
        errorShown = true
        val alertData = CustomAlertDialogData(error.title, error.message,
                resourceHelper.getString(R.string.error_alert_confirm_button),
                Action0 { close.invoke() })

        // Posting through the main looper delivers the event on the main thread 200 ms after the
        // failure.
        Handler(Looper.getMainLooper()).postDelayed({
            eventBus.post(ShowAlertDialogEvent(alertData))
        }, 200)
    }

    // Wraps a Kotlin lambda as a jdeferred DoneCallback so the permission promise can hand back
    // its Boolean.
    private class DoneCallbackAdapter(private val onResult: (Boolean) -> Unit) : DoneCallback<Boolean> {
        override fun onDone(result: Boolean) {
            onResult(result)
        }
    }

    fun checkCameraPermission(onResult: (Boolean) -> Unit) {
        // After an error dialog was shown, only ask again when the permission has been granted meanwhile
        if (!errorShown || permissionHandler.isGranted("android.permission.CAMERA"))
            permissionHandler.request("android.permission.CAMERA", PermissionIdentifier.CAMERA, true)
                    .done(DoneCallbackAdapter(onResult))
                    .fail(object : FailCallback<Error> {
                        override fun onFail(e: Error) {
                            showErrorDialog(e)
                        }
                    })
    }

    // Debouncing turns a burst of wrong scans into one event 500 ms after the last one. Once the
    // null written here reaches distinctUntilChanged in observeErrorMessages, a repeat scan of the
    // same wrong URI shows its message again.
    fun observeWrongQrResults(): Observable<*> =
            wrongQrResult.observe()
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .filter(UriPresenceFilter)
                    .doOnNext(Action1 { wrongQrResult.set(null) })

    private object UriPresenceFilter : Func1<Uri?, Boolean> {
        override fun call(uri: Uri?): Boolean {
            return uri != null
        }
    }

    fun onBarcodeScanned(result: BarcodeResult, onBarcodeValid: () -> Unit) {
        if (result.barcodeFormat != com.google.zxing.BarcodeFormat.QR_CODE)
            return
        val unknownUri : Uri? = Uri.parse(result.text)
        val uriToVerify: Uri? = unknownUri?.actionUri()
        if (uriToVerify != null && validator.isValidQRLink(uriToVerify)) {
            // On success the camera is paused and the scanner closed first; only then is the link
            // passed to completion and tracked.
            onBarcodeValid.invoke()
            close.invoke()
            completion.invoke(uriToVerify)
            trackingManager.trackActionWithData("QRScanner.Result.Success",
                    buildTrackingData(uriToVerify))
        } else {
            // When no action URI can be derived, null is stored here and both streams filter it
            // out, so the user sees no error.
            wrongQrResult.set(uriToVerify)
        }
    }

    // distinctUntilChanged stops a repeat of the current rejected URI from tracking it again. The
    // validator supplies the tracking action, context data and string id for each URI that gets
    // through.
    fun observeErrorMessages(): Observable<Int> =
            wrongQrResult
                    .observe()
                    .distinctUntilChanged()
                    .filter(ErrorUriPresenceFilter)
                    .doOnNext((Action1<Uri?> { uri ->
                        trackingManager.trackActionWithData(validator.getErrorTrackingAction(uri), validator.getErrorTrackingContextData(uri))
                    }))
                    .map (Func1<Uri?, Int> { uri -> validator.getInvalidMessageId(uri) })


    private object ErrorUriPresenceFilter : Func1<Uri?, Boolean> {
        override fun call(uri: Uri?): Boolean {
            return uri != null
        }
    }

    fun dispose() {
        disposables.unbindAll()
    }
}
