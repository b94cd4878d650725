/*
 * Serves the burn protection hint from app resources through ResourceHelper. Each property is a
 * getter, so every read resolves the string or drawable again rather than caching it.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper

class BurnProtectionHintContentImpl(private val resourceHelper: ResourceHelper): BurnProtectionHintContent {
    override val description: String?
        get() = resourceHelper.getString(R.string.oven_burn_protection_hint_text_description)
    override val title: String?
        get() = resourceHelper.getString(R.string.oven_burn_protection_hint_text_title)
    override val icon: Drawable?
        get() = resourceHelper.getDrawableById(R.drawable.oven_burnprotection_hint)
}
