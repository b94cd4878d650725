/*
 * Turns a server map of account teasers into Teaser rows tied to an Account, reusing a stored row
 * when one exists under the same built key. map pulls the list of teaser maps, mapTeaser fills
 * each Teaser and passes placement and teaser-data parsing to TeaserPlacementMapper and
 * TeaserDataMapper, and saveTeasers writes the batch. saveChildren writes a teaser's children
 * before that Teaser, which is inserted only after every entry in the list is mapped. Both the
 * Teaser and the Account compare their stored related list with the new one before writing, then
 * call notifyChanged on a difference or flushChanges otherwise.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.Teaser
import com.telvivel.homeconnect.app.model.dao.TeaserDao
import com.telvivel.homeconnect.app.model.dao.TeaserData
import com.telvivel.homeconnect.app.model.dao.TeaserPlacement
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.MappingUtils
import org.greenrobot.greendao.DaoException

private const val KEY_IDENTIFIER = "identifier"

private const val KEY_LAST_MODIFIED = "lastModified"

private const val KEY_STATE = "state"

private const val KEY_START = "start"

private const val KEY_END = "end"

private const val KEY_PLACEMENT = "placement"

private const val KEY_TEASER_STYLE = "teaserStyle"

private const val KEY_TEASER_DATA = "teaserData"

class AccountTeaserMapper(dao: DatabaseManager?) : BaseMapper<Account, Account>(dao) {

    /**
     * greenDAO's unique() returns null when no row matches and throws DaoException when more than
     * one does.
     */
    private fun findTeaser(primaryKey: String): Teaser? {
        return daoSession.teaserDao.queryBuilder().where(TeaserDao.Properties.primaryKey.eq(primaryKey)).unique();
    }

    private fun mapTeaser(teasers: Map<String, Any?>, account: Account): Teaser {
        // Each key is only passed through MappingUtils.checkAndLog, with the flag true for
        // identifier, lastModified, placement, teaserStyle and teaserData and false for state,
        // start and end.
        MappingUtils.checkAndLog(getLoggerFor(), { teasers.containsKey(KEY_IDENTIFIER) }, true, "The data supplied to the mapping does not contain \"identifier\". Data: {}", teasers)
        MappingUtils.checkAndLog(getLoggerFor(), { teasers.containsKey(KEY_LAST_MODIFIED) }, true, "The data supplied to the mapping does not contain \"lastModified\". Data: {}", teasers)
        MappingUtils.checkAndLog(getLoggerFor(), { teasers.containsKey(KEY_STATE) }, false, "The data supplied to the mapping does not contain \"state\". Data: {}", teasers)
        MappingUtils.checkAndLog(getLoggerFor(), { teasers.containsKey(KEY_START) }, false, "The data supplied to the mapping does not contain \"start\". Data: {}", teasers)
        MappingUtils.checkAndLog(getLoggerFor(), { teasers.containsKey(KEY_END) }, false, "The data supplied to the mapping does not contain \"end\". Data: {}", teasers)
        MappingUtils.checkAndLog(getLoggerFor(), { teasers.containsKey(KEY_PLACEMENT) }, true, "The data supplied to the mapping does not contain \"placement\". Data: {}", teasers)
        MappingUtils.checkAndLog(getLoggerFor(), { teasers.containsKey(KEY_TEASER_STYLE) }, true, "The data supplied to the mapping does not contain \"teaserStyle\". Data: {}", teasers)
        MappingUtils.checkAndLog(getLoggerFor(), { teasers.containsKey(KEY_TEASER_DATA) }, true, "The data supplied to the mapping does not contain \"teaserData\". Data: {}", teasers)

        // The cast throws when the identifier is absent or not a String, so one bad entry ends the
        // whole map call before saveTeasers runs.
        val teaserId = teasers[KEY_IDENTIFIER] as String
        // The same built key serves the lookup and a new Teaser, so mapping an identifier again
        // for that account finds and updates the saved row.
        val teaserPK = Teaser.buildAccountKey(teaserId, account)
        var teaser = findTeaser(teaserPK)

        if (teaser == null) {
            teaser = Teaser().apply {
                this.teaserId = teaserPK
                this.account = account
            }
        }

        // values of another type leave the field unchanged
        val lastModified = teasers[KEY_LAST_MODIFIED]
        // An absent or null value passes the is Number? check and clears the field, and toLong
        // truncates fractions, so 3.7 is stored as 3.
        if (lastModified is Number?) {
            teaser.displayOrder = teaser.assignTracked(teaser.displayOrder, lastModified?.toLong())
        }
        val state = teasers[KEY_STATE]
        if (state is String?) {
            // A missing or null state is stored as "approved", while a non-String state leaves
            // title untouched; for example {"state": 5} keeps the old title.
            teaser.title = teaser.assignTracked(teaser.title, state ?: "approved")
        }
        val start = teasers[KEY_START]
        if (start is Number?) {
            teaser.startTime = teaser.assignTracked(teaser.startTime, start?.toLong())
        }
        val end = teasers[KEY_END]
        if (end is Number?) {
            teaser.endTime = teaser.assignTracked(teaser.endTime, end?.toLong())
        }
        val teaserStyle = teasers[KEY_TEASER_STYLE]
        if (teaserStyle is String?) {
            teaser.description = teaser.assignTracked(teaser.description, teaserStyle)
        }

        // When teaserData is a map, TeaserDataMapper already writes its actions and resources
        // here, while the placements and the TeaserData row wait for saveChildren.
        val (teaserPlacementList, teaserData) = mapChildren(teasers, teaser)

        // Comparing before saveChildren and clearItems means teaser.items is read before the new
        // placements reach the database.
        val hasChangedChildren = hasChangedPlacements(teaser, teaserPlacementList);

        saveChildren(teaserData, teaserPlacementList)

        // Only the placement comparison chooses notifyChanged here; the teaser's own fields and
        // source go only through assignTracked.
        teaser.clearItems()
        if (hasChangedChildren) {
            teaser.notifyChanged()
        } else {
            teaser.flushChanges()
        }
        return teaser
    }

    private fun hasChangedPlacements(teaser: Teaser, teaserPlacementList: List<TeaserPlacement>): Boolean {
        var hasChanged = false
        try {
            // If reading teaser.items throws DaoException, the teaser later gets flushChanges
            // rather than notifyChanged.
            hasChanged = hasChanged(teaser.items, teaserPlacementList)
        } catch (e: DaoException) {
            // ignored, treated as unchanged
        }
        return hasChanged
    }

    private fun saveTeasers(account: Account, newTeaserList: List<Teaser>) {
        // check for changes before the stored teasers are replaced
        val hasChanged = hasChanged(account.teasers, newTeaserList)
        // insertOrReplaceInTx writes all teasers in one transaction and replaces rows whose key
        // already exists.
        daoSession.teaserDao.insertOrReplaceInTx(newTeaserList)
        account.clearTeasers()
        if (hasChanged) {
            account.notifyChanged()
        } else {
            account.flushChanges()
        }
    }

    private fun mapChildren(teasers: Map<String, Any?>, teaser: Teaser): Pair<List<TeaserPlacement>, TeaserData> {
        // Both child mappers get the same databaseManager and this Teaser as parent;
        // TeaserDataMapper reuses the parent's teaserId as its own key.
        val teaserPlacementList = TeaserPlacementMapper(databaseManager).map(teasers[KEY_PLACEMENT], teaser)
        val teaserData = TeaserDataMapper(databaseManager).map(teasers[KEY_TEASER_DATA], teaser)

        // a DaoException while loading counts as no current teaser data
        teaser.source = teaser.assignTracked((try { teaser.source } catch (e: DaoException) { null }), teaserData)
        return Pair(teaserPlacementList, teaserData)
    }

    private fun saveChildren(teaserData: TeaserData, teaserPlacementList: List<TeaserPlacement>) {
        // This insertOrReplace is where the TeaserData row is written, after TeaserDataMapper has
        // stored its actions and resources.
        daoSession.teaserDataDao.insertOrReplace(teaserData)
        teaserData.flushChanges()
        daoSession.teaserPlacementDao.insertOrReplaceInTx(teaserPlacementList)
    }

    override fun map(input: Any?, account: Account): Account {
        // A non-Map input becomes null through the safe cast instead of throwing, and checkAndLog
        // then reports it.
        val accountTeasersMap = input as? Map<String, Any?>
        MappingUtils.checkAndLog(getLoggerFor(), { accountTeasersMap != null }, true, "The data supplied to the mapping is null.")
        val teasersList = MappingUtils.getDataList(getLoggerFor(), accountTeasersMap)
        val newTeaserList = teasersList.map { newTeaserData ->
            mapTeaser(newTeaserData, account)
        }
        saveTeasers(account, newTeaserList)

        return account;
    }
}
