package com.telvivel.homeconnect.app.ui2019.appliances.media

import com.telvivel.homeconnect.app.model.dao.MediaDao2
import rx.Observable

/**
 * Streams of media entries.
 */
interface MediaRepository {
    fun getMediaItems(): Observable<List<MediaDao2>>
    /**
     * Lookup is keyed by a String, even though the parameter is called position.
     */
    fun getMediaItem(position: String): Observable<MediaDao2>
    fun getFavoriteMediaItems(): Observable<List<MediaDao2>>
}
