/*
 * Builds QrScannerViewModel for a ViewModelProvider, passing it the services and per-screen values
 * stored at construction. Each create call makes a new view model from the same stored values, so
 * one factory instance serves a single scan configuration.
 */
package com.telvivel.homeconnect.app.qrscanner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.notifications.action_handling.UriHandler
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

/**
 * qrScannerValidator is non-null here even though the navigation arguments allow null, so the
 * caller must supply a validator before building the factory.
 */
class QrScannerViewModelFactory(
    private val application: Application,
    private val permissionHandler: PermissionManager,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val trackingManager: TrackingManager,
    private val uriHandler: UriHandler,
    private val qrScannerValidator: QrScannerValidator,
    private val sendResult: Boolean,
    private val scanId: String?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check uses exact class equality, so a subclass or any other ViewModel class is
        // rejected with a RuntimeException rather than constructed.
        if (modelClass != QrScannerViewModel::class.java) {
            throw RuntimeException("This view model factory can't create the provided class.")
        }
        // Arguments are passed in constructor order. The unchecked cast to T holds because
        // modelClass was just checked to be QrScannerViewModel.
        return QrScannerViewModel(
            application,
            permissionHandler,
            resourceHelper,
            eventBus,
            trackingManager,
            uriHandler,
            qrScannerValidator,
            sendResult,
            scanId
        ) as T
    }

}
