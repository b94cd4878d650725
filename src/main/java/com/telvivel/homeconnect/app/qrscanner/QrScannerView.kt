/*
 * Hosts a camera scanner that decodes only QR codes, stacks an overlay and an error banner above
 * it in one FrameLayout, and hands each decoded barcode to QrScannerViewViewModel. The owner calls
 * decodeSetup to arm a single decode, and calls pause and resume to drive the camera; resume goes
 * through the view model's permission check first. While attached, the view follows two view-model
 * streams: error messages make the banner visible with the given text, and wrong-result events
 * restart a timer that hides it again. Both subscriptions are dropped on detach.
 */
package com.telvivel.homeconnect.app.qrscanner

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.IconTextView
import com.telvivel.homeconnect.app.widgets.QrOverlayView
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import ma.bindings.widget.CommandBinder
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("ViewConstructor")
class QrScannerView(context: Context,
                    private val resourceHelper: ResourceHelper,
                    private val viewModel: QrScannerViewViewModel) : FrameLayout(context) {

    /**
     * Limiting the decoder factory to QR_CODE keeps other symbologies from being reported, and
     * onBarcodeScanned checks the format again.
     */
    private val barcodeView = BarcodeView(context).also { view ->
        view.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE), null, null, false)
    }

    private val subscriptions = CommandBinder()
    private val errorView = createErrorView(this)

    /**
     * Child order sets drawing order, so the camera preview is at the bottom, the overlay is above
     * it and the error banner is on top.
     */
    init {
        val overlay = QrOverlayView(context)
        addView(barcodeView)
        addView(overlay)
        addView(errorView)
    }

    private fun createErrorView(parent: FrameLayout): View = LayoutInflater.from(context)
            .inflate(R.layout.qr_scanner_error_view, parent, false)
            .also { view ->
                val textView = view.findTextView()
                textView.text = resourceHelper.getString(R.string.qrscanner_content_not_related_to_homeconnect)
                textView.setFirstLineAligned(true)
                textView.setIcon(DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.information_small_icon),
                        resourceHelper.getColorInt(R.attr.onBackgroundColor1)))
                // The banner starts invisible but still takes part in layout; the hide timer later
                // sets it to GONE.
                view.visibility = View.INVISIBLE
            }

    private fun View.findTextView(): IconTextView = findViewById<IconTextView>(R.id.text_view)

    fun decodeSetup() {
        barcodeView.decodeSingle(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                // The view model calls the pause lambda only for a valid link, so the camera stops
                // before the scanner closes.
                viewModel.onBarcodeScanned(result, { barcodeView.pause() })
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            }
        })
    }

    fun pause() {
        barcodeView.pause()
    }

    fun resume() {
        viewModel.checkCameraPermission({
            // This runs once the permission request completes, whatever Boolean it delivers;
            // pausing before resuming restarts the preview.
            barcodeView.pause()
            barcodeView.resume()
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val hideErrorRunnable = Runnable { errorView.visibility = View.GONE }
        subscriptions.trackOn(viewModel.observeErrorMessages(), { messageId ->
            errorView.visibility = View.VISIBLE
            errorView.findTextView().text = resourceHelper.getString(messageId) }, Schedulers.computation(), AndroidSchedulers.mainThread())
        subscriptions.trackOn(viewModel.observeWrongQrResults(), { _ ->
            removeCallbacks(hideErrorRunnable)
            postDelayed(hideErrorRunnable, ERROR_HIDE_DELAY_MS.toLong())}, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.unbindAll()
    }

    companion object {
        const val ERROR_HIDE_DELAY_MS = 3000
    }
}
