/*
 * Inflates a layout holding a title, an image and a description, and fills them from a
 * BurnProtectionHintContent whenever viewModel is assigned.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvivel.homeconnect.android.release.na.R
import kotlin.jvm.JvmOverloads

class BurnProtectionHintView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val titleView: TextView
    private val imageView: ImageView
    private val descriptionView: TextView

    var viewModel: BurnProtectionHintContent? = null
        set(viewModel) {
            field = viewModel
            // Null is stored, but the early return leaves the views showing whatever they held
            // before.
            viewModel ?: return
            titleView.text = viewModel.title
            imageView.setImageDrawable(viewModel.icon)
            descriptionView.text = viewModel.description
        }

    /**
     * The layout is inflated into this view so the findViewById calls below find its children;
     * these views must exist before any viewModel assignment, because the setter writes into them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.oven_control_burn_protection_hint_view, this)

        titleView = findViewById(com.telvivel.homeconnect.app.R.id.oven_control_burn_protection_hint_title)
        imageView = findViewById(com.telvivel.homeconnect.app.R.id.oven_control_burn_protection_hint_image)
        descriptionView = findViewById(com.telvivel.homeconnect.app.R.id.oven_control_burn_protection_hint_description)
    }
}
