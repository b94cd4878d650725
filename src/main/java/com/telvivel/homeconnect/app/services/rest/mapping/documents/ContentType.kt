package com.telvivel.homeconnect.app.services.rest.mapping.documents

/**
 * How an appliance document is delivered: a PDF to download or a web page to open.
 */
enum class ContentType {
    /**
     * Declaration order fixes the ordinals: PDF is 0, WEB is 1.
     */
    PDF,
    WEB
}
