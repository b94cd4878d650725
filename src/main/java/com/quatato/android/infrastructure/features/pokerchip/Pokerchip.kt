package com.quatato.android.infrastructure.features.pokerchip

import android.app.Activity
import com.quatato.android.infrastructure.features.sdkmode.SdkMode

/**
 * The pokerchip, the floating admin button; it keeps what its presenter asks it to show.
 * In progress (tracking helper): drawing it belongs to the admin screens.
 */
class Pokerchip(private val presenter: PokerchipPresenterContract) : PokerchipView {
    var sdkMode: SdkMode? = null
        private set
    var isLoading = false
        private set
    var isVisible = false
        private set

    /**
     * The presenter is attached only here, so a dismissed pokerchip is never attached again.
     */
    init {
        presenter.attach(this)
    }

    override fun showPermissionRequest() {}

    /**
     * Hides the pokerchip and detaches it from its presenter.
     */
    override fun dismiss() {
        isVisible = false
        presenter.detach()
    }

    override fun showInvalidConfigurationAlert() {}

    override fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    override fun setVisible(isVisible: Boolean) {
        this.isVisible = isVisible
    }

    override fun launchSdkFlow(activity: Activity?) {}

    override fun setSdkMode(to: SdkMode) {
        sdkMode = to
    }
}
