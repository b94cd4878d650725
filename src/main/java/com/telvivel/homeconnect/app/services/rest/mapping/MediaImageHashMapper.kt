/*
 * Resolves an image-hash map of a Media item to a MediaImageHash entity. It reuses the stored row
 * whose key matches and otherwise builds a new one; nothing is written to the database here.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Media
import com.telvivel.homeconnect.app.model.dao.MediaImageHash
import com.telvivel.homeconnect.app.model.dao.MediaImageHashDao

class MediaImageHashMapper(dao: DatabaseManager?) : BaseMapper<MediaImageHash?, Media>(dao) {

    /**
     * Returns null unless input is a Map whose "value" and "type" entries are both non-null. For
     * example, {value: null, type: "x"} gives null.
     */
    override fun map(input: Any?, parent: Media): MediaImageHash? {
        if (input is Map<*, *>) {
            val value = input["value"] as String?
            val type = input["type"] as String?
            if (value != null && type != null) {
                return findOrCreateHash(value, type, parent)
            }
        }
        return null
    }

    private fun findOrCreateHash(hashValue: String, hashType: String, media: Media): MediaImageHash {
        // The key is built from the media id, the hash value and the hash type, so the same value
        // with a different type resolves to a different row.
        val primaryKey = MediaImageHash.buildKey(media.mediaId, hashValue, hashType)
        return findByPrimaryKey(primaryKey)
            ?.apply {
                this.dimension = hashValue
                this.variant = hashType
            }
            ?: MediaImageHash().apply {
                this.hash = primaryKey
                this.media = media
                this.dimension = hashValue
                this.variant = hashType
            }
    }

    private fun findByPrimaryKey(primaryKey: String): MediaImageHash? {
        // unique() yields null when no row matches the key, which sends findOrCreateHash to the
        // new-entity branch.
        return daoSession.mediaImageHashDao.queryBuilder().where(MediaImageHashDao.Properties.primaryKey.eq(primaryKey)).unique()
    }
}
