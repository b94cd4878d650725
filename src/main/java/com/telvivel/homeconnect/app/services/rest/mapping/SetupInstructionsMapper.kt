/*
 * Reads setup instructions from a response's data map into SetupInstructionsData.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.data.SetupInstructionsData
import com.telvivel.homeconnect.app.utils.MappingUtils

class SetupInstructionsMapper : ResponseMapper<SetupInstructionsData, Void> {
    private val log = getLoggerForClass(SetupInstructionsMapper::class.java)

    override fun map(input: Any?, parent: Void?): SetupInstructionsData {
        val data = MappingUtils.getDataMap(log, input as Map<String, Any>)

        // Title, description, locale and url must be non-null strings, or the cast throws. Only
        // category may be missing.
        val title = data["title"] as String
        val description = data["description"] as String
        val locale = data["locale"] as String
        val url = data["url"] as String
        val category = data["category"] as String?

        return SetupInstructionsData(
            title,
            description,
            locale,
            url,
            category
        )
    }
}
