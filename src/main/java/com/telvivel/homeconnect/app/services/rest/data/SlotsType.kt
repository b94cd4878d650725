/*
 * Enumerates slot kinds, each tied to the string key it maps to.
 */
package com.telvivel.homeconnect.app.services.rest.data

/**
 * Each constant carries a fixed string key that differs from its enum name.
 */
enum class SlotsType(val key: String) {
    FAVORITES("Favorites"),
    MY_BUTTON("MyButton"),
    NONE("None")
}
