/*
 * Builds the QR scanning screen as a vertical stack: a navigation bar on top and, below it, a
 * frame layering a camera decoder, an overlay and an initially hidden error notice. Decoded
 * results and resume requests go through the view model, which receives lambdas that pause or
 * restart the camera. While attached, view model streams drive the bar's visibility, title and
 * right button, and error events show the notice for a fixed time. Bindings are made in
 * onAttachedToWindow and released in onDetachedFromWindow, so each attach rebinds from scratch.
 */
package com.telvivel.homeconnect.app.qrscanner

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.IconTextView
import com.telvivel.homeconnect.app.widgets.QrOverlayView
import com.telvivel.homeconnect.app.widgets.buttons.NavigationBarButton
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBar
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBarViews
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import ma.bindings.widget.CommandBinder
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The lint warning is suppressed because the only constructor takes extra parameters, so this view
 * can only be created in code.
 */
@SuppressLint("ViewConstructor")
class QrScannerContainerView(context: Context, private val resourceHelper: ResourceHelper, private val viewModel: QrScannerContainerViewModel) : LinearLayout(context) {
    private val barcodeView: BarcodeView
    private val navigationBar: NavigationBar
    /**
     * Created as a field initializer, so it already exists when the init block adds it to the bar.
     */
    private val navigationBarRightButton: NavigationBarButton = NavigationBarViews.createStepsRightButton(context)
    private val errorView : View

    init {
        // basic main view structure
        orientation = LinearLayout.VERTICAL

        // navigation bar for displaying title and right button
        navigationBar = NavigationBar(context)
        navigationBar.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resourceHelper.getDimensionPixels(R.dimen.control_height))
        navigationBar.addRightView(navigationBarRightButton)
        // Set here for the first layout and set again on every attach.
        navigationBar.setBackgroundColor(viewModel.getNavigationBarColor())

        // center panel holding scanner, overlay and error view
        val centerPanel = FrameLayout(context)
        centerPanel.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // camera view decoding QR codes
        barcodeView = BarcodeView(context)
        val formats = listOf(BarcodeFormat.QR_CODE)
        // Limits decoding to QR codes; other barcode formats are not reported.
        barcodeView.decoderFactory = DefaultDecoderFactory(formats, null, null, false)

        //view for overlay
        val qrOverlayView = QrOverlayView(context)

        // view for displaying user notification
        errorView = createErrorView(centerPanel)



        // FrameLayout draws later children on top, so this order puts the overlay above the camera
        // and the error notice above both.
        centerPanel.addView(barcodeView)
        centerPanel.addView(qrOverlayView)
        centerPanel.addView(errorView)

        this.addView(navigationBar)
        this.addView(centerPanel)
    }

    private fun createErrorView(centerPanel: FrameLayout): View{
        // attachToRoot is false, so the view gets centerPanel's layout params but is only added to
        // it later in init.
        val qrScanErrorView = LayoutInflater.from(context).inflate(R.layout.qr_scanner_error_view, centerPanel, false)
        val errorIconTextView = getErrorIconTextView(qrScanErrorView)
        errorIconTextView.setText(resourceHelper.getString(R.string.qrscanner_content_not_related_to_homeconnect))
        errorIconTextView.setFirstLineAligned(true)
        errorIconTextView.setIcon(DrawableUtils.tintDrawable(
                resourceHelper.getDrawableById(R.drawable.information_small_icon),
                resourceHelper.getColorDeprecated(android.R.color.black)))
        qrScanErrorView.visibility = View.INVISIBLE
        return qrScanErrorView
    }

    fun decodeSetup() {
        val barcodeCallback = object : BarcodeCallback {
            override fun barcodeResult(barcodeResult: BarcodeResult) {
                // The view model decides whether to run the lambda that pauses the camera.
                viewModel.onBarcodeResult(barcodeResult) {
                    barcodeView.pause()
                }
            }
            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
        }
        // decodeSingle delivers one result and then stops decoding, so this must be called again
        // to scan another code.
        barcodeView.decodeSingle(barcodeCallback)
    }

    /**
     * The view model receives the restart block; pausing before resuming restarts the camera even
     * if it is already running.
     */
    fun resume() = viewModel.onResume {
        barcodeView.pause()
        barcodeView.resume()
    }

    fun pause() {
        barcodeView.pause()
    }

    internal val binder = CommandBinder()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        navigationBar.setBackgroundColor(viewModel.getNavigationBarColor())
        navigationBarRightButton.setTextColorStateList(viewModel.getNavigationBarButtonTextColors())


        // One Runnable instance per attach lets removeCallbacks cancel a hide that is still
        // pending.
        val hideErrorView = Runnable {
              errorView.visibility = View.INVISIBLE
        }


        // Values are computed on the computation scheduler but applied on the main thread, where
        // views may be changed.
        binder.trackOn(viewModel.navigationBarVisible(), {
            navigationBar.visibility = if (it) VISIBLE else GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        binder.trackOn(viewModel.title(), { navigationBar.setTitle(it) }, Schedulers.computation(), AndroidSchedulers.mainThread())
        binder.trackOn(viewModel.rightButtonVisible(), { navigationBarRightButton.visibility = if (it) View.VISIBLE else View.GONE }, Schedulers.computation(), AndroidSchedulers.mainThread())
        binder.bindCommand(viewModel.rightButtonCommand(), navigationBarRightButton)
        binder.trackOn(viewModel.rightButtonText(), { navigationBarRightButton.setText(it) }, Schedulers.computation(), AndroidSchedulers.mainThread())



        binder.bindEvent(viewModel.errorEvents()) { event ->
            val error = event.value
            errorView.visibility = View.VISIBLE
            getErrorIconTextView().setText(resourceHelper.getString(error.messageResId))
            removeCallbacks(hideErrorView)
            // Each error restarts the countdown: errors at 0 s and 1 s hide the notice at 4 s, not
            // at 3 s.
            postDelayed(hideErrorView, INVALID_QR_CODE_SCAN_TIMEOUT.toLong())
        }


    }
    /**
     * The default is errorView; createErrorView passes its view explicitly because errorView is
     * not yet assigned during init.
     */
    private fun getErrorIconTextView(qrScanErrorView: View = errorView): IconTextView = qrScanErrorView.findViewById(R.id.text_view)


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops all subscriptions made on attach, so a later attach does not stack duplicate
        // bindings.
        binder.unbindAll()
    }

    companion object {
        /**
         * Milliseconds, as it is passed to postDelayed.
         */
        const val INVALID_QR_CODE_SCAN_TIMEOUT = 3000
    }
}
