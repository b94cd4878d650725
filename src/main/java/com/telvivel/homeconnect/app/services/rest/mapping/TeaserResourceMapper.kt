/*
 * Converts a list of resource maps for a TeaserData into TeaserResource entities, returned in
 * input order. Each element is checked for the kind, technicalType and url keys through
 * MappingUtils.checkAndLog. It is then keyed by those three values plus the teaser id, looked up
 * by that key or created, and updated through assignTracked. Nothing is saved here; persisting is
 * left to the caller.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.TeaserData
import com.telvivel.homeconnect.app.model.dao.TeaserResource
import com.telvivel.homeconnect.app.model.dao.TeaserResourceDao
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.MappingUtils

private const val KIND_KEY = "kind"
private const val TECHNICAL_TYPE_KEY = "technicalType"
private const val URL_KEY = "url"

class TeaserResourceMapper(dao: DatabaseManager?) : BaseMapper<List<TeaserResource>, TeaserData>(dao) {

    override fun map(input: Any?, parent: TeaserData): List<TeaserResource> {
        return if (input is List<*>) {
            // Every element must be a Map, and any other element makes the cast throw. A non-List
            // input gives an empty list.
            input.map { customAction -> toTeaserResource(customAction as Map<String, Any>, parent) }
                    .toList()
        } else listOf()
    }

    private fun findByIdentifier(identifier: String): TeaserResource? {
        return daoSession.teaserResourceDao.queryBuilder()
            .where(TeaserResourceDao.Properties.PrimaryKey.eq(identifier)).unique()
    }

    private fun toTeaserResource(teaserActionMap: Map<String, Any>, teaserData: TeaserData): TeaserResource {
        MappingUtils.checkAndLog(getLoggerFor(this), { teaserActionMap.containsKey(KIND_KEY) }, true, "The data supplied to the mapping does not contain \"kind\". Data: {}", teaserActionMap)
        MappingUtils.checkAndLog(getLoggerFor(this), { teaserActionMap.containsKey(TECHNICAL_TYPE_KEY) }, true, "The data supplied to the mapping does not contain \"technicalType\". Data: {}", teaserActionMap)
        MappingUtils.checkAndLog(getLoggerFor(this), { teaserActionMap.containsKey(URL_KEY) }, true, "The data supplied to the mapping does not contain \"url\". Data: {}", teaserActionMap)

        val kind = teaserActionMap[KIND_KEY] as String
        val technicalType = teaserActionMap[TECHNICAL_TYPE_KEY] as String
        val url = teaserActionMap[URL_KEY] as String
        // All four values form the key, so a changed url produces a new resource rather than
        // updating the existing one.
        val primaryKey = TeaserResource.buildKey(teaserData.teaserId, kind, technicalType, url)

        val teaserResource = findByIdentifier(primaryKey) ?: TeaserResource().apply {
            this.type = primaryKey
            this.teaser = teaserData
        }
        // Fields are written through assignTracked on the loaded or newly created entity; each
        // call receives the field's current value and a value read from the map.
        teaserResource.apply {
            this.url = this.assignTracked(this.url, kind)
            this.checksum = this.assignTracked(this.checksum, technicalType)
            this.language = this.assignTracked(this.language, url)
        }
        return teaserResource
    }
}
