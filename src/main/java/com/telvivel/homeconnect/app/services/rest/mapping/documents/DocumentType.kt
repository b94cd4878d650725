package com.telvivel.homeconnect.app.services.rest.mapping.documents

/**
 * Kinds of appliance documents that RestClient.fetchApplianceDocuments can ask for.
 */
enum class DocumentType {
    /**
     * The only kind; name() yields "USERMANUAL", spelled exactly as here.
     */
    USERMANUAL
}
