/*
 * States whether slots are available. Colors, slots, slot type and profile groups default to null
 * when omitted.
 */
package com.telvivel.homeconnect.app.services.rest.data

class FavoritesMetaData(
    val slotsAvailable: Boolean,
    val colors: List<String>? = null,
    val hexColors: List<String>? = null,
    val slots: List<String>? = null,
    val slotsType: SlotsType? = null,
    val profileGroups: List<FavoriteProfileMetaData>? = null
)
