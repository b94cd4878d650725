package com.quatato.android.infrastructure.features.preview

import android.app.Activity
import com.quatato.android.infrastructure.features.sdkmode.SdkMode

/**
 * The preview panel of admin mode; it keeps what its presenter asks it to show.
 * In progress (tracking helper): drawing it belongs to the admin screens.
 */
class PreviewViewImpl(private val presenter: PreviewPresenter) : PreviewView {
    /**
     * The last mode the presenter set; null until the first render sets one.
     */
    var sdkMode: SdkMode? = null
        private set
    var releaseId: String? = null
        private set

    init {
        // The presenter may call the setters during this call, so the fields above must already
        // exist; they do, as Kotlin runs initializers in declaration order.
        presenter.attach(this)
    }

    override fun setPanelHeight(height: Int) {}

    override fun setPreviewHeight(height: Int) {}

    override fun setSdkMode(sdkMode: SdkMode) {
        this.sdkMode = sdkMode
    }

    override fun setActivityVisible(show: Boolean, activity: Activity?) {}

    override fun setPanelVisibility(previewPanelVisibleInformation: PreviewPanelVisibleInformation) {}

    override fun showReleaseId(tid: String?) {
        releaseId = tid
    }

    override fun showEmptyState() {}

    override fun showPreview(activity: Activity) {}

    override fun hideLoading() {}

    override fun showLaunchpad(launchpadName: String, launchpadDate: String) {}

    override fun showLive(liveName: String, liveDate: String) {}

    override fun openUrl(urlString: String?) {}
}
