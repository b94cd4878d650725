/*
 * On click, runs the model's create-account action, which is never null.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard

import android.view.View

internal class CreateAccountClickListener(val model: CiamMigrationCardModel) : View.OnClickListener {
    override fun onClick(view: View) {
        model.createCiamAccountAction.invoke()
    }
}
