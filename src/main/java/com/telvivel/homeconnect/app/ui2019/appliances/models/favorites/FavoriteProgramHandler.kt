package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import rx.Observable

/**
 * Exposes the current favorite's stored fields as streams and decides whether the appliance's
 * current program still matches that favorite.
 */
interface FavoriteProgramHandler {
    /**
     * Resolve favorite program command string for stored and current favorite programs:
     * - If any command string is null - return null; if currentFavoriteCommandString is not a refurbished favorite - return it as is
     * - Refurbished favorite treatment:
     *   -- Get applied options from stored favorite
     *   -- Get option from referenced option list
     *   -- Update applied options using option from referenced list
     *   -- Reconstruct command string using updated options.
     */
    fun resolveFavoriteCommandString(storedCommandString: String?, currentFavoriteCommandString: String?): String?
    val isCurrentProgramFavorite: Observable<Boolean>
    val name: Observable<String?>
    val programGroupKey: Observable<String?>
    val color: Observable<String?>
    val commandString: Observable<String?>
    val isShowOnHome: Observable<Boolean>
    val isHaFavorite: Observable<Boolean?>
}
