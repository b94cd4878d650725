package com.telvivel.homeconnect.app.services.rest.mapping

/**
 * List of keys, which are available in the JSON for a meta data entry
 */
object MetaDataKeys {
    /** Key for meta data key  */
    private const val KEY = "key"

    /** Key for meta data value  */
    private const val VALUE = "value"
}
