/*
 * Binds a general monitoring item model to an inflated layout made of a program hint view, a
 * progress view and a command button. Callers call setModel with each new model. Unlike the guided
 * variant, every progress setting comes from the model, and hidden children use GONE, so the
 * remaining children close up the space.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.monitoringview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.widgets.ProgramHintView
import com.telvivel.homeconnect.app.widgets.ProgressView
import kotlin.jvm.JvmOverloads

class MonitoringView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    // The layout has to be inflated before the child views are looked up below.
    init {
        LayoutInflater.from(context).inflate(R.layout.widgets_monitoring_view, this)
    }

    private val programHintView: ProgramHintView = findViewById(R.id.monitoring_view_program_hint)
    private val commandButton: AppCompatButton = findViewById(R.id.guided_monitoring_view_command_button)
    private val progressView: ProgressView = findViewById(R.id.monitoring_view_progress_view)

    fun setModel(model: MonitoringViewItemModel) {
        // GONE hides the whole widget, yet every child is still bound so it is current when the
        // widget is shown again.
        visibility = if (model.isControlVisible) View.VISIBLE else View.GONE

        // When the progress is visible, all of its mode flags, state, progress and timing values
        // come from the model, so each call fully overwrites the previous configuration.
        progressView.apply {
            if (model.isProgressVisible) {
                setProgressOnly(false)
                setPercentModeActive(model.isPercentMode)
                setExactTime(model.isExactTime)
                setIndeterminateModeActive(model.isIndeterminate)
                setState(model.progressState)
                setProgress(model.progress)
                setElapsedTime(model.elapsedTime)
                setRemainingTime(model.remainingTime)
                setStartsIn(model.timeTillStart)
                // Any text above the progress comes from the model as well, so a null there clears
                // text left over from an earlier bind.
                text = model.superiorProgressText
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        programHintView.apply {
            if (model.isProgramHintVisible) {
                // Hints are only pushed when visible; hidden hints keep whatever list was set
                // last.
                setHints(model.hints)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        commandButton.apply {
            if (model.isCommandButtonVisible) {
                text = model.commandButtonTitle
                isEnabled = model.isCommandButtonExecutable
                // The listener is replaced on each bind, so the button always runs the command of
                // the latest model.
                setOnClickListener { model.commandButton.execute() }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}
