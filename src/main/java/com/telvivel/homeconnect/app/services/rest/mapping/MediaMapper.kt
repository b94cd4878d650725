package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.Media
import com.telvivel.homeconnect.app.model.dao.MediaDao
import com.telvivel.homeconnect.app.model.dao.MediaImageHash
import com.telvivel.homeconnect.app.model.dao.MediaMetaData
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.MappingUtils
import org.greenrobot.greendao.DaoException
import rx.functions.Func0

/**
 * This class is responsible for mapping REST DTO objects to their DAO
 * representation.
 *
 *
 * The following paragraphs show relation between a media object
 * and an account object.
 * [MediaMapper].(DTO input) [Account] => DAO output
 */
class MediaMapper(dao: DatabaseManager?) : BaseMapper<List<Media>, Account>(dao) {
    /**
     * Retrieve one [Media] from the database.
     *
     * @param primaryKey - The primary key of the media.
     * @return The database entity.
     */
    private fun retrieveMedia(primaryKey: String): Media? {
        return daoSession.mediaDao.queryBuilder()
                .where(MediaDao.Properties.primaryKey.eq(primaryKey))
                .unique()
    }

    /**
     * This function is used to parse the map to a media entity.
     *
     * @param medias element of the mapped media.
     * @param account logged in user account object.
     * @return The database entity.
     */
    private fun parseMedia(medias: Map<String, *>, account: Account): Media {
        // All four required keys are checked before any value is read; a missing "identifier"
        // would make the cast below throw.
        MappingUtils.checkAndLog(getLoggerFor(), ContainsIdentifierCondition<Any>(medias),
                true, "The data supplied to the mapping does not contain \"identifier\". Data: {}", medias)
        MappingUtils.checkAndLog(getLoggerFor(), ContainsHaIdCondition<Any>(medias),
                true, "The data supplied to the mapping does not contain \"haId\". Data: {}", medias)
        MappingUtils.checkAndLog(getLoggerFor(), ContainsTimestampCondition<Any>(medias),
                true, "The data supplied to the mapping does not contain \"timestamp\". Data: {}", medias)
        MappingUtils.checkAndLog(getLoggerFor(), ContainsPositionCondition<Any>(medias),
                true, "The data supplied to the mapping does not contain \"position\". Data: {}", medias)

        val identifier = medias["identifier"] as String
        // The key combines identifier and account, so one identifier under two accounts gives two
        // separate rows.
        val primaryKey: String = Media.buildKey(identifier, account)
        var media: Media? = retrieveMedia(primaryKey)
        // Only a new media gets its key, account and mime type here; an existing row keeps them.
        if (media == null) {
            media = Media()
            media.mediaId = primaryKey
            media.setAccount(account)
            media.setMimeType(identifier)
        }
        // The fields below are optional. Each is applied only when its value has the expected
        // type; otherwise the stored value is kept.
        val haId = medias["haId"]
        if (haId is String) {
            media.setUrl(media.assignTracked(media.getUrl(), haId))
        }
        val timestamp = medias["timestamp"]
        // Any Number is accepted, so an Int, Long or Double from JSON all work; toLong truncates,
        // for example 12.9 becomes 12.
        if (timestamp is Number) {
            media.setSize(media.assignTracked(media.getSize(), timestamp.toLong()))
        }
        val position = medias["position"]
        if (position is String) {
            media.setName(media.assignTracked(media.getName(), position))
        }
        val mediaType = medias["mediaType"]
        if (mediaType is String) {
            media.setType(media.assignTracked(media.getType(), mediaType))
        }
        val uploadStatus = medias["uploadStatus"]
        if (uploadStatus is String) {
            media.setPath(media.assignTracked(media.getPath(), uploadStatus))
        }
        val duration = medias["duration"]
        if (duration is Number) {
            media.setTimestamp(media.assignTracked(media.getTimestamp(), duration.toLong()))
        }
        val previewImageIdentifier = medias["previewImageIdentifier"]
        if (previewImageIdentifier is String) {
            media.setChecksum(media.assignTracked(media.getChecksum(), previewImageIdentifier))
        }

        // Parse media relations
        val pair = parseMediaAssociations(medias, media)
        // Relations are stored for each media while parsing, before the media list itself is
        // written in saveMedias.
        saveMediaRelations(media, pair.first, pair.second)
        return media
    }

    /**
     * This method creates the media meta data and images.
     * @param medias element of the mapped media.
     * @param media the media entity.
     *
     * @return a pair of the data of image and meta data.
     */
    private fun parseMediaAssociations(medias: Map<String, *>, media: Media):
            Pair<List<MediaMetaData?>?, MediaImageHash?> {
        // Either value may be null when its key is absent from the media map; each mapper receives
        // the media as its parent.
        val newMediaMetaData = MediaMetaDataMapper(databaseManager).map(medias["metaData"], media)
        val newMediaImageHash = MediaImageHashMapper(databaseManager).map(medias["hash"], media)

        // Connect image hash
        media.setImageHash(media.assignTracked(try {
            // Reading the relation throws DaoException for a media not yet attached to a session;
            // that case counts as having no previous hash.
            media.getImageHash()
        } catch (e: DaoException) {
            null
        }, newMediaImageHash))
        return Pair(newMediaMetaData, newMediaImageHash)
    }

    /**
     * This method gets the old meta data and checks if the meta data has changed.
     *
     * @param media current media object.
     * @param newMediaMetaData new provided meta data list.
     * @return [Boolean] is true when media has changed.
     */
    private fun hasMetaDataChanged(media: Media, newMediaMetaData: List<MediaMetaData?>?): Boolean {
        // A new media has no stored images to compare against, so it reports no change.
        var changed = false
        try {
            // Must run before clearMediaImages, or the comparison would see the freshly written
            // rows.
            changed = hasChanged(media.getMediaImages(), newMediaMetaData)
        } catch (e: DaoException) {
            // This exception is thrown in case of a new media.
        }
        return changed
    }

    /**
     * This method is used store and replace [MediaImageHash] and list of [MediaMetaData][MediaMetaData].
     *
     * @param media - The corresponding media.
     * @param newMediaMetaData - The new meta data list.
     * @param newMediaImageHash - The new media image hash list.
     */
    private fun replaceMediaRelations(
            media: Media,
            newMediaMetaData: List<MediaMetaData?>?, newMediaImageHash: MediaImageHash?) {
        // A missing hash leaves any stored hash row untouched.
        if (newMediaImageHash != null) {
            daoSession.mediaImageHashDao.insertOrReplaceInTx(newMediaImageHash)
            newMediaImageHash.flushChanges()
        }
        daoSession.mediaMetaDataDao.insertOrReplaceInTx(newMediaMetaData)
        // Clearing drops the held image list, so the next read reflects the rows just written.
        media.clearMediaImages()
    }

    /**
     * This method is used to replace and connect the corresponding [MediaImageHash]
     * and list of [MediaMetaData][MediaMetaData].
     *
     * @param media - The corresponding media.
     * @param newMediaMetaData - The new meta data list.
     * @param newMediaImageHash - The new media image hash list.
     */
    private fun saveMediaRelations(
            media: Media,
            newMediaMetaData: List<MediaMetaData?>?,
            newMediaImageHash: MediaImageHash?) {
        // The comparison has to happen before replaceMediaRelations writes and clears the
        // relations.
        val changed = hasMetaDataChanged(media, newMediaMetaData)
        replaceMediaRelations(media, newMediaMetaData, newMediaImageHash)
        if (changed) {
            media.notifyChanged()
        } else {
            media.flushChanges()
        }
    }

    /**
     * Saves media and relations to the database.
     *
     * @param account logged in user account object.
     * @param newMedias new provided list of medias to be persisted.
     */
    private fun saveMedias(account: Account, newMedias: List<Media>) {
        // Compared before the insert and clear for the same reason as the metadata: afterwards
        // both sides would match.
        val changed = hasChanged(account.getMedias(), newMedias)
        // Medias are written in one transaction, and existing keys are overwritten. Medias absent
        // from the response are not deleted here.
        daoSession.mediaDao.insertOrReplaceInTx(newMedias)
        account.clearMedias()
        if (changed) {
            account.notifyChanged()
        } else {
            account.flushChanges()
        }
        // Each media flushes its tracked changes only after it has been stored.
        for (media in newMedias) {
            media.flushChanges()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun map(input: Any?, account: Account): List<Media> {
        // Null input is reported before the cast below, which would otherwise throw on null.
        MappingUtils.check(getLoggerFor(), NonNullInputCondition<Any>(input), true,
                "The data supplied to the mapping is null.")
        // Parsing runs in input order and stores each media's relations before saveMedias writes
        // the medias.
        val mediaList = (input as List<Map<String, Any>>).map { e: Map<String, Any> -> parseMedia(e, account) }
        saveMedias(account, mediaList)
        return mediaList
    }

    /**
     * Condition checks if input is not null.
     */
    internal class NonNullInputCondition<R>(
            /**
             * The input object.
             */
            private val input: Any?) : Func0<Boolean> {
        override fun call(): Boolean {
            return input != null
        }
    }

    /**
     * Condition checks if input map contains key.
     */
    internal class ContainsIdentifierCondition<R>(
            /**
             * The data map.
             */
            private val data: Map<String, *>) : Func0<Boolean> {
        override fun call(): Boolean {
            return data.containsKey("identifier")
        }
    }

    /**
     * Condition checks if input map contains key.
     */
    internal class ContainsHaIdCondition<R>(
            /**
             * The data map.
             */
            private val data: Map<String, *>) : Func0<Boolean> {
        override fun call(): Boolean {
            return data.containsKey("haId")
        }
    }

    /**
     * Condition checks if input map contains key.
     */
    internal class ContainsTimestampCondition<R>(
            /**
             * The data map.
             */
            private val data: Map<String, *>) : Func0<Boolean> {
        override fun call(): Boolean {
            return data.containsKey("timestamp")
        }
    }

    /**
     * Condition checks if input map contains key.
     */
    internal class ContainsPositionCondition<R>(
            /**
             * The data map.
             */
            private val data: Map<String, *>) : Func0<Boolean> {
        override fun call(): Boolean {
            return data.containsKey("position")
        }
    }
}
