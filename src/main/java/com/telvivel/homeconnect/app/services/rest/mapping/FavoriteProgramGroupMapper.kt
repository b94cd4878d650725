package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramGroup
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramGroupDao

/**
 * This class is responsible for mapping REST DTO objects to their DAO
 * representation.
 *
 *
 * The following paragraphs show relation between a favorite program group object
 * and an favorite  program object.
 * [FavoriteProgramGroupMapper].(DTO input) [FavoriteProgram] => DAO output
 */
class FavoriteProgramGroupMapper(dao: DatabaseManager?) : BaseMapper<FavoriteProgramGroup?, FavoriteProgram>(dao) {
    /**
     * Retrieve one [FavoriteProgramGroup] from the database.
     *
     *
     * @param primaryKey unique favorite program group name (key) .
     * @return The database entity.
     */
    private fun retrieveFavoriteProgramGroup(primaryKey: String): FavoriteProgramGroup? {
        // The query must match at most one row, since unique() does not pick one when several
        // share the key.
        return daoSession.favoriteProgramGroupDao.queryBuilder()
                .where(FavoriteProgramGroupDao.Properties.primaryKey.eq(primaryKey))
                .unique()
    }

    /**
     * This function is used to parse the program group map to [FavoriteProgramGroup].
     *
     * @param data mapped program group.
     * @param favoriteProgram the favorite program the group belongs to.
     * @return The database entity.
     */
    private fun parseFavoriteProgramGroup(data: Map<String, *>, favoriteProgram: FavoriteProgram): FavoriteProgramGroup {
        // The key is derived from the favorite program alone, so each program has at most one
        // group row.
        val primaryKey: String = FavoriteProgramGroup.buildKey(favoriteProgram)
        var favoriteProgramGroup: FavoriteProgramGroup? = retrieveFavoriteProgramGroup(primaryKey)
        // Only a new group gets its key here; an existing group keeps its stored key.
        if (favoriteProgramGroup == null) {
            favoriteProgramGroup = FavoriteProgramGroup()
            // Set id
            favoriteProgramGroup.setGroupKey(primaryKey)
        }

        // Map data
        val label = data["key"]
        // The label is read from the "key" field. Only a String is applied, and an absent or
        // non-String value keeps the stored label.
        if (label is String) {
            favoriteProgramGroup.setLabel(favoriteProgramGroup.assignTracked(
                    favoriteProgramGroup.getLabel(), label))
        }
        val name = data["name"]
        if (name is String) {
            favoriteProgramGroup.setName(favoriteProgramGroup.assignTracked(
                    favoriteProgramGroup.getName(), name))
        }
        return favoriteProgramGroup
    }

    /**
     * This method is used to persist a new parsed favorite program group.
     *
     * @param favoriteProgram The corresponding favorite program.
     * @param newFavoriteProgramGroup New parsed favorite program group.
     */
    private fun saveFavoriteProgramGroup(favoriteProgram: FavoriteProgram, newFavoriteProgramGroup: FavoriteProgramGroup) {
        // The program link is set on every save and is not routed through assignTracked.
        newFavoriteProgramGroup.setProgram(favoriteProgram)
        // insertOrReplace overwrites the row with the same key, so repeated mappings keep a single
        // group per program.
        daoSession.favoriteProgramGroupDao.insertOrReplace(newFavoriteProgramGroup)
        newFavoriteProgramGroup.flushChanges()
        favoriteProgram.flushChanges()
    }

    /**
     * {@inheritDoc}
     */
    override fun map(input: Any?, favoriteProgram: FavoriteProgram): FavoriteProgramGroup? {
        // Null input returns null without touching the database or the favorite program.
        if (input == null) {
            return null
        }
        val newFavoriteProgramGroup: FavoriteProgramGroup
        // Non-null input must be a map; any other type makes the cast throw.
        newFavoriteProgramGroup = parseFavoriteProgramGroup(
                input as Map<String, *>, favoriteProgram)
        saveFavoriteProgramGroup(favoriteProgram, newFavoriteProgramGroup)
        return newFavoriteProgramGroup
    }
}
