/*
 * Converts a list of placement names for a Teaser into TeaserPlacement entities. Stored rows are
 * reused by key and the rest are created, without saving any of them.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Teaser
import com.telvivel.homeconnect.app.model.dao.TeaserPlacement
import com.telvivel.homeconnect.app.model.dao.TeaserPlacementDao
import java.util.Locale

class TeaserPlacementMapper(dao: DatabaseManager?) : BaseMapper<List<TeaserPlacement>, Teaser>(dao) {

    override fun map(input: Any?, parent: Teaser): List<TeaserPlacement> {
        return if (input is List<*>)
            // Non-String elements are dropped and a non-List input gives an empty list, so the
            // result may be shorter than the input.
            input.mapNotNull { placement ->
                (placement as? String)?.let { p -> toPlacement(p, parent) }
            }.toList()
        else listOf()
    }

    private fun toPlacement(placement: String, teaser: Teaser): TeaserPlacement {
        // Lowercasing before the key is built makes "Home" and "HOME" resolve to the same row,
        // keyed by the teaser id plus "home".
        val lowerCasePlacement = placement.lowercase(Locale.getDefault())
        val primaryKey = TeaserPlacement.buildKey(teaser.teaserId, lowerCasePlacement)
        val teaserPlacement = findByPrimaryKey(primaryKey) ?: TeaserPlacement().apply {
            this.name = primaryKey
            this.category = teaser
        }

        teaserPlacement.location = lowerCasePlacement

        return teaserPlacement
    }

    private fun findByPrimaryKey(primaryKey: String): TeaserPlacement? {
        return daoSession.teaserPlacementDao.queryBuilder().where(TeaserPlacementDao.Properties.PrimaryKey.eq(primaryKey)).unique()
    }
}
