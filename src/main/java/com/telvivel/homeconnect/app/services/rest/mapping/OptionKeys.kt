package com.telvivel.homeconnect.app.services.rest.mapping

/**
 * List of keys, which are available in the JSON for an option entry
 */
object OptionKeys {
    /** Key for option key  */
    private const val KEY = "key"

    /** Key for option name  */
    private const val NAME = "name"
}
