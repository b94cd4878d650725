package com.quatato.android.api.request

import java.net.URI

/**
 * The path of an interaction, as a URI.
 */
data class InteractionHandler(val uri: URI)
