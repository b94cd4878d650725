package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramDao
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramGroup
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.MappingUtils

class FavoriteProgramMapper(databaseManager: DatabaseManager?) :
    BaseMapper<FavoriteProgram, Account>(databaseManager) {

    /**
     * Try to find a favorite program with the given key.
     *
     * @param primaryKey the primaryKey of the favorite program to find
     * @return the favorite program or null
     */
    private fun findByPrimaryKey(primaryKey: String?): FavoriteProgram? =
        daoSession.favoriteProgramDao
            .queryBuilder()
            .where(FavoriteProgramDao.Properties.primaryKey.eq(primaryKey))
            .unique()

    /**
     * Create favorite program or load favorite program for the given data.
     *
     * @param favoritePrograms data to parse the favorite program from
     * @param account account to create the favorite program for
     * @return the mapped favorite program
     */
    private fun mapFavoriteProgram(
        favoritePrograms: Map<String, Any?>,
        account: Account
    ): FavoriteProgram {
        // These checks report missing keys through the logger; the identifier cast below still
        // throws if the identifier is absent or not a string.
        MappingUtils.checkAndLog(
            getLoggerFor(this),
            { favoritePrograms.containsKey(IDENTIFIER) },
            true,
            "The data supplied to the mapping does not contain \"identifier\". Data: {}",
            favoritePrograms
        )
        MappingUtils.checkAndLog(
            getLoggerFor(this),
            { favoritePrograms.containsKey(NAME) },
            true,
            "The data supplied to the mapping does not contain \"name\". Data: {}",
            favoritePrograms
        )
        MappingUtils.checkAndLog(
            getLoggerFor(this),
            { favoritePrograms.containsKey(COMMAND_STRING) },
            true,
            "The data supplied to the mapping does not contain \"commandString\". Data: {}",
            favoritePrograms
        )
        MappingUtils.checkAndLog(
            getLoggerFor(this),
            { favoritePrograms.containsKey(HOME_APPLIANCE_ID) },
            true,
            "The data supplied to the mapping does not contain \"homeApplianceId\". Data: {}",
            favoritePrograms
        )

        val identifier = favoritePrograms[IDENTIFIER] as String
        // The primary key depends on both identifier and account, so the same favorite under two
        // accounts maps to separate rows.
        val primaryKey = FavoriteProgram.buildKey(identifier, account)
        // find the favorite program by the primary key
        var favoriteProgram: FavoriteProgram? = findByPrimaryKey(primaryKey)
        // if the favorite program does not exist, create a new one
        if (favoriteProgram == null) {
            favoriteProgram = FavoriteProgram()
            // Only new rows get primary key, account and identifier; existing rows keep the stored
            // values.
            favoriteProgram.favoriteName = primaryKey
            favoriteProgram.setAccount(account)
            favoriteProgram.description = identifier
        }
        // assign the program name and command string
        favoritePrograms[NAME]
            .takeIf { it is String }
            ?.let { favoriteProgram.iconName = favoriteProgram.assignTracked(favoriteProgram.iconName, it as String?) }
        // Fields whose value is missing or of the wrong type are left unchanged instead of being
        // cleared.
        favoritePrograms[COMMAND_STRING]
            .takeIf { it is String }
            ?.let { favoriteProgram.sortKey = favoriteProgram.assignTracked(favoriteProgram.sortKey, it as String?) }
        // get the home appliance ID for the favorite program
        favoritePrograms[HOME_APPLIANCE_ID]
            .takeIf { it is String }
            ?.let { favoriteProgram.groupName = favoriteProgram.assignTracked(favoriteProgram.groupName, it as String?) }
        // assign the favorite program configurations for showOnHome, creationDate, haFavorite, favoriteSlot and color
        favoritePrograms[SHOW_ON_HOME]
            .takeIf { it is Boolean }
            ?.let { favoriteProgram.pinned = favoriteProgram.assignTracked(favoriteProgram.pinned, it as Boolean?) }
        // Any numeric type is accepted and truncated to Long, since JSON parsers may deliver
        // integers as Int, Long or Double.
        favoritePrograms[CREATION_DATE]
            .takeIf { it is Number }
            ?.let { favoriteProgram.lastUsedTime = favoriteProgram.assignTracked(favoriteProgram.lastUsedTime, (it as Number).toLong()) }
        favoritePrograms[HA_FAVORITE]
            .takeIf { it is Boolean }
            ?.let { favoriteProgram.autoStart = favoriteProgram.assignTracked(favoriteProgram.autoStart, it as Boolean?) }
        favoritePrograms[FAVORITE_SLOT]
            .takeIf { it is String }
            ?.let { favoriteProgram.cookingProfile = favoriteProgram.assignTracked(favoriteProgram.cookingProfile, it as String?) }
        favoritePrograms[COLOR]
            .takeIf { it is String }
            ?.let { favoriteProgram.hint = favoriteProgram.assignTracked(favoriteProgram.hint, it as String?) }
        // map program group for favorite program
        val programGroup = FavoriteProgramGroupMapper(databaseManager).map(favoritePrograms[GROUP], favoriteProgram)
        // The group is mapped with the favorite as parent before it is assigned and saved, so a
        // null group is assigned but not saved.
        favoriteProgram.program = favoriteProgram.assignTracked(programGroup, programGroup)
        // save the program group (if  it is not null)
        saveFavoriteProgramGroup(programGroup)
        return favoriteProgram
    }

    /**
     * Attach the favorite program to an account
     */
    private fun attachToAccount(account: Account, newFavoriteProgram: FavoriteProgram) {
        // The favorite is persisted before the account's cached list is flushed and cleared, so
        // the list reloads including it.
        daoSession.favoriteProgramDao.insertOrReplace(newFavoriteProgram)
        // flush the changes of all favorite programs of the account
        account.favoritePrograms.forEach { it.flushChanges() }
        // clear the favorite programs of the account
        account.clearFavoritePrograms()
        // Listeners are notified only after the cached list is cleared, so they see fresh data.
        account.notifyChanged()
    }

    private fun saveFavoriteProgramGroup(favoriteProgramGroup: FavoriteProgramGroup?) {
        if (favoriteProgramGroup != null) {
            // save the favorite program group
            daoSession.favoriteProgramGroupDao.insertOrReplace(favoriteProgramGroup)
            favoriteProgramGroup.flushChanges()
        }
    }

    override fun map(input: Any?, account: Account): FavoriteProgram {
        MappingUtils.checkAndLog(
            getLoggerFor(this),
            { input != null },
            true,
            "The data supplied to the mapping is null."
        )
        // The unchecked cast throws if input is null or not a map, regardless of the check above.
        val newFavoriteProgram = mapFavoriteProgram(input as Map<String, Any>, account)
        // attach the favorite program to the given account
        attachToAccount(account, newFavoriteProgram)
        return newFavoriteProgram
    }

    /**
     * List of keys, which are available in the JSON for a favorite program entry
     */
    companion object {
        private const val IDENTIFIER = "identifier"
        private const val NAME = "name"
        private const val COMMAND_STRING = "commandString"
        private const val HOME_APPLIANCE_ID = "homeApplianceId"
        private const val SHOW_ON_HOME = "showOnHome"
        private const val CREATION_DATE = "creationDate"
        private const val HA_FAVORITE = "haFavorite"
        private const val FAVORITE_SLOT = "favoriteSlot"
        private const val COLOR = "color"
        private const val GROUP = "group"
    }
}
