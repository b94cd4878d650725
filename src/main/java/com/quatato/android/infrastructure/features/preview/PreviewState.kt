/*
 * Release-loading progress, the last failure, the loaded releases and the open flag.
 * loadedReleases starts null, and the reducers set it to an empty list on failure or a
 * configuration update.
 */
package com.quatato.android.infrastructure.features.preview

import com.quatato.android.domain.systemcodes.SystemCode

data class PreviewState(
    val isLoadingReleases: Boolean = false,
    val loadingReleasesErrorCode: SystemCode? = null,
    val loadingReleasesError: Throwable? = null,
    val loadedReleases: List<PreviewRelease>? = null,
    val isOpen: Boolean = false,
)
