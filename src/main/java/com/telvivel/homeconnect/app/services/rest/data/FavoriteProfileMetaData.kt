/*
 * Holds a profile group key and a name, and addingPossible defaults to true.
 */
package com.telvivel.homeconnect.app.services.rest.data

class FavoriteProfileMetaData(
    val addingPossible: Boolean = true,
    val profileGroupKey: String?,
    val profileName: String?
)
