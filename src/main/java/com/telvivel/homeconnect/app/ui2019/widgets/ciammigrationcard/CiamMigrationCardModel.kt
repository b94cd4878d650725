/*
 * Carries the text and actions CiamMigrationCard binds; a null bottomButtonText hides the bottom
 * button, and a null bottomButtonAction makes its clicks do nothing.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard

import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class CiamMigrationCardModel(
    val title: String?,
    val description: String?,
    val ciamBrandName: String?,
    val createCiamAccountButtonText: String?,
    val createCiamAccountAction: () -> Unit,
    val loginCiamAccountButtonText: String?,
    val loginCiamAccountAction: () -> Unit,
    val learnMoreAction: () -> Unit,
    val bottomButtonText: String?,
    val bottomButtonAction: (() -> Unit)?
)
