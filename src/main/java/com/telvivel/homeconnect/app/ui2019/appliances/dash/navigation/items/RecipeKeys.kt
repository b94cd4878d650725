/*
 * Declares a single file-private string constant, visible only within this file.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

private const val cookitRecipeKey = "cookitrecipe"
