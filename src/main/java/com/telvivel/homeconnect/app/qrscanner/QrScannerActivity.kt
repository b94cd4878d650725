package com.telvivel.homeconnect.app.qrscanner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.StringRes
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseActivity
import com.telvivel.homeconnect.app.event_bus.QrScannerResultEvent
import com.telvivel.homeconnect.app.notifications.action_handling.UriHandler
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action2

/**
 * QR scanner activity
 */
class QrScannerActivity : BaseActivity() {

    private lateinit var uriHandler: UriHandler
    private lateinit var viewModel: QrScannerContainerViewModel
    private lateinit var qrView: QrScannerContainerView
    private var validator: QrScannerValidator? = null
    private var sendResult: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras: Bundle = intent.extras ?: Bundle()

        // Only a validator passed through the intent replaces the default. An extra under this key
        // that is not a QrScannerValidator makes the cast throw.
        validator = if (extras.containsKey(EXTRA_VALIDATOR))
            extras.getSerializable(EXTRA_VALIDATOR) as QrScannerValidator
        else
            DEFAULT_VALIDATOR
        // Defaults to false, so the scanned uri is handled directly unless the caller asked for an
        // event.
        sendResult = extras.getBoolean(EXTRA_SEND_RESULT, false)

        // Falls back to the generic message when the caller gave no string resource.
        val stringId = extras.getInt(EXTRA_ERROR_MESSAGE_ID, R.string.qrscanner_content_not_related_to_homeconnect)

        uriHandler = appComponent.uriHandlerManager

        val permissionHandler = appComponent.permissionManager
        val resourceHelper = appComponent.assetReader

        viewModel = QrScannerContainerViewModel(
                permissionHandler, resourceHelper, eventBus, validator, stringId,
                { uri ->
                    if (sendResult) {
                        eventBus.post(
                                QrScannerResultEvent(uri)
                        )
                    } else {
                        uriHandler.handleUri(uri)
                    }
                })
        qrView = QrScannerContainerView(baseContext, resourceHelper, viewModel)
        setContentView(qrView)

        // Decoding is set up only after the view has been made the content view.
        qrView.decodeSetup()
    }

    override fun onResume() {
        super.onResume()

        qrView.resume()

        // Binds on every resume so that a finish request from the view model closes the activity.
        dataBindings.bindMappedOn(viewModel.finishRequest(), Action2<Any, Void> { _, _ -> finish() }, AndroidSchedulers.mainThread())
    }

    override fun onPause() {
        super.onPause()

        // Pauses the scanner view, which was resumed in onResume.
        qrView.pause()
    }

    companion object {

        private const val EXTRA_VALIDATOR = "allowedQrScanHosts"
        private const val EXTRA_ERROR_MESSAGE_ID = "disallowedHostErrorMessageStringId"
        private const val EXTRA_SEND_RESULT = "sendResult"

        private val DEFAULT_VALIDATOR = QrScannerValidator.getDefault()

        /**
         * Creates an intent for the qr scanner activity
         * @param context Context to start the new activity from
         * @param errorMessageStringId Id of String resource for the error message if the qr content is not allowed.
         * If value is null the default string resource will be used.
         * @param qrScannerValidator An interface to validate the scanned qr data. If the value is null the default
         * validator will be used.
         * @param sendEventWithResult If true the scanned uri is posted as event instead of being handled directly.
         * @return The intent which launches the qr scanner activity
         */
        @JvmOverloads
        fun createIntent(context: Context, @StringRes errorMessageStringId: Int? = null, qrScannerValidator: QrScannerValidator? = null, sendEventWithResult: Boolean = false): Intent {
            val intent = Intent(context, QrScannerActivity::class.java)
            // Extras are left out for null arguments, so the activity falls back to its own
            // defaults.
            if (errorMessageStringId != null) {
                intent.putExtra(EXTRA_ERROR_MESSAGE_ID, errorMessageStringId)
            }
            if (qrScannerValidator != null) {
                // The validator travels as a Serializable extra, so it has to be serializable.
                intent.putExtra(EXTRA_VALIDATOR, qrScannerValidator)
            }
            intent.putExtra(EXTRA_SEND_RESULT, sendEventWithResult)
            return intent
        }
    }
}
