/*
 * Turns an account stream and an appliance-id stream into Rx lists of media. Each combination of
 * the latest account and id reads that account's media and keeps the entries matching the id and a
 * type prefix. The public getters share one cached stream per prefix and then sort it or look up
 * one item in it. A counter of subscriptions across all prefixes calls unsubscribeAll on the cache
 * when the last subscriber leaves.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.Media
import com.telvivel.homeconnect.app.utils.extensions.switchOnNext
import rx.Observable
import java.util.concurrent.atomic.AtomicInteger

class MediaProviderImpl(
        account: Observable<Account>,
        homeApplianceId: Observable<String>
) : MediaRepository {

    private val accountObservable = account
    private val homeApplianceIdObservable = homeApplianceId

    private val observableCache = ObservableCache()
    /**
     * Counts live subscriptions across every stream returned by getMedias, whatever the prefix.
     */
    private var activeCount = AtomicInteger(0)

    private fun matchesMediaType(media: Media, mediaTypePrefix: MediaTypePrefix?): Boolean {
        // A null prefix accepts every type. Otherwise a type such as "image/png" matches IMAGE
        // because it starts with "image".
        if (mediaTypePrefix == null) return true
        return media.type.startsWith(mediaTypePrefix.prefix)
    }

    private fun getMedias(mediaTypePrefix: MediaTypePrefix? = null): Observable<List<Media>> {
        // The key includes the prefix name, so IMAGE, VIDEO and null
        // ("MediaProviderImpl.getMedias.null") each get their own cached stream.
        return observableCache.getOrCreate("MediaProviderImpl.getMedias.$mediaTypePrefix") {
            Observable.combineLatest(
                    accountObservable.distinctUntilChanged(), homeApplianceIdObservable.distinctUntilChanged(),
                    { account, applianceId ->

                        account?.getMediasObservable()
                                ?.map<List<Media>>
                                { mediaDaos ->
                                    if (applianceId != null && mediaDaos != null) {
                                        // A null appliance id or a null media list yields an empty
                                        // list. A null account yields a single empty list through
                                        // Observable.just.
                                        mediaDaos.filter { it.url == applianceId && matchesMediaType(it, mediaTypePrefix) }
                                    } else {
                                        listOf()
                                    }
                                } ?: Observable.just(listOf<Media>())
                    }).switchOnNext()
        }.doOnSubscribe { activeCount.incrementAndGet() }
                // the cache is released once the last subscriber is gone
                .doOnUnsubscribe { if (activeCount.decrementAndGet() == 0) observableCache.unsubscribeAll() }
    }

    override fun getMediaItem(position: String): Observable<Media?> {
        // Emits the first item whose name equals the given string, or null when no item matches.
        return getMediaItems().map { it.firstOrNull { s -> s.name == position } }
    }

    override fun getMediaItems(): Observable<List<Media>> {
        // Sorts newest first: timestamps 5, 9, 7 come out as 9, 7, 5.
        return getMedias(MediaTypePrefix.IMAGE).map { it.sortedByDescending { media -> media.timestamp } }
    }

    override fun getFavoriteMediaItems(): Observable<List<Media>> {
        return getMedias(MediaTypePrefix.VIDEO).map { it.sortedByDescending { media -> media.timestamp } }
    }

    enum class MediaTypePrefix private constructor(val prefix: String) {
        IMAGE("image"),
        VIDEO("video")
    }
}
