/*
 * Backs the burn protection dialog with resource texts; the hint content is created once per
 * instance, while the close label is read from resources on every access.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper

class BurnProtectionViewModelImpl(private val resourceHelper: ResourceHelper): BurnProtectionViewModel {
    override val hintContent = BurnProtectionHintContentImpl(resourceHelper)

    override val closeButtonText: String?
        get() = resourceHelper.getString(R.string.global_button_close)
}
