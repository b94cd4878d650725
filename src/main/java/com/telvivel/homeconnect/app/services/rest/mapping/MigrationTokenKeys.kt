/*
 * Map keys that MigrationTokenMapper reads from the token response.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

internal object MigrationTokenKeys {
	const val migrationTokenKey = "migration_token"
	const val expiresInKey = "expires_in"
	const val scopeKey = "scope"
	const val tokenTypeKey = "token_type"
}
