/*
 * Holds a recipe title and an image URL, and both are required strings.
 */
package com.telvivel.homeconnect.app.services.rest.data

data class GuidedRecipeRestData(
    val recipeTitle: String,
    val recipeImageURL: String
)
