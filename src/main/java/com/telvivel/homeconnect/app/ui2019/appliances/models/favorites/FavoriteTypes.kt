/*
 * String constants naming the two kinds of favorite: settings and programs.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

object FavoriteTypes {
    const val SETTING = "Setting"
    const val PROGRAM = "Program"
}
