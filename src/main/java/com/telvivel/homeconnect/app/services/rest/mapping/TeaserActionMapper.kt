/*
 * Turns a list of action maps from a teaser payload into TeaserAction entities linked to a given
 * TeaserData. Each element goes to mapTeaserAction, which checks three keys and builds a key from
 * the teaser id and the three values. It then looks that key up through the inherited DAO session,
 * so a stored entity is reused and otherwise a new one is created.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.TeaserAction
import com.telvivel.homeconnect.app.model.dao.TeaserActionDao
import com.telvivel.homeconnect.app.model.dao.TeaserData
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog

class TeaserActionMapper(dao: DatabaseManager?) : BaseMapper<List<TeaserAction>, TeaserData>(dao) {

    override fun map(input: Any?, parent: TeaserData): List<TeaserAction> {
        // Null or non-list input yields an empty list rather than an error.
        val inputList = input as? List<Map<String, Any?>>
        return inputList?.map { mapTeaserAction(it, parent) } ?: emptyList()
    }

    private fun mapTeaserAction(teaserActionMap: Map<String, Any?>, teaserData: TeaserData): TeaserAction {
        checkAndLog(getLoggerFor(), { teaserActionMap.containsKey(TITLE) }, true, "The data supplied to the mapping does not contain \"$TITLE\". Data: {}", teaserActionMap)
        checkAndLog(getLoggerFor(), { teaserActionMap.containsKey(TECHNICAL_TYPE) }, true, "The data supplied to the mapping does not contain \"$TECHNICAL_TYPE\". Data: {}", teaserActionMap)
        checkAndLog(getLoggerFor(), { teaserActionMap.containsKey(URI) }, true, "The data supplied to the mapping does not contain \"$URI\". Data: {}", teaserActionMap)

        // Payload fields are stored under different property names: title becomes label,
        // technicalType becomes description, and uri becomes imageUrl.
        val label = teaserActionMap[TITLE] as String
        val description = teaserActionMap[TECHNICAL_TYPE] as String
        val imageUrl = teaserActionMap[URI] as String

        val key = TeaserAction.buildKey(teaserData.teaserId, label, description, imageUrl)
        // The key and the parent link are set only on a new entity; a stored entity keeps the
        // source it already has.
        val teaserAction = findTeaserAction(key) ?: TeaserAction().also {
            it.actionKey = key
            it.source = teaserData
        }

        teaserAction.label = teaserAction.assignTracked(teaserAction.label, label)
        teaserAction.description = teaserAction.assignTracked(teaserAction.description, description)
        teaserAction.imageUrl = teaserAction.assignTracked(teaserAction.imageUrl, imageUrl)

        return teaserAction
    }

    // Looks up an already stored teaser action by its primary key
    private fun findTeaserAction(identifier: String) =
            daoSession.teaserActionDao.queryBuilder()
                    .where(TeaserActionDao.Properties.PrimaryKey.eq(identifier))
                    .unique()
}

/**
 * File-level private constants naming the payload keys that mapTeaserAction reads.
 */
private const val TITLE = "title"
private const val TECHNICAL_TYPE = "technicalType"
private const val URI = "uri"
