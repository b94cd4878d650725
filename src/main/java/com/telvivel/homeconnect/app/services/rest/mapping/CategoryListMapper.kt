/*
 * Collects the "category" string of each entry in a response's data list, keeping order and
 * duplicates.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.utils.MappingUtils

class CategoryListMapper : ResponseMapper<List<String>, Void> {
    private val log = getLoggerForClass(CategoryListMapper::class.java)

    override fun map(input: Any?, parent: Void?): List<String> {
        val data = MappingUtils.getDataList(log, input as Map<String, Any>)
        val categories: MutableList<String> = ArrayList()

        for (entry in data) {
            // An entry without a "category" value gives null, and the cast to String throws.
            categories.add(entry["category"] as String)
        }

        return categories
    }

}
