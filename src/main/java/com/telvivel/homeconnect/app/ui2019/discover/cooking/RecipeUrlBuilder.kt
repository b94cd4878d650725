/*
 * Turns recipe and recipe-list targets into web-app addresses under a base URL taken from the
 * discover configuration. List targets go through a shared query-string step that drops null
 * values and joins the rest in map insertion order. Only the query value is URL-encoded; every
 * other key and value is inserted as given.
 */
package com.telvivel.homeconnect.app.ui2019.discover.cooking

import com.telvivel.homeconnect.app.ui2019.discover.DiscoverUrlProvider
import com.telvivel.homeconnect.app.utils.Marker

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@Marker
open class RecipeUrlBuilder(private val configuration: DiscoverUrlProvider) {

    /**
     * Re-read from the configuration on every access and never cached.
     */
    val baseUrl: String
        get() = configuration.getBaseUrl()

    fun buildRecipeListUrl(destinationRecipeList: DestinationRecipeList): String {
        // Build query data
        val queryData = destinationRecipeList.queryData
        // A non-empty queryData wins, and keywords and query are then ignored. An empty or null
        // map falls back to them: keywords "pasta" with query "a b" gives
        // base/recipes?keywords=pasta&query=a+b.
        return if (queryData != null && queryData.isNotEmpty()) {
            val extraQueryData = queryData.toMutableMap()
            extraQueryData["query"]?.let { extraQueryData["query"] = encodeQueryParameter(it) }
            buildRecipesUrl(extraQueryData)
        } else {
            val query = destinationRecipeList.query?.let { encodeQueryParameter(it) }
            val defaultQueryData = mapOf(
                "keywords" to destinationRecipeList.keywords,
                "query" to query
            )
            buildRecipesUrl(defaultQueryData)
        }
    }

    fun buildRecipeUrl(destinationRecipe: DestinationRecipe): String {
        // Null parts are dropped. For example, recipeId "42" with variantId "7" yields
        // base/recipes/42/variants/7.
        val snippets = listOfNotNull(
            "/recipes/",
            destinationRecipe.recipeId,
            destinationRecipe.variantId?.let { "/variants/$it" }
        )
        return baseUrl + snippets.joinToString("")
    }

    private fun buildRecipesUrl(queryData: Map<String, String?>): String {
        val nonNullQueryEntries = queryData.mapNotNull { (key, value) -> value?.let { key to value } }.toMap()
        val query = nonNullQueryEntries.map { (k, v) -> "$k=$v" }.joinToString(separator = "&")
        var recipeUrl = "$baseUrl/recipes"
        // When every value is null the result is just base/recipes, with no question mark.
        if (query.isNotEmpty()) {
            recipeUrl += "?$query"
        }
        return recipeUrl
    }

    private fun encodeQueryParameter(queryParameter: String): String {
        return URLEncoder.encode(queryParameter, StandardCharsets.UTF_8.name())
    }
}
