/*
 * Declares Rx streams for all media, for favorite media, and for one item keyed by a string
 * position, which may emit null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import com.telvivel.homeconnect.app.model.dao.Media
import rx.Observable

interface MediaRepository {
    fun getMediaItems(): Observable<List<Media>>
    fun getMediaItem(position: String): Observable<Media?>
    fun getFavoriteMediaItems(): Observable<List<Media>>
}
