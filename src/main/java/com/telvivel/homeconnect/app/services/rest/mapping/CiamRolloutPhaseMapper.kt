/*
 * Turns the config service's rollout response, a key/value map, into CiamRolloutPhaseRestData. map
 * rejects non-map input with an error log and the preset default. Otherwise mapResponse reads the
 * three phase keys. The system phase always falls back to SYS_ICORE_ONLY, while the anonymous-user
 * and account phases may stay null.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.data.CiamRolloutPhaseRestData

class CiamRolloutPhaseMapper : ResponseMapper<CiamRolloutPhaseRestData, Any?> {
    private val logger = getLoggerForClass(CiamRolloutPhaseMapper::class.java)

    /**
     * Fallback for non-map input: only the system phase is set, and both other phases are null.
     */
    private val defaultConfig = CiamRolloutPhaseRestData(
        systemPhase = DEFAULT_SYSTEM_PHASE,
        anonymousUserPhase = null,
        accountPhase = null
    )

    companion object {
        const val SYSTEM_PHASE_KEY = "systemPhase"
        const val ANONYMOUS_USER_PHASE_KEY = "anonymousUserPhase"
        const val ACCOUNT_PHASE_KEY = "accountPhase"
        val DEFAULT_SYSTEM_PHASE = CiamRolloutPhaseRestData.SystemPhase.SYS_ICORE_ONLY
    }

    private fun mapResponse(restResponse: Map<*, *>): CiamRolloutPhaseRestData {
        return CiamRolloutPhaseRestData(
            systemPhase = restResponse[SYSTEM_PHASE_KEY]?.let {
                // A missing or null key falls back through the outer elvis. A present but
                // non-String value falls back inside mapSystemPhaseIfIsValid.
                mapSystemPhaseIfIsValid(it)
            } ?: DEFAULT_SYSTEM_PHASE,

            anonymousUserPhase = restResponse[ANONYMOUS_USER_PHASE_KEY]?.let {
                mapAnonymousUserPhaseIfIsValid(it)
            },

            accountPhase = restResponse[ACCOUNT_PHASE_KEY]?.let {
                mapAccountPhaseIfIsValid(it)
            }
        )
    }

    /**
     * Non-String values, such as a JSON number, yield null rather than a cast exception.
     */
    private fun mapAccountPhaseIfIsValid(it : Any) : CiamRolloutPhaseRestData.AccountPhase? {
        return if (it is String) {
            CiamRolloutPhaseRestData.AccountPhase.fromString(it)
        } else {
            null
        }
    }

    private fun mapAnonymousUserPhaseIfIsValid(it : Any) : CiamRolloutPhaseRestData.AnonymousUserPhase? {
        return if (it is String) {
            CiamRolloutPhaseRestData.AnonymousUserPhase.fromString(it)
        } else {
            null
        }
    }


    /**
     * Returns DEFAULT_SYSTEM_PHASE both for a non-String value and when fromString yields null, so
     * despite the nullable type the result is never null.
     */
    private fun mapSystemPhaseIfIsValid(systemPhaseRest: Any) : CiamRolloutPhaseRestData.SystemPhase? {
        return systemPhaseRest.let {
            (it as? String)?.let { phase ->
                CiamRolloutPhaseRestData.SystemPhase.fromString(phase)
            } ?: DEFAULT_SYSTEM_PHASE
        }
    }

    override fun map(input: Any?, parent: Any?): CiamRolloutPhaseRestData {

        return if (input == null || input !is Map<*, *>) {
            logger.error("Ciam Rollout Config was not mapped, since no or invalid data was returned from request to config service. Using default value.")
            defaultConfig
        } else {
            mapResponse(input)
        }
    }
}
