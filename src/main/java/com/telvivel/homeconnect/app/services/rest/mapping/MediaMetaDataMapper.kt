package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Media
import com.telvivel.homeconnect.app.model.dao.MediaMetaData
import com.telvivel.homeconnect.app.model.dao.MediaMetaDataDao

/**
 * Mapper for a media meta data section.
 * See [BaseMapper] for usage.
 */
internal class MediaMetaDataMapper(dao: DatabaseManager?) :
    BaseMapper<List<MediaMetaData>, Media>(dao) {
    /**
     * Try to find a media meta data with the given key.
     * @param primaryKey the primaryKey of the media meta data to find
     * @return the media meta data or null
     */
    private fun findByPrimaryKey(primaryKey: String): MediaMetaData? {
        return daoSession.mediaMetaDataDao.queryBuilder()
            .where(MediaMetaDataDao.Properties.primaryKey.eq(primaryKey))
            .unique()
    }

    /**
     * Create the media meta data or load the data if it already exists.
     * @param metaDataKey the meta data entry key
     * @param metaDataValue the meta data entry value
     * @param media the media entity for which the media meta data section gets created
     * @return the meta data entry
     */
    private fun createOrUpdateMetaData(metaDataKey : String, metaDataValue : String, media: Media) : MediaMetaData {
        // The primary key combines media id and entry key, so repeated keys for one media reuse
        // the same row and the last value wins.
        val primaryKey = MediaMetaData.combineKeys(media.getMediaId(), metaDataKey)
        // find the entry by the primary key
        var mediaMetaData = findByPrimaryKey(primaryKey)
        // Media is set only on new entries; an existing entry keeps its stored association.
        if (mediaMetaData == null) {
            mediaMetaData = MediaMetaData()
            mediaMetaData.setMetaKey(primaryKey)
            mediaMetaData.setMedia(media)
        }
        mediaMetaData.setMetaType(metaDataKey)
        mediaMetaData.setMetaValue(metaDataValue)
        return mediaMetaData
    }

    /**
     * Map media meta data into a list.
     * @param input the data to map
     * @param parent the parent with which the meta data should get associated
     * @return the list of all mapped children
     */
    override fun map(input: Any?, parent: Media): List<MediaMetaData> {
        // Non-list input, including null, maps to an empty list; entries that are not maps are
        // skipped silently.
        if (input is List<*>) {
            val entryList = ArrayList<MediaMetaData>()
            // iterate over all available meta data entries
            for (entryObject in input) {
                var mediaMetaData: MediaMetaData? = null
                // try to map the media meta data
                if (entryObject is Map<*, *>) {
                    // map the data of the entry
                    val entryKey = (entryObject["key"] as String)
                    // Both casts throw if "key" or "value" is missing or not a string, aborting
                    // the whole list rather than skipping the entry.
                    val entryValue = (entryObject["value"] as String)
                    // create the media meta data
                    mediaMetaData = createOrUpdateMetaData(entryKey, entryValue, parent)
                }
                if (mediaMetaData != null) {
                    entryList.add(mediaMetaData)
                }
            }
            // return the list of all available media meta data entries
            return entryList
        }
        // return an empty list if the input is no list
        return emptyList()
    }
}
