package com.telvivel.homeconnect.app.utils

import com.telvivel.homeconnect.app.DatabaseManager
import ma.bindings.property.Value2

/**
 * Normalizes the user name provided (email address or phone number).
 */
@Marker
open class PhoneUserNameResolver(private val dao: DatabaseManager, private val resourceHelper: ResourceHelper) {

    companion object {

        /**
         * Country code used for China, prepended to user names that are no valid mobile number.
         */
        private const val COUNTRY_CODE_CN = "+86"

    }

    private fun prependCountryCode(userName: String): String {
        return COUNTRY_CODE_CN + userName
    }

    /**
     * @return true if the given user name matches the mobile phone number regex configured for the given code,
     * or any value if none is configured.
     */
    private fun isValidMobileNumber(userName: String, countryNumberCode: String): Boolean {
        val session = dao.daoSession
        // The regex is looked up per country code from the global assets.
        var pattern = resourceHelper.getGlobalAssetValue("Configuration.Registration.MobilePhoneNumber.RegEx", countryNumberCode, session.globalAssetDao)
        if (pattern == null) {
            // If no pattern is configured, any input is accepted, so no country code is ever
            // prepended.
            pattern = ".*"
        }
        return InputValidators.patternValidation(Value2.create(userName), pattern)
                .get()
    }

    /**
     * @return true if the given user's name is a type of email address.
     */
    private fun isEmailAddress(userName: String): Boolean {
        return userName.contains("@")
    }

    /**
     * Replaces special "plus" characters.
     */
    private fun normalizePlusSigns(userName: String): String {
        // Only these five plus variants become an ASCII '+'; e.g. "＋4912" becomes "+4912".
        return userName.replace("\u02D6", "+") // ˖
                .replace("\u207A", "+") // ⁺
                .replace("\u208A", "+") // ₊
                .replace("\uFE62", "+") // ﹢
                .replace("\uFF0B", "+") // ＋
    }

    /**
     * @return provided user name in desired format and value.
     */
    open fun resolveUserName(userName: String, countryCode: String): String {
        var resolvedUserName = userName
        // Any '@' makes the name count as an email, and it is returned unchanged.
        if (!isEmailAddress(resolvedUserName)) {
            resolvedUserName = normalizePlusSigns(resolvedUserName)
            // The check runs on the normalized name; an invalid number gets "+86" prepended
            // whatever countryCode was, e.g. "12345" becomes "+8612345".
            if (!isValidMobileNumber(resolvedUserName, countryCode)) {
                resolvedUserName = prependCountryCode(resolvedUserName)
            }
        }
        return resolvedUserName
    }
}
