/*
 * Builds a map from appliance setting keys to quoted values for one user. Units and language
 * depend on whether the user's country is US or CA, and the date and time come from the injected
 * TimeProvider. buildSettings works out the region once and merges the maps from the three private
 * builders. Each value goes through resourceHelper.format with a quoting pattern and must not come
 * back null.
 */
package com.telvivel.homeconnect.app.settings

import android.annotation.SuppressLint
import android.text.TextUtils
import com.telvivel.homeconnect.app.model.dao.User
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.utils.helpers.TimeProvider
import java.text.SimpleDateFormat
import java.util.Locale

object ApplianceSettings {

    /**
     * Pattern that places its single argument between double quotes, so each setting value becomes
     * a quoted enum or timestamp string.
     */
    private const val QUOTED_FORMAT = "\"%s\""

    @JvmStatic
    fun buildSettings(
        user: User,
        resourceHelper: ResourceHelper,
        dateTimeProvider: TimeProvider
    ): Map<String, String> {
        val country = user.getCountry()
        // Exact, case-sensitive match: any other country, including a null one, gets metric units
        // and a locale-based language.
        val isUSorCA = (country == "US" || country == "CA")
        val addon: MutableMap<String, String> = mutableMapOf()
        // The three builders use different keys, so merge order overwrites nothing; a US user gets
        // Fahrenheit, FluidOunces, Ounces and EnUs.
        addon.putAll(unitSettings(isUSorCA, resourceHelper))
        addon.putAll(languageSettings(isUSorCA, resourceHelper, user))
        addon.putAll(dateTimeSettings(dateTimeProvider, resourceHelper))
        return addon
    }

    @SuppressLint("SimpleDateFormat")
    private fun dateTimeSettings(
        dateTimeProvider: TimeProvider,
        resourceHelper: ResourceHelper
    ): Map<String, String> {
        val addon: MutableMap<String, String> = mutableMapOf()
        // Local timestamp with no zone or milliseconds, in the default time zone; Locale.US keeps
        // the digits ASCII whatever the device locale.
        val applianceDateTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(
            dateTimeProvider.now()
        )
        val applianceTime = SimpleDateFormat("HH:mm:ss", Locale.US).format(dateTimeProvider.now())
        // The !! turns a null result from format into a NullPointerException, which aborts the
        // whole build.
        addon["BSH.Common.Setting.ApplianceDateTime"] = resourceHelper.format(
            QUOTED_FORMAT,
            applianceDateTime
        )!!
        addon["BSH.Common.Setting.ApplianceTime"] =
            resourceHelper.format(QUOTED_FORMAT, applianceTime)!!
        return addon
    }

    private fun languageSettings(
        isUSorCA: Boolean,
        resourceHelper: ResourceHelper,
        user: User
    ): Map<String, String> {
        val addon: MutableMap<String, String> = mutableMapOf()
        // US and CA users get US English whatever their locale.
        if (isUSorCA) {
            addon["BSH.Common.Setting.Language"] =
                resourceHelper.format(
                    QUOTED_FORMAT,
                    "BSH.Common.EnumType.Language.EnUs"
                )!!
        } else {
            val language = user.getLocale()
            // Two-letter language code, capitalized (e.g. "En"); falls back to English
            val supportedLanguage = if (!TextUtils.isEmpty(language) && language.length >= 2) {
                // For a locale such as "fr_FR", the first two letters give "Fr" and the value
                // "BSH.Common.EnumType.Language.Fr".
                StringUtils.capitalize(language.substring(0, 2))
            } else {
                "En"
            }
            addon["BSH.Common.Setting.Language"] =
                resourceHelper.format(
                    "\"BSH.Common.EnumType.Language.%s\"",
                    supportedLanguage
                )!!
        }
        return addon
    }

    private fun unitSettings(
        isUSorCA: Boolean,
        resourceHelper: ResourceHelper
    ): Map<String, String> {
        val addon: MutableMap<String, String> = mutableMapOf()
        addon["BSH.Common.Setting.TemperatureUnit"] =
            resourceHelper.format(
                QUOTED_FORMAT,
                if (isUSorCA) "BSH.Common.EnumType.TemperatureUnit.Fahrenheit"
                else "BSH.Common.EnumType.TemperatureUnit.Celsius"
            )!!
        addon["BSH.Common.Setting.LiquidVolumeUnit"] =
            resourceHelper.format(
                QUOTED_FORMAT,
                if (isUSorCA) "BSH.Common.EnumType.LiquidVolumeUnit.FluidOunces"
                else "BSH.Common.EnumType.LiquidVolumeUnit.MilliLiter"
            )!!
        addon["BSH.Common.Setting.WeightUnit"] =
            resourceHelper.format(
                QUOTED_FORMAT,
                if (isUSorCA) "BSH.Common.EnumType.WeightUnit.Ounces" else "BSH.Common.EnumType.WeightUnit.Gram"
            )!!
        return addon
    }
}
