/*
 * Binds a guided-recipe item model to an inflated layout with a background image, title, step
 * details, remaining time, a progress view and a command button. Callers construct the view and
 * then call setModel whenever the model changes. Each call rebinds every child, replaces both
 * click listeners and recomputes visibility. Hidden children use INVISIBLE, so the layout keeps
 * its space for them.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.monitoringview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.widgets.ProgressView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.JvmOverloads

class GuidedRecipeMonitoringView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    // The layout has to be inflated before the child views are looked up below.
    init {
        LayoutInflater.from(context).inflate(R.layout.widgets_guided_recipe_monitoring_view, this)
    }

    private val backgroundImage: ImageView = findViewById(R.id.guided_monitoring_view_background_image)
    private val recipeTitle: TextView = findViewById(R.id.guided_monitoring_view_recipe_title)
    private val recipeStepDetails: TextView = findViewById(R.id.guided_monitoring_view_recipe_step_details)
    private val remainingTime: TextView = findViewById(R.id.guided_monitoring_view_remaining_time)
    private val progressView: ProgressView = findViewById(R.id.guided_monitoring_view_progress_view)
    private val commandButton: AppCompatButton = findViewById(R.id.guided_monitoring_view_command_button)
    /**
     * Created once per view from the constructor context and reused for every background image
     * load.
     */
    private val glideManager = Glide.with(context)

    /**
     * The whole view's click listener is replaced on every call, so only the latest model's
     * command runs on tap.
     */
    fun setModel(model: GuidedRecipeMonitoringViewItemModel) {
        setOnClickListener { model.monitoringViewClickCommand.execute() }
        // GONE removes the whole widget from layout, but the children below are still bound so
        // they are current if it becomes visible again.
        visibility = if (model.isControlVisible) View.VISIBLE else View.GONE

        // DiskCacheStrategy.ALL caches the image on disk so repeated binds of the same URL avoid a
        // network fetch, and dontAnimate avoids a fade each time the model is rebound.
        glideManager.load(model.backgroundImageURL)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
            )
            .into(backgroundImage)

        recipeTitle.text = model.recipeTitle
        recipeStepDetails.text = model.recipeStepDetails
        remainingTime.text = model.recipeRemainingTime

        // Only the progress value comes from the model; every mode flag is fixed off and the
        // elapsed, remaining and start times are all set to -1.
        progressView.apply {
            if (model.isProgressVisible) {
                setProgressOnly(false)
                setPercentModeActive(false)
                setExactTime(false)
                setIndeterminateModeActive(false)
                setState(ProgressView.State.PROGRESS_VIEW_STATE_RUNNING)
                setProgress(model.programProgress)
                setElapsedTime(-1)
                setRemainingTime(-1)
                setStartsIn(-1)
                // The text is cleared so text from an earlier bind does not stay on the progress
                // view.
                text = null
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }

        commandButton.apply {
            if (model.isCommandButtonVisible) {
                text = model.commandButtonTitle
                // A visible but non-executable button still gets the new listener; only isEnabled
                // stops it from firing.
                isEnabled = model.isCommandButtonExecutable
                setOnClickListener { model.commandButton.execute() }
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }
    }
}
