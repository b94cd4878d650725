/*
 * Holds the warning text logged when a requested pairing step's view model is missing.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

object Ha2HaMessages {
    const val CONTENT_VIEW_MODEL_MISSING_MESSAGE = "No contentViewModel of class {} available!"
}
