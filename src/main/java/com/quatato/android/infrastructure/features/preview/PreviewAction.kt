/*
 * Actions that PreviewReducer applies to the preview slice: loading releases, a success or failure
 * outcome, and opening or closing the panel.
 */
package com.quatato.android.infrastructure.features.preview

import com.quatato.android.domain.systemcodes.SystemCode

sealed class PreviewAction {
    object LoadReleases : PreviewAction()
    data class LoadReleasesSuccess(
        val releases: List<PreviewRelease>
    ) : PreviewAction()
    data class LoadReleasesFailure(
        val systemCode: SystemCode, val throwable: Throwable
    ) : PreviewAction()
    object OpenPreview : PreviewAction()
    object ClosePreview : PreviewAction()
}
