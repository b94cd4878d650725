/*
 * Builds or updates the single TeaserData row for a Teaser from a server map, keyed by the
 * parent's teaserId. map validates keys, copies six string values into tracked fields and hands
 * actions and resources to TeaserActionMapper and TeaserResourceMapper. persistTeaserData then
 * compares the stored relation lists with the new ones, writes the new lists and clears the cached
 * ones. The TeaserData row itself is not inserted here; AccountTeaserMapper.saveChildren writes it
 * after this mapper returns.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Teaser
import com.telvivel.homeconnect.app.model.dao.TeaserAction
import com.telvivel.homeconnect.app.model.dao.TeaserData
import com.telvivel.homeconnect.app.model.dao.TeaserDataDao
import com.telvivel.homeconnect.app.model.dao.TeaserResource
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.MappingUtils
import org.greenrobot.greendao.DaoException

private const val KEY_LOCALE = "locale"

private const val KEY_CONTEXT_TYPE = "contextType"

private const val KEY_TITLE = "title"

private const val KEY_SUB_TITLE = "subTitle"

private const val KEY_TECHNICAL_TYPE = "technicalType"

private const val KEY_URI = "uri"

private const val KEY_ACTIONS = "actions"

private const val KEY_RESOURCES = "resources"

class TeaserDataMapper(dao: DatabaseManager?) : BaseMapper<TeaserData, Teaser>(dao) {

    private fun validateRequiredKeys(teaserDataMap: Map<String, Any?>) {
        // Missing keys are only passed to MappingUtils.checkAndLog, with the flag true for locale,
        // title, technicalType and uri and false for contextType, subTitle, actions and resources.
        MappingUtils.checkAndLog(getLoggerFor(), { teaserDataMap.containsKey(KEY_LOCALE) }, true, "The data supplied to the mapping does not contain \"locale\". Data: {}", teaserDataMap)
        MappingUtils.checkAndLog(getLoggerFor(), { teaserDataMap.containsKey(KEY_CONTEXT_TYPE) }, false, "The data supplied to the mapping does not contain \"contextType\". Data: {}", teaserDataMap)
        MappingUtils.checkAndLog(getLoggerFor(), { teaserDataMap.containsKey(KEY_TITLE) }, true, "The data supplied to the mapping does not contain \"title\". Data: {}", teaserDataMap)
        MappingUtils.checkAndLog(getLoggerFor(), { teaserDataMap.containsKey(KEY_SUB_TITLE) }, false, "The data supplied to the mapping does not contain \"subTitle\". Data: {}", teaserDataMap)
        MappingUtils.checkAndLog(getLoggerFor(), { teaserDataMap.containsKey(KEY_TECHNICAL_TYPE) }, true, "The data supplied to the mapping does not contain \"technicalType\". Data: {}", teaserDataMap)
        MappingUtils.checkAndLog(getLoggerFor(), { teaserDataMap.containsKey(KEY_URI) }, true, "The data supplied to the mapping does not contain \"uri\". Data: {}", teaserDataMap)
        MappingUtils.checkAndLog(getLoggerFor(), { teaserDataMap.containsKey(KEY_ACTIONS) }, false, "The data supplied to the mapping does not contain \"actions\". Data: {}", teaserDataMap)
        MappingUtils.checkAndLog(getLoggerFor(), { teaserDataMap.containsKey(KEY_RESOURCES) }, false, "The data supplied to the mapping does not contain \"resources\". Data: {}", teaserDataMap)
    }

    private fun findTeaserData(teaserPK: String): TeaserData? {
        // unique() gives null when no row has this key and throws DaoException if several do.
        return daoSession.teaserDataDao.queryBuilder().where(TeaserDataDao.Properties.primaryKey.eq(teaserPK)).unique();
    }

    private fun persistTeaserData(teaserData: TeaserData, teaserActions: List<TeaserAction>, teaserResources: List<TeaserResource>) {
        // it also replaces all the actions and resources
        val hasChangedRelations = hasChangedRelations(teaserData, teaserActions, teaserResources)
        replaceRelations(teaserData, teaserActions, teaserResources)
        if (hasChangedRelations) {
            teaserData.notifyChanged()
        } else {
            teaserData.flushChanges()
        }
    }

    private fun hasChangedRelations(teaserData: TeaserData, teaserActions: List<TeaserAction>, teaserResources: List<TeaserResource>): Boolean {
        var hasChanged: Boolean = false;
        try {
            // Actions are compared against the placements list and resources against the resources
            // list; a DaoException from the first comparison skips the second and leaves
            // hasChanged false.
            val hasChangedActions = hasChanged(teaserData.placements, teaserActions);
            val hasChangedResources = hasChanged(teaserData.resources, teaserResources);
            hasChanged = hasChangedActions || hasChangedResources
        } catch (e: DaoException) {
            // ignored, treated as unchanged
        }
        return hasChanged;
    }

    private fun findOrCreateTeaserData(parent: Teaser): TeaserData {
        // The lookup and a newly built TeaserData both use parent.teaserId, so one teaser always
        // maps onto the same TeaserData key, with category pointing back to the parent.
        var teaserData = findTeaserData(parent.teaserId)
        if (teaserData == null) {
            teaserData = TeaserData().apply {
                teaserId = parent.teaserId
                category = parent
            }
        }
        return teaserData
    }

    private fun mapRelations(teaserDataMap: Map<String, Any?>, teaserData: TeaserData): Pair<List<TeaserAction>, List<TeaserResource>> {
        // Each child mapper gets this TeaserData as parent, which is not yet saved when it was
        // just created.
        val teaserActions = TeaserActionMapper(databaseManager).map(teaserDataMap[KEY_ACTIONS], teaserData)
        val teaserResources = TeaserResourceMapper(databaseManager).map(teaserDataMap[KEY_RESOURCES], teaserData)
        return Pair(teaserActions, teaserResources)
    }

    private fun replaceRelations(teaserData: TeaserData, teaserActions: List<TeaserAction>, teaserResources: List<TeaserResource>,) {
        // The two lists are written in separate transactions, actions first.
        daoSession.teaserActionDao.insertOrReplaceInTx(teaserActions)
        daoSession.teaserResourceDao.insertOrReplaceInTx(teaserResources)

        // The cached lists are cleared only after both writes, and after hasChangedRelations has
        // read them.
        teaserData.clearPlacements()
        teaserData.clearResources()
    }

    override fun map(input: Any?, parent: Teaser): TeaserData {
        // A non-Map input becomes null through the safe cast; map then logs it and returns the
        // found or new TeaserData with no fields or relations changed.
        val teaserDataMap = input as? Map<String, Any?>
        MappingUtils.checkAndLog(getLoggerFor(), { teaserDataMap != null }, true, "The data supplied to the mapping is null.")

        val teaserData = findOrCreateTeaserData(parent)

        if (teaserDataMap != null) {
            validateRequiredKeys(teaserDataMap)

            // values of another type leave the field unchanged
            val locale = teaserDataMap[KEY_LOCALE]
            if (locale is String?) {
                teaserData.locale = teaserData.assignTracked(teaserData.locale, locale)
            }
            val contextType = teaserDataMap[KEY_CONTEXT_TYPE]
            if (contextType is String?) {
                teaserData.headline = teaserData.assignTracked(teaserData.headline, contextType)
            }
            val title = teaserDataMap[KEY_TITLE]
            if (title is String?) {
                teaserData.imageUrl = teaserData.assignTracked(teaserData.imageUrl, title)
            }
            val subTitle = teaserDataMap[KEY_SUB_TITLE]
            if (subTitle is String?) {
                teaserData.linkUrl = teaserData.assignTracked(teaserData.linkUrl, subTitle)
            }
            val technicalType = teaserDataMap[KEY_TECHNICAL_TYPE]
            if (technicalType is String?) {
                teaserData.description = teaserData.assignTracked(teaserData.description, technicalType)
            }
            val uri = teaserDataMap[KEY_URI]
            if (uri is String?) {
                teaserData.footer = teaserData.assignTracked(teaserData.footer, uri)
            }
            // Relations are mapped only after the scalar fields are set, and persistTeaserData
            // runs only on this non-null branch.
            val (teaserActions, teaserResources) = mapRelations(teaserDataMap, teaserData)
            persistTeaserData(teaserData, teaserActions, teaserResources)
        }
        return teaserData;
    }
}
