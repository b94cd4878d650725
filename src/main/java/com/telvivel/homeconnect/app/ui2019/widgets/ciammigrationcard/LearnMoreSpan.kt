/*
 * Clickable text span that runs the model's learn-more action when tapped and draws its text bold
 * on top of the default link styling.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class LearnMoreSpan(private val model: CiamMigrationCardModel) : ClickableSpan() {

    override fun onClick(textView: View) {
        model.learnMoreAction.invoke()
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.isFakeBoldText = true
    }
}
