/*
 * Contract for picking one favorite profile: setProfiles supplies the list and selectProfile picks
 * by index, while the chips, selected index, presence flag and selected name reflect that state.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.app.services.rest.data.FavoriteProfileMetaData
import com.telvivel.homeconnect.app.widgets.chipcontrol.ChipTileData
import rx.Observable

interface FavoriteProfileView{

    val selectedProfileName: String?

    val hasProfiles: Observable<Boolean>
    val profileChips: Observable<List<ChipTileData>>
    val selectedIndex: Observable<Int>

    fun setProfiles(profiles: List<FavoriteProfileMetaData>?)

    fun selectProfile(indexToSelect: Int)
}
