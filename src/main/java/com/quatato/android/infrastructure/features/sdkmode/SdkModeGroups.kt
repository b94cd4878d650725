package com.quatato.android.infrastructure.features.sdkmode

/**
 * The modes of the admin's design time (highlighter off or on).
 */
fun designTimeModes(): Set<SdkMode> = setOf(SdkMode.DESIGN_TIME_OFF, SdkMode.DESIGN_TIME_ON)

/**
 * The modes that preview a release.
 */
fun runtimeModes(): Set<SdkMode> = setOf(SdkMode.RUNTIME)

/**
 * One mode for each release type in modeOf; all three also need authentication.
 */
fun previewModes(): Set<SdkMode> = setOf(SdkMode.PREVIEW_WORKS, SdkMode.PREVIEW_LIVE, SdkMode.PREVIEW_LAUNCHPAD)

/**
 * The modes that only an authenticated admin may stay in; design time with the highlighter off
 * is where an unauthenticated admin falls back to.
 */
val modesNeedingAuthentication: Set<SdkMode> = setOf(SdkMode.DESIGN_TIME_ON) + previewModes()
