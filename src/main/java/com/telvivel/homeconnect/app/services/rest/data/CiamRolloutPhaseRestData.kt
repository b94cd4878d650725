/*
 * Groups a required system phase with optional anonymous-user and account phases. Each phase is an
 * enum whose fromString matches an exact constant name.
 */
package com.telvivel.homeconnect.app.services.rest.data

data class CiamRolloutPhaseRestData(
    val systemPhase: SystemPhase,
    val anonymousUserPhase: AnonymousUserPhase?,
    val accountPhase: AccountPhase?) {

    enum class SystemPhase {
        SYS_ICORE_ONLY, SYS_ICORE_AND_CIAM, SYS_CIAM_ONLY;


        companion object {
            /**
             * Builds a name map on every call and returns null for any unmatched string, so
             * "sys_ciam_only" gives null.
             */
            fun fromString(value: String) = values().associateBy { it.name }[value]
        }
    }

    enum class AnonymousUserPhase {
        USER_ICORE_ENABLED, USER_CIAM_ENABLED;

        companion object {
            fun fromString(value: String) = values().associateBy { it.name }[value]
        }
    }

    enum class AccountPhase {
        ACCOUNT_ICORE, ACCOUNT_ICORE_SHOULD_BE_MIGRATED, ACCOUNT_ICORE_MUST_BE_MIGRATED, ACCOUNT_CIAM;

        companion object {
            fun fromString(value: String) = values().associateBy { it.name }[value]
        }
    }
}
