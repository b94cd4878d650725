/*
 * Defines the actions the codeless reducer accepts; the only one carries a replacement
 * interaction-tracking configuration.
 */
package com.quatato.android.infrastructure.features.codeless

import com.quatato.app.auth.config.tracking.CodelessInteractionTrackingConfiguration

sealed class CodelessAction {
    data class UpdateConfiguration(val codelessInteractionTrackingConfiguration: CodelessInteractionTrackingConfiguration): CodelessAction()
}
