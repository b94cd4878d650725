/*
 * Syncs each appliance's replenishment settings with a response list whose entries are matched by
 * "haId". An appliance with no matching entry has its stored settings deleted. An appliance with a
 * match gets its settings created or updated through assignTracked and saved. The result holds
 * only the settings of matched appliances, in appliance order.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.model.dao.ReplenishmentSettings
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.ListUtils
import org.greenrobot.greendao.DaoException

class ReplenishmentSettingsMapper(dao: DatabaseManager?) : BaseMapper<List<ReplenishmentSettings>, Account>(dao) {

	override fun map(input: Any?, account: Account): List<ReplenishmentSettings> {
		val session = daoSession
		val replenishmentSettingsDao = session.replenishmentSettingsDao

		val result: MutableList<ReplenishmentSettings> = ArrayList<ReplenishmentSettings>()
		val data = input as? List<*>

		// If the appliances cannot be loaded, the loop is skipped and the result is empty.
		val homeAppliances: List<HomeApplianceData> = try {
			account.homeAppliances
		} catch (ex: DaoException) {
			ListUtils.listOf()
		}

		var homeAppliance: HomeApplianceData
		for (i in homeAppliances) {
			homeAppliance = i
			// Takes the first entry whose haId equals the appliance's productTypeName, and a
			// non-map element throws on the cast. A null or non-list input leaves data null, so
			// every appliance takes the delete branch.
			val settingsMapper: Map<*, *>? = data?.firstOrNull { i.productTypeName == (it as Map<*, *>)["haId"] } as Map<*, *>?

			// Delete the replenishment settings of appliances without settings in response data.
			if (settingsMapper == null) {
				if (homeAppliance.redLabels != null) {
					replenishmentSettingsDao.delete(homeAppliance.redLabels)
					homeAppliance.notifyChanged()
				}
				continue
			}
			var replenishmentSettings: ReplenishmentSettings? = homeAppliance.redLabels
			// Create the settings and link them to the appliance.
			if (replenishmentSettings == null) {
				getLoggerFor(this).verbose("Creating new ReplenishmentSettings database object")
				replenishmentSettings = ReplenishmentSettings()
				// The ID joins the product type name and the oauth key, so "A1" and "k9" give
				// "A1k9".
				replenishmentSettings.settingsId = i.productTypeName + account.oauthKey
				replenishmentSettings.appliance = i
			}

			(settingsMapper["paired"] as? Boolean).also {
				replenishmentSettings.isEnabled = replenishmentSettings.assignTracked(replenishmentSettings.isEnabled, it)
			}
			(settingsMapper["supported"] as? Boolean).also {
				replenishmentSettings.isAutoReplenish = replenishmentSettings.assignTracked(replenishmentSettings.isAutoReplenish, it)
			}
			((settingsMapper["texts"] as? Map<*, *>)?.get("replenishmentDescription") as String?).also {
				replenishmentSettings.label = replenishmentSettings.assignTracked(replenishmentSettings.label, it)
			}

			// Links the settings to the appliance before either is written.
			homeAppliance.redLabels = replenishmentSettings.assignTracked(homeAppliance.redLabels, replenishmentSettings)

			// The appliance is written first, and each entity is flushed right after its own
			// insert.
			session.homeApplianceDataDao.insertOrReplace(homeAppliance)
			homeAppliance.flushChanges()

			// Update the database and apply the changes of the settings entity.
			replenishmentSettingsDao.insertOrReplace(replenishmentSettings)
			replenishmentSettings.flushChanges()
			result.add(replenishmentSettings)
		}

		return result
	}
}
