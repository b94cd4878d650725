/*
 * Builds the QrScannerViewViewModel for one scanner screen and decides where an accepted QR link
 * goes. When sendResult is set, the link is posted on the EventBus as a QrScannerResultEvent
 * tagged with scanId; otherwise UriHandler acts on it directly. The close callback is passed
 * through unchanged.
 */
package com.telvivel.homeconnect.app.qrscanner

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.telvivel.homeconnect.app.event_bus.QrScannerResultEvent
import com.telvivel.homeconnect.app.notifications.action_handling.UriHandler
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

/**
 * qrScannerValidator has a default but is followed by parameters without defaults, so callers that
 * rely on that default must pass sendResult and scanId by name.
 */
@Marker
open class QrScannerViewModel(application : Application,
                              open val permissionHandler: PermissionManager,
                              private val resourceHelper: ResourceHelper,
                              open val eventBus: EventBus,
                              private val trackingManager: TrackingManager,
                              private val uriHandler: UriHandler,
                              private val qrScannerValidator: QrScannerValidator = QrScannerValidator.getDefault(),
                              private val sendResult: Boolean,
                              private val scanId: String?) : AndroidViewModel(application) {

    open fun createQrScannerViewViewModel(close: () -> Unit): QrScannerViewViewModel {
        return QrScannerViewViewModel(
            permissionHandler,
            resourceHelper,
            eventBus,
            trackingManager,
            qrScannerValidator,
            completion = { uri ->
                if(sendResult)
                {
                    // scanId may be null and is forwarded as it is.
                    eventBus.post(QrScannerResultEvent(uri, scanId = scanId))
                }
                else
                {
                    uriHandler.handleUri(uri)
                }
            },
            close = close
            )
    }
}
