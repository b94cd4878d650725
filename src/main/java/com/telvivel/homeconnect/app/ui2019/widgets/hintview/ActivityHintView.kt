/*
 * Overlay widget that inflates a layout holding an icon, an explanation text, a confirm button and
 * a close icon, then fills them from an ActivityHintData. setData either clears everything when
 * there is no identifier, or shows one of two icons: a looping Lottie spinner, or a static image.
 * It then shows a button that runs the data's command, and the message. A main-looper handler
 * swaps in the timeout message after ten seconds. Kotlin runs the init blocks and property
 * initializers in textual order, so the layout is inflated before the findViewById lookups that
 * follow it.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.hintview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.extensions.dpToPx
import java.util.concurrent.TimeUnit

class ActivityHintView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Bound to the main looper so the delayed text change runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        // Must stay above the view properties, which are initialized in textual order; moving it
        // below would make their findViewById lookups return null and fail the non-null property
        // types.
        LayoutInflater.from(context).inflate(R.layout.widgets_overlay_view, this)
    }

    private val iconView: LottieAnimationView = findViewById(R.id.overlay_view_icon)
    private val explanationText: TextView = findViewById(R.id.overlay_view_explanation_text)
    private val confirmButton: AppCompatButton = findViewById(R.id.overlay_view_confirm_button)
    /**
     * Hides all three parts and drops the image, text and click listener, so a hint cleared by
     * setData leaves nothing stale or clickable behind.
     */
    private fun resetViews() {
        iconView.visibility = View.GONE
        iconView.setImageDrawable(null)
        explanationText.visibility = View.GONE
        explanationText.text = null
        confirmButton.visibility = View.GONE
        confirmButton.setOnClickListener(null)
    }

    fun setCloseButtonVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.overlay_view_close_icon).apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    init {
        // The unqualified visibility resolves to this ActivityHintView, so tapping close hides the
        // whole hint, not just the icon.
        findViewById<ImageView>(R.id.overlay_view_close_icon).setOnClickListener {
            visibility = View.GONE
        }
    }

    fun setData(data: ActivityHintData?) {
        // Both null data and data without an identifier count as no hint.
        if (data?.identifier == null) {
            resetViews()
            return
        }

        // Re-enabled here because a tap on the button disables it and nothing else turns it back
        // on.
        confirmButton.isEnabled = true
        iconView.visibility = View.VISIBLE
        // Without an image resource, a looping spinner animation is shown at a fixed 64dp square.
        if (data.imageResource == null) {
            iconView.setAnimation(ANIMATION_PATH)
            iconView.playAnimation()
            iconView.layoutParams.height = 64.dpToPx()
            iconView.layoutParams.width = 64.dpToPx()
            iconView.repeatCount = LottieDrawable.INFINITE
        } else {
            // A given image resource is shown at its own size, replacing the spinner's fixed 64dp
            // size.
            iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            iconView.setImageResource(data.imageResource)
        }

        when (data.command) {
            null -> {
                confirmButton.visibility = View.GONE
            }
            else -> {
                confirmButton.visibility = View.VISIBLE
                confirmButton.setOnClickListener {
                    // Disabling before executing keeps a second tap from running the command again
                    // until the next setData.
                    confirmButton.isEnabled = false
                    data.command.execute()
                }
            }
        }

        when (data.message) {
            null -> {
                explanationText.visibility = View.GONE
            }
            else -> {
                explanationText.visibility = View.VISIBLE
                explanationText.text = data.message
            }
        }

        // A null button text keeps whatever text the button already had.
        data.buttonMessage?.let { confirmButton.text = it }
        // After TIMEOUT_SECONDS (10 s, so 10000 ms) the explanation text is replaced; visibility
        // is not changed, so with a null message the timeout text stays hidden.
        data.timeoutMessage?.let {
            handler.postDelayed({
                explanationText.text = it
            }, TimeUnit.SECONDS.toMillis(TIMEOUT_SECONDS))
        }
    }

    /**
     * Looks up the same view as confirmButton, so this overrides the visibility setData chose.
     */
    fun setMainButtonVisibility(visible: Boolean) {
        findViewById<AppCompatButton>(R.id.overlay_view_confirm_button).apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val TIMEOUT_SECONDS = 10L
        private const val ANIMATION_PATH = "animations/ActivityIndicator.json"
    }
}
