package com.quatato.android.infrastructure.features.interactions.offline

import com.quatato.android.domain.monads.Either
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import java.net.URI

/**
 * Storage of the requests made while offline. Failures come back as the Either's Left.
 */
interface OfflineInteractionsDao {
    /**
     * True when a row was inserted.
     */
    fun save(entity: OfflineInteractionEntity): Either<Exception, Boolean>

    /**
     * Runs [predicate] on every stored request of this site key and thinstance, oldest first, and
     * returns how many there were.
     */
    fun forEachMatching(
        siteKey: SiteKey?,
        thinstance: Thinstance?,
        predicate: (OfflineInteractionEntity) -> Unit
    ): Either<Exception, Int>

    /**
     * False when no row had this id.
     */
    fun deleteById(id: Long): Either<Exception, Boolean>

    /**
     * Empties the queue for every site key and thinstance, not only the current ones.
     */
    fun deleteAll(): Either<Exception, Boolean>

    /**
     * Fills site key, thinstance and touchpoint of the requests stored before they were known.
     */
    fun updatePlaceholders(
        siteKey: SiteKey?,
        thinstance: Thinstance?,
        touchpoint: URI?
    ): Either<Exception, Int>
}
