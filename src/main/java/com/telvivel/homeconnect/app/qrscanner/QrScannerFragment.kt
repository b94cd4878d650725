/*
 * Hosts the QR scanner screen. The navigation arguments configure a lazily created view model, and
 * onCreateView builds the scanner view from that view model. When no factory is injected, one is
 * built from the constructor dependencies and the arguments' validator (or the default),
 * sendResult flag and scan ID. The view pauses and resumes with the fragment, and once the view
 * exists a back-press callback reports a cancelled scan.
 */
package com.telvivel.homeconnect.app.qrscanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.app.event_bus.QrScannerResultEvent
import com.telvivel.homeconnect.app.notifications.action_handling.UriHandler
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class QrScannerFragment(
    permissionHandler: PermissionManager,
    private val eventBus: EventBus,
    uriHandler: UriHandler,
    override val trackingManager: TrackingManager,
    private val resourceHelper: ResourceHelper,
    viewModelProviderFactory: QrScannerViewModelFactory? = null
) : BaseFragment(), TrackedScreen {
    private val navArgsDelegate: QrScannerFragmentArgs by navArgs()

    /**
     * The factory lambda runs only on the first access to the view model. Because of this,
     * requireActivity and the arguments are read only after the fragment is attached.
     */
    private val viewModelDelegate by viewModels<QrScannerViewModel>(
        factoryProducer = {
            viewModelProviderFactory
                ?: QrScannerViewModelFactory(
                    application = requireActivity().application,
                    resourceHelper = resourceHelper,
                    permissionHandler = permissionHandler,
                    eventBus = eventBus,
                    uriHandler = uriHandler,
                    trackingManager = trackingManager,
                    qrScannerValidator = argsInstance.qrScannerValidator ?: QrScannerValidator.getDefault(),
                    sendResult = argsInstance.sendResult,
                    scanId = argsInstance.scanId
                )
        }
    )
    //region lifecycle

    override val isFullScreen: Boolean
        get() = argsInstance.allowBtPairingPopup

    /**
     * Navigation is hidden whenever allowBtPairingPopup is set, which mirrors isFullScreen above.
     */
    override fun shouldShowNavigation(): Boolean {
        return !argsInstance.allowBtPairingPopup
    }

    private fun registerBackPressCallback() {
        val dispatcher = requireActivity().onBackPressedDispatcher
        // The callback is enabled only when sendResult is true; otherwise default back handling
        // applies. Binding it to viewLifecycleOwner removes it when the view is destroyed.
        dispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(argsInstance.sendResult) {
            override fun handleOnBackPressed() {
                // The scan ID lets a waiting receiver match this cancellation to its own request
                // before the scanner is popped.
                eventBus.post(QrScannerResultEvent(scanCancelled = true, scanId = argsInstance.scanId))
                findNavControllerSafely()?.popBackStack()
            }
        })
    }

    override val screenName = "QRScanner"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = QrScannerView(
        context = requireActivity(),
        resourceHelper = resourceHelper,
        viewModel = scannerViewModel.createQrScannerViewViewModel(
            close = { findNavControllerSafely()?.navigateUp() }
        )
    ).also {
        it.decodeSetup()
    }

    /**
     * The cast assumes the fragment's view is still the QrScannerView created in onCreateView.
     */
    override fun onPause() {
        super.onPause()
        (view as QrScannerView).pause()
    }

    override fun onResume() {
        super.onResume()
        (view as QrScannerView).resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This happens here rather than in onCreate because viewLifecycleOwner exists only once
        // the view does.
        registerBackPressCallback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //endregion
    val scannerViewModel: QrScannerViewModel
        get() = viewModelDelegate

    private val argsInstance: QrScannerFragmentArgs
        get() = navArgsDelegate

}
