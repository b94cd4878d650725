/*
 * Flags for which preview panel sections are shown; by default, none are.
 */
package com.quatato.android.infrastructure.features.preview

data class PreviewPanelVisibleInformation(
    val enableInTheWorks: Boolean = false,
    val enableLaunchPad: Boolean = false,
    val enableLive: Boolean = false
)
