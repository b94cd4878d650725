/*
 * Shows a smart-hygiene state: an image, a title and state text, plus either an air-quality
 * readout or a paused indeterminate progress. The layout is inflated in init, and setModel then
 * finds each child by id on every call instead of keeping fields. The two flags
 * isPurificationRunning and smartSystemHygieneIsActive decide which group is shown. With hygiene
 * inactive, all four conditional children are INVISIBLE.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.monitoringview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.widgets.ProgressView
import com.telvivel.homeconnect.app.widgets.RainbowProgressBar
import kotlin.jvm.JvmOverloads

class SmartHygieneMonitoringView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widgets_smart_hygiene_monitoring_view, this)
    }

    fun setModel(model: SmartHygieneMonitoringViewItemModel) {
        // The click listener is replaced on every bind, so a tap runs the latest model's command.
        setOnClickListener { model.monitoringViewClickCommand.execute() }

        findViewById<ImageView>(R.id.smartHygieneMonitoringViewImage).setImageDrawable(model.backgroundImage)

        findViewById<TextView>(R.id.smartHygieneMonitoringViewTitle).text = model.title
        findViewById<TextView>(R.id.smartHygieneMonitoringViewState).text = model.state

        findViewById<TextView>(R.id.smartHygieneMonitoringViewAirQuality).apply {
            // Air-quality text, status and bar share this condition: they show only while hygiene
            // is active and no purification is running.
            if (!model.isPurificationRunning && model.smartSystemHygieneIsActive) {
                text = model.airQuality
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }

        findViewById<TextView>(R.id.smartHygieneMonitoringViewAirQualityStatus).apply {
            if (!model.isPurificationRunning && model.smartSystemHygieneIsActive) {
                text = model.airQualityStatus
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }

        findViewById<RainbowProgressBar>(R.id.smartHygieneMonitoringViewRainbowProgressBar).apply {
            // The gradient colours are applied even when the bar ends up invisible, so they are
            // already set when it reappears.
            setColorAppearance(model.linearGradientColors, null)
            if (!model.isPurificationRunning && model.smartSystemHygieneIsActive) {
                // The position and thumb colour are only updated while the bar is shown, so a
                // hidden bar keeps its last values.
                position.set(model.airQualityProgressBarStatus)
                setThumbColor(model.thumbColor)
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }

        findViewById<ProgressView>(R.id.smartHygieneMonitoringViewProgress).apply {
            // This is the opposite case from the air-quality group: it shows only while
            // purification runs with hygiene active, so at most one of the two groups is ever
            // visible.
            if (model.isPurificationRunning && model.smartSystemHygieneIsActive) {
                setIndeterminateModeActive(true)
                setState(ProgressView.State.PROGRESS_VIEW_STATE_PAUSED)
                // Alpha is set back to fully opaque each time the progress is shown.
                alpha = 1F
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }
    }
}
