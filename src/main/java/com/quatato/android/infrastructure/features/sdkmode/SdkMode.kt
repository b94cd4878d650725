/*
 * Enumerates the SDK modes; each tag is built from the constant's position, e.g. PREVIEW_WORKS has
 * ordinal 3, giving "SdkMode-3".
 */
package com.quatato.android.infrastructure.features.sdkmode

import androidx.annotation.VisibleForTesting

/**
 * Available modes for the SDK.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
enum class SdkMode {
  RUNTIME,

  DESIGN_TIME_OFF,

  DESIGN_TIME_ON,

  PREVIEW_WORKS,

  PREVIEW_LIVE,

  PREVIEW_LAUNCHPAD;

  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  val tag: String = "SdkMode-$ordinal"

}
