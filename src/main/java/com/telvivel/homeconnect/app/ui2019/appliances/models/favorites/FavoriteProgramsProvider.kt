/*
 * Declares the reactive queries for favorite programs: all favorites, pinned ones, those for one
 * appliance, a slot lookup, and a selected id that may be null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import rx.Observable

interface FavoriteProgramsProvider{
    fun observeSelectedApplianceId(): Observable<String?>

    fun findProgramBySlot(homeApplianceId: String, slot: String): Observable<FavoriteProgram?>

    fun favoritePrograms(): Observable<List<FavoriteProgram>>

    fun showOnHomePrograms(): Observable<List<FavoriteProgram>>

    fun favoriteProgramsForAppliance(homeApplianceId: String): Observable<List<FavoriteProgram>>
}
