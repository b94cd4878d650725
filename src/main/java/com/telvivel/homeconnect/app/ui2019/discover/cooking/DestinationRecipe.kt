/*
 * Serializable target naming a recipe and optionally its variant; both fields may be null.
 */
package com.telvivel.homeconnect.app.ui2019.discover.cooking

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class DestinationRecipe(
    val recipeId: String? = null,
    val variantId: String? = null
): Serializable
