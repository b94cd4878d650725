package com.quatato.android.infrastructure.features.preview

import com.quatato.android.infrastructure.features.sdkmode.SdkMode

/**
 * The preview mode that shows [release]: type 0 is in the works, 1 the launchpad, 2 live.
 */
fun modeOf(release: PreviewRelease): SdkMode? = when (release.type) {
    // Any type outside 0 to 2 has no mode and maps to null.
    0 -> SdkMode.PREVIEW_WORKS
    1 -> SdkMode.PREVIEW_LAUNCHPAD
    2 -> SdkMode.PREVIEW_LIVE
    else -> null
}
