/*
 * Supplies tracking details read from the account the property holds at each access: login state,
 * a SHA-256 hex digest of the lowercased OAuth key, login type and appliance counts. Each getter
 * reads the property again, so the values follow account changes. Missing data yields "N/A" or
 * zero counts.
 */
package com.telvivel.homeconnect.app.tracking

import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import ma.bindings.property.BaseProperty
import java.util.Locale

class AccountTrackingInfo(val account: BaseProperty<Account>) : TrackingInfo{

    override val isLoggedIn: Boolean
        get() {
        return account.get().isRegisteredLogin()
    }

    override val hashedHcid: String
        get(){
            try {
                account.get()?.oauthKey?.let {
                    // Lowercasing with Locale.ENGLISH gives the same hash for the same key under
                    // any device locale.
                    return StringUtils.sha256Hex(it.lowercase(Locale.ENGLISH))
                }
            } catch (e: Exception) {
                getLoggerFor(this).error(
                    "Error while generating sha256-string of HCID: {}",
                    e.message
                )
            }
            // Reached when the account or key is null, or when hashing threw.
            return "N/A"
        }

    override val loginType: String
        get() {
            return account.get()?.loginType?.value ?: "N/A"
        }

    // First: demo appliances, second: all other appliances
    override val applianceCounts: Pair<Int, Int>
        get() {
            val homeAppliances = account.get()?.homeAppliances
            // The two counts add up to the total number of appliances; a null list gives (0, 0).
            return Pair(
                homeAppliances?.count { it.isDemo } ?: 0,
                homeAppliances?.count { !it.isDemo } ?: 0
            )
        }
}
