/*
 * Maps a REST list of favorite-program maps onto an account and syncs the result to the database.
 * map turns each element into a FavoriteProgram through FavoriteProgramMapper, then hands the list
 * to updateFavorites. That method checks the new list against the account's current favorites,
 * deletes stored rows whose key is absent from the new list, and upserts the new list. It then
 * either notifies or flushes the account and flushes each program.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramDao
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.MappingUtils

class AccountFavoritesMapper(dao: DatabaseManager?) : BaseMapper<Account, Account>(dao) {

    private fun findFavoriteProgram(
        primaryKey: String
    ): FavoriteProgram? {
        return daoSession.favoriteProgramDao.queryBuilder()
            .where(
                FavoriteProgramDao.Properties.primaryKey.eq(
                    primaryKey
                )
            ).unique()
    }

    /** Method to update the favorite programs
     */
    private fun updateFavorites(account: Account, newFavoriteProgramList: List<FavoriteProgram>) {
        // Check for changes that should notify any listeners.
        val hasChanged = this.hasChanged(account.favoritePrograms, newFavoriteProgramList)

        // Update and prune the collection.
        val session = daoSession
        // Rows are upserted; favorites missing from the new list are deleted.
        val newKeys = newFavoriteProgramList.map { session.favoriteProgramDao.getKey(it) }.toSet()
        // Compares by DAO key, not object identity. For example, old keys {a,b} and new keys {b,c}
        // delete only a, and the next line writes b and c.
        session.favoriteProgramDao.deleteInTx(account.favoritePrograms.filter { session.favoriteProgramDao.getKey(it) !in newKeys })
        session.favoriteProgramDao.insertOrReplaceInTx(newFavoriteProgramList)
        // Runs only after both reads of the old list are done.
        account.clearFavoritePrograms()

        // Notify all interested parties and make sure we apply any changes.
        if (hasChanged)
            account.notifyChanged()
        else
            account.flushChanges()
        for (program in newFavoriteProgramList) {
            program.flushChanges()
        }
    }

    override fun map(input: Any?, account: Account): Account {
        MappingUtils.checkAndLog(
            getLoggerFor(this),
            { input != null },
            true,
            "The data supplied to the mapping is null."
        )
        // The input must be a list of maps, or the cast throws. Each element gets its own
        // FavoriteProgramMapper bound to the same account.
        val favoriteList: List<FavoriteProgram> = (input as List<Map<String, Any>>).map({
            val programMapper = FavoriteProgramMapper(databaseManager)
            programMapper.map(it, account)
        })

        updateFavorites(account, favoriteList)

        return account
    }
}
