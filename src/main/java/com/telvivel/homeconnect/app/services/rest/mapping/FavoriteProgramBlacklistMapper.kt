package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramBlacklist
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramBlacklistDao
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.MappingUtils
import rx.functions.Func0

/**
 * This class is responsible for mapping REST DTO objects to their DAO
 * representation.
 *
 *
 * The following paragraphs show relation between a favorite program blacklist object
 * and an account object.
 * [FavoriteProgramBlacklistMapper].(DTO input) [Account] => DAO output
 */
class FavoriteProgramBlacklistMapper(dao: DatabaseManager?) : BaseMapper<Any, Account>(dao) {
    /**
     * Retrieve one [FavoriteProgramBlacklist] from the database.
     *
     * @param primaryKey primary key of the favorite program blacklist.
     * @return The database entity.
     */
    private fun retrieveFavoriteProgramBlacklist(primaryKey: String): FavoriteProgramBlacklist? {
        // The query must match at most one row, since unique() does not pick one when several
        // share the key.
        return daoSession.favoriteProgramBlacklistDao.queryBuilder()
                .where(FavoriteProgramBlacklistDao.Properties.PrimaryKey.eq(primaryKey))
                .unique()
    }

    /**
     * This function is used to parse the program regex map to [FavoriteProgramBlacklist].
     *
     * @param data mapped program.
     * @param account the account the blacklist belongs to.
     * @return The database entity.
     */
    private fun parseFavoriteProgramBlacklist(data: Map<String, *>, account: Account): FavoriteProgramBlacklist {
        MappingUtils.checkAndLog(getLoggerFor(), ContainsProgramRegexCondition<Any>(data),
                false, "The data supplied to the mapping does not contain \"programRegex\". Data: {}", data)
        // The key is derived from the account alone, so each account has at most one blacklist
        // row, and repeated mappings update that row.
        val primaryKey: String = FavoriteProgramBlacklist.buildKey(account)
        var favoriteProgramBlacklist: FavoriteProgramBlacklist? = retrieveFavoriteProgramBlacklist(primaryKey)
        // Only a newly created row gets its key and account here; an existing row keeps the values
        // it was stored with.
        if (favoriteProgramBlacklist == null) {
            favoriteProgramBlacklist =
                    FavoriteProgramBlacklist()
            favoriteProgramBlacklist.setBlacklistKey(primaryKey)
            favoriteProgramBlacklist.setAccount(account)
        }
        val programRegex = data["programRegex"]
        // Only a String value is applied; an absent, null or non-String "programRegex" leaves the
        // stored program id as it was.
        if (programRegex is String) {
            favoriteProgramBlacklist.setProgramId(favoriteProgramBlacklist.assignTracked(
                    favoriteProgramBlacklist.getProgramId(), programRegex))
        }
        return favoriteProgramBlacklist
    }

    /**
     * This method is used to persist a new parsed favorite program blacklist.
     *
     * @param account The corresponding account.
     * @param newFavoriteProgramBlackList New parsed favorite program blacklist.
     */
    private fun saveFavoriteProgramBlacklist(account: Account, newFavoriteProgramBlackList: FavoriteProgramBlacklist) {
        // Both entities flush their tracked changes only after the row has been written.
        account.setFavoriteBlackList(account.assignTracked(account.getFavoriteBlackList(),
                newFavoriteProgramBlackList))
        // insertOrReplace overwrites the row with the same key, so repeated mappings never add a
        // second blacklist for the account.
        daoSession.favoriteProgramBlacklistDao.insertOrReplace(newFavoriteProgramBlackList)
        newFavoriteProgramBlackList.flushChanges()
        account.flushChanges()
    }

    /**
     * {@inheritDoc}
     */
    override fun map(input: Any?, account: Account): Any? {
        // Input must be a map; any other value, including null, makes the cast throw.
        val newFavoriteProgramBlacklist:
                FavoriteProgramBlacklist = parseFavoriteProgramBlacklist(
                input as Map<String, Any>, account)
        saveFavoriteProgramBlacklist(account, newFavoriteProgramBlacklist)
        // The result is kept in the database and on the account, so callers always get null.
        return null
    }

    /**
     * Condition checks if input data contains program regex.
     */
    internal class ContainsProgramRegexCondition<R>(
            /**
             * The data map.
             */
            private val data: Map<String, *>) : Func0<Boolean> {
        override fun call(): Boolean {
            return data.containsKey("programRegex")
        }
    }

}
