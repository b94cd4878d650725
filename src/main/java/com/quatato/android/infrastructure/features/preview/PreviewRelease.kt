package com.quatato.android.infrastructure.features.preview

/**
 * A release that can be previewed: its snapshot id and its type (0 in the works, 1 launchpad,
 * 2 live).
 */
data class PreviewRelease(
    val id: String,
    val type: Int
)
