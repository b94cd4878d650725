/*
 * Names the keys of a favorite's fields, such as identifier, slot, color and group; every constant
 * is private to this object.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

object FavoriteFieldKeys {
	private const val identifierKey = "identifier"
	private const val nameKey = "name"
	private const val commandStringKey = "commandString"
	private const val homeApplianceIdKey = "homeApplianceId"
	private const val showOnHomeKey = "showOnHome"
	private const val creationDateKey = "creationDate"
	private const val haFavoriteKey = "haFavorite"
	private const val favoriteSlotKey = "favoriteSlot"
	private const val colorKey = "color"
	private const val groupKey = "group"
}
