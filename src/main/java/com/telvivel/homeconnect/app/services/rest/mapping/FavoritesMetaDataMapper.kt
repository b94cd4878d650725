/*
 * Turns a favorites metadata response map into FavoritesMetaData. The "slotsAvailable" key is
 * required, and without it the result is null. Every other field is optional, and entries of the
 * wrong shape are dropped or defaulted instead of failing the whole mapping.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.data.FavoriteProfileMetaData
import com.telvivel.homeconnect.app.services.rest.data.FavoritesMetaData
import com.telvivel.homeconnect.app.services.rest.data.SlotsType
import com.telvivel.homeconnect.app.utils.MappingUtils

private const val slotsAvailableKey = "slotsAvailable"
private const val colorsKey = "colors"
private const val hexColorsKey = "hexColors"
private const val slotsKey = "slots"
private const val slotsTypeKey = "slotsType"
private const val featureKeyKey = "featureKey"
private const val groupsKey = "groups"
private const val addingPossibleKey = "addingPossible"
private const val keyName = "key"
private const val nameKey = "name"

class FavoritesMetaDataMapper : ResponseMapper<FavoritesMetaData, Any> {
	private fun toFavoritesMetaData(favoriteRestInfo: Map<String, Any?>): FavoritesMetaData? {
		val log = getLoggerFor(this)
		val favoritesMetaDataAvailable = MappingUtils.checkAndLog(
			log,
			{ favoriteRestInfo.containsKey(slotsAvailableKey) },
			false,
			"The data supplied to the mapping does not contain \"slotsAvailable\". Data: {}",
			favoriteRestInfo)
		// A missing key returns null rather than a partial object.
		if (!favoritesMetaDataAvailable) {
			getLoggerFor(this).error("Mapping of FavoritesMeta failed as not all data was available.")
			return null
		}

		// The key exists here, but a null or non-Boolean value still makes this cast throw.
		val slotsAvailable = favoriteRestInfo[slotsAvailableKey] as Boolean

		// Keeps only each map element's featureKey. Non-map elements drop out through
		// filterNotNull, while a map whose featureKey is missing throws on the String cast.
		val colors = (favoriteRestInfo[colorsKey] as? List<*>)?.map { (it as? Map<*, *>)?.let { entry -> entry[featureKeyKey] as String } }?.filterNotNull()
		val hexColors = (favoriteRestInfo[hexColorsKey] as? List<*>)?.map { it as String }
		val slots = (favoriteRestInfo[slotsKey] as? List<*>)?.map { it as String }
        val slotsTypeInfo = favoriteRestInfo[slotsTypeKey]
		// A missing or null value gives null and a non-string value gives NONE. A string that
		// matches no SlotsType key, such as "x", also gives null.
		val slotsType = when {
            slotsTypeInfo == null -> null
            slotsTypeInfo !is String -> SlotsType.NONE
            else -> SlotsType.values().firstOrNull { it.key == slotsTypeInfo }
        }
		// Non-map elements are skipped. addingPossible defaults to true when it is missing or not
		// a Boolean.
		val groups = favoriteRestInfo[groupsKey]?.let{ groupsList ->
			(groupsList as? List<*>)?.mapNotNull {
				if (it is Map<*, *>) {
					FavoriteProfileMetaData(
						addingPossible = it[addingPossibleKey] as? Boolean ?: true,
						profileGroupKey = it[keyName] as String?,
						profileName = it[nameKey] as String?)
				} else {
					null
				}
			}
		}

		return FavoritesMetaData(slotsAvailable, colors, hexColors, slots, slotsType, groups)
	}

	@Suppress("UNCHECKED_CAST")
	override fun map(input: Any?, parent: Any?): FavoritesMetaData?  {
		// A non-map input becomes null here. If checkAndLog returns, that null reaches the !!
		// below and throws.
		val data = input as? Map<String, Any?>
		MappingUtils.checkAndLog(
			getLoggerFor(this),
			{ data != null },
			true,
			"The data supplied to the mapping is null.")
		return toFavoritesMetaData(data!!)
	}

}
