/*
 * Immutable value bundling one favorite program with its appliance model, an optional drawable and
 * name, enabled and selected flags, and an optional profile name defaulting to null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel

data class FavoriteTileData (
    val favoriteProgram: FavoriteProgram,
    val drawable: Drawable?,
    val programName: String?,
    val homeAllianceModel: HomeApplianceModel,
    val enabled: Boolean,
    val selected: Boolean,
    val profileName: String? = null
)
