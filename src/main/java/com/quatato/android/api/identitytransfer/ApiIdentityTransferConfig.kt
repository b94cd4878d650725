/*
 * Public form of the identity transfer flag, with a builder for Java callers.
 */
package com.quatato.android.api.identitytransfer

/**
 * Public form of the identity transfer configuration.
 */
data class ApiIdentityTransferConfig(val identityTransferDisabled: Boolean) {

    class ApiIdentityTransferConfigBuilder {
        /**
         * Defaults to false, so identity transfer stays enabled unless the flag is set.
         */
        private var identityTransferDisabled = false

        fun identityTransferDisabled(disabled: Boolean) = apply { identityTransferDisabled = disabled }

        fun build() = ApiIdentityTransferConfig(identityTransferDisabled)
    }
}
