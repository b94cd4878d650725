/*
 * View contract for the preview panel: sizing the panel and preview, showing the SDK mode and
 * which sections are visible, the release id, an empty state, launchpad and live entries, showing
 * or hiding an activity, and opening URLs.
 */
package com.quatato.android.infrastructure.features.preview

import android.app.Activity
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.ui.mvp.UiView

interface PreviewView : UiView {
    fun setPanelHeight(height : Int)
    fun setPreviewHeight(height : Int)
    fun setSdkMode(sdkMode: SdkMode)
    fun setActivityVisible(show: Boolean, activity: Activity?)
    fun setPanelVisibility(previewPanelVisibleInformation: PreviewPanelVisibleInformation)
    fun showReleaseId(tid: String?)
    fun showEmptyState()
    fun showPreview(activity: Activity)
    fun hideLoading()
    fun showLaunchpad(launchpadName: String, launchpadDate: String)
    fun showLive(liveName: String, liveDate: String)
    fun openUrl(urlString: String?)
}
