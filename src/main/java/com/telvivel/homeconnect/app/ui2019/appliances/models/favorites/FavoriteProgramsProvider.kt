package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.app.model.dao.FavoriteProgramDao2
import rx.Observable

/**
 * Source of favorite program lists; every method returns a stream that re-emits when the data
 * changes.
 */
interface FavoriteProgramsProvider{
    fun observeSelectedApplianceId(): Observable<String?>

    fun findProgramBySlot(homeApplianceId: String, slot: String): Observable<FavoriteProgramDao2?>

    fun favoritePrograms2(): Observable<List<FavoriteProgramDao2>>

    fun showOnHomePrograms(): Observable<List<FavoriteProgramDao2>>

    fun favoriteProgramsForAppliance(homeApplianceId: String): Observable<List<FavoriteProgramDao2>>
}
