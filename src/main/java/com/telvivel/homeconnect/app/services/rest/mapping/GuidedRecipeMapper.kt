/*
 * Converts a list of guided-recipe entries into generic content maps. Each entry yields one
 * LinkedHashMap with a fixed set of keys in a fixed order. Some values are copied or looked up
 * from the entry, and the others are the same constants for every entry. The helpers return empty
 * or null values for missing fields.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.utils.ListUtils

class GuidedRecipeMapper: ResponseMapper<Any, Void> {

    /**
     * Returns the first element of the list under name whose key equals value. If either is
     * missing it returns an empty map, so the caller's lookup yields null.
     */
    private fun findResource(map: Map<*, *>, name: String, key: String, value: String): Map<*, *> {
        if(map.containsKey(name)){
            val resources = map[name] as List<Map<*, *>>
            val resource = ListUtils.findFirst(resources, {it[key] == value})
            if (resource != null){
                return resource
            }
        }

        return emptyMap<String, Any>()
    }

    /**
     * Accepts any Number and truncates it, so 1.7 becomes 1. A missing key gives null, but a key
     * present with a null value throws on the cast.
     */
    private fun getLong(map: Map<*, *>, name: String): Long? {
        if(map.containsKey(name)){
            val value = map[name] as Number
            return value.toLong()
        }

        return null
    }

    /**
     * A missing key gives an empty string instead of null.
     */
    private fun getString(map: Map<*, *>, name: String): String {
        if(map.containsKey(name)){
            return map[name] as String
        }

        return ""
    }

	override fun map(input: Any?, parent: Void?): Any {
        val resultList: MutableList<Map<String, Any?>> = ArrayList()
        var entries = input as List<Map<*, *>>

        var entry: Map<*, *>
        for (i in entries) {
            entry = i
            val values: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()
            values["identifier"] = getString(entry, "sourceId")
            values["lastModified"] = getLong(entry, "modified")
            // Every entry gets the same contentType, type, locale and state regardless of its
            // data.
            values["contentType"] = "GuidedRecipeWebPage"
            values["type"] = "GuidedRecipe"
            values["locale"] = "en"
            // Title and description must be maps with a non-null "format", or this throws.
            values["title"] = (entry["title"] as Map<*, *>)["format"]!!
            values["description"] = (entry["description"] as Map<*, *>)["format"]!!
            values["start"] = getLong(entry, "start")
            values["end"] = getLong(entry, "end")
            values["state"] = "approved"
            values["previewImage"] = findResource(entry, "resources", "kind", "previewImage")["url"]
            values["detailImage"] = findResource(entry, "resources", "kind", "previewImage")["url"]
            // Returns the "items" of the matching enrichment element as stored, or null when there
            // is no match.
            values["productTypes"] = findResource(entry, "enrichment", "name", "productTypes")["items"]
            values["categories"] = findResource(entry, "enrichment", "name", "categories")["items"]
            values["keywords"] = findResource(entry, "enrichment", "name", "keywords")["items"]
            resultList.add(values)

        }

        return resultList
	}
}
