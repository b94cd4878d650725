/*
 * Contract for the pokerchip UI: permission and invalid-configuration prompts, loading and
 * visibility toggles, SDK flow launch and SDK mode switching. PokerchipPresenter calls dismiss on
 * detach.
 */
package com.quatato.android.infrastructure.features.pokerchip

import android.app.Activity
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.ui.mvp.UiView

interface PokerchipView : UiView {
    fun showPermissionRequest()
    fun dismiss()
    fun showInvalidConfigurationAlert()
    fun setLoading(isLoading: Boolean)
    fun setVisible(isVisible: Boolean)
    fun launchSdkFlow(activity: Activity?)
    fun setSdkMode(to: SdkMode)
}
