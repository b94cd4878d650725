/*
 * Serializable target for a recipe list, given either free-form query data or a keywords/query
 * pair.
 */
package com.telvivel.homeconnect.app.ui2019.discover.cooking

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class DestinationRecipeList(
    val keywords: String? = null,
    val query: String? = null,
    val queryData: Map<String, String>? = mapOf()
): Serializable {

    constructor(queryData: Map<String, String>?) : this(null, null, queryData)

    /**
     * Leaves queryData null rather than empty, so the URL builder falls back to keywords and
     * query.
     */
    constructor(keywords: String?, query: String?) : this(keywords, query, null)
}
