/*
 * Immutable value data for one profile settings overview entry, compared field by field.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType

data class ProfileSettingsOverviewItemModel(
    val identifier: String,
    val type: ProfileSettingsType,
    val title: String,
    val isPresentationMode: Boolean
)
