/*
 * Wraps another RememberMe so that every read first runs the remember-me migrations for the
 * requested site key and thinstance, then delegates. Writes pass straight to the wrapped instance.
 * The context is held through a weak reference and handed to each migration through the use
 * helper. A failing migration is logged and does not block the read.
 */
package com.quatato.android.infrastructure.authentication.rememberme

import android.content.Context
import com.quatato.ServiceLocator
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.android.infrastructure.util.use
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import java.lang.ref.WeakReference

internal class SharedPreferencesRememberMeMigrations(
    context: Context,
    private val decoratee: RememberMe,
    private val logger: Logger = ServiceLocator.getLogger()
) : RememberMe {
    private companion object MigrationFactory {
        @JvmStatic
        private fun findMigrations(siteKey: SiteKey, thinstance: Thinstance) =
            listOf(RememberMeMigration(siteKey, thinstance))
    }

    private val contextRef = WeakReference(context)

    override suspend fun setRememberMe(specification: RememberMe.Specification) =
        decoratee.setRememberMe(specification)

    override suspend fun isTrue(specification: RememberMe.Specification): Boolean? {
        val (_, siteKey, thinstance) = specification

        // Without both a site key and a thinstance there is nothing to migrate, so the read is
        // delegated directly.
        if (siteKey != null && thinstance != null) {
            contextRef.use { context ->
                // Migrations run in order; the first failure stops the rest and is reported
                try {
                    MigrationFactory
                        .findMigrations(siteKey, thinstance)
                        .forEach {
                            it.migrate(context)
                        }
                } catch (e: Exception) {
                    logger.log(AuthenticationCode.SHARED_PREFERENCES_REMEMBER_ME_MIGRATION_FAILED, e)
                }
            }
        }

        // The read happens after migrating, so the wrapped read sees whatever state the migrations
        // left. The migrations run again on every call.
        return decoratee.isTrue(specification)
    }
}
