/*
 * On click, runs the model's bottom-button action if present; null does nothing.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard

import android.view.View

internal class BottomButtonClickListener(val model: CiamMigrationCardModel) : View.OnClickListener {
    override fun onClick(view: View) {
        model.bottomButtonAction?.invoke()
    }
}
