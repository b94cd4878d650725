/*
 * Immutable setup-instruction record whose category is optional; data class equality compares all
 * five fields.
 */
package com.telvivel.homeconnect.app.services.rest.data

import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class SetupInstructionsData(
    val title: String,
    val description: String,
    val locale: String,
    val url: String,
    val category: String?
)
