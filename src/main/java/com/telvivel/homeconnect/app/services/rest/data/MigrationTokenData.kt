/*
 * Immutable holder for a migration token, its lifetime, scope and token type.
 */
package com.telvivel.homeconnect.app.services.rest.data

data class MigrationTokenData(
    val migrationToken: String,
    val expiresIn: Int,
    val scope: String,
    val tokenType: String
)
