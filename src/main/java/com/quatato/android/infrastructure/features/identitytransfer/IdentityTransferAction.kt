/*
 * Actions for the identity transfer reducer; the one variant replaces the stored configuration as
 * a whole.
 */
package com.quatato.android.infrastructure.features.identitytransfer

import com.quatato.app.auth.config.identity.IdentityTransferConfiguration

sealed class IdentityTransferAction {
    /** Replace identity transfer configuration */
    data class UpdateConfiguration(
        val identityTransferConfiguration: IdentityTransferConfiguration
    ) : IdentityTransferAction()
}
