package com.telvivel.homeconnect.app.services.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.GlobalAssetDao
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.NotificationUris
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity
import com.telvivel.homeconnect.app.utils.ApplianceIcons
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.MappingUtilities
import com.telvivel.homeconnect.hcpservice.ProductBrand
import java.util.UUID

/**
 * Turns a push or local payload bundle into a NotificationModel, returning null when the payload
 * lacks what a notification needs.
 */
class NotificationModelProvider(
    private val resourceHelper: ResourceHelper,
    private val globalAssetDao: GlobalAssetDao
) {

    private enum class PushVersion {
        ONE, TWO, UNDEFINED
    }

    fun createNotificationModel(
        bundle: Bundle?,
        packageContext: Context,
        isLocalNotification: Boolean
    ): NotificationModel? {
        if (bundle == null) {
            getLoggerFor(this).error("Bundle must not be null")
            return null
        }

        // Local notifications skip version resolution entirely; only remote pushes are checked for
        // a version.
        return if (isLocalNotification) {
            buildLocalNotification(bundle)
        } else {
            when (resolvePushVersion(bundle)) {
                PushVersion.ONE -> buildLegacyNotification(bundle, packageContext)
                PushVersion.TWO -> buildVersionTwoNotification(bundle, packageContext)
                // An unknown push version produces no notification at all.
                PushVersion.UNDEFINED -> null
            }
        }
    }

    private fun buildLocalNotification(bundle: Bundle): NotificationModel? {
        return when (val contentTitle = bundle.getString(TITLE_KEY)) {
            // A missing or empty title drops the local notification.
            null, "" -> null
            else -> NotificationModel(
                contentText = bundle.getString(MESSAGE_KEY),
                contentSubText = null,
                smallIcon = bundle.getInt(
                    ICON_RESOURCE_ID_KEY,
                    R.drawable.android_app_filled_icon
                ),
                contentIntent = bundle.getParcelable(PENDING_INTENT_KEY),
                contentTitle = contentTitle,
                notificationId = null,
                sentTime = bundle.getLong(SENT_TIME_KEY)
            )
        }
    }

    private fun resolvePushVersion(bundle: Bundle): PushVersion {
        // A payload with no version key is treated as the legacy version one format.
        val version = bundle.get("version") ?: return PushVersion.ONE

        if (version is String) {
            return parsePushVersion(version)
        }

        if (version is Number) {
            return toPushVersion(version)
        }
        return PushVersion.UNDEFINED
    }

    private fun toPushVersion(pushVersionNumber: Number) =
        when (pushVersionNumber.toInt()) {
            1 -> PushVersion.ONE
            2 -> PushVersion.TWO
            else -> PushVersion.UNDEFINED
        }

    private fun parsePushVersion(pushVersionString: String): PushVersion = try {
        // Parsing through Float accepts strings like "2.0" or "2.7", both of which truncate to 2.
        toPushVersion(pushVersionString.toFloat().toInt())
    } catch (ex: NumberFormatException) {
        getLoggerFor(this).error("Push version of the payload could not be resolved. Exception with message $ex")
        PushVersion.UNDEFINED
    }

    private fun buildLegacyNotification(bundle: Bundle, packageContext: Context): NotificationModel? {
        // This check only logs the missing-key case; a present but null value is caught by the
        // null test below.
        if (!bundle.containsKey("loc-key")) {
            getLoggerFor(this).error("Key loc-key of bundle must not be empty!")
            return null
        }

        val locText = bundle.getString("loc-key")
        val homeApplianceType = bundle.getString("type")

        if (locText == null || homeApplianceType == null) {
            return null
        }

        val homeApplianceId = bundle.getString("haid")

        // The group is null when the type is unknown or not supported for the brand, which later
        // yields the default icon.
        val homeApplianceGroup = resolveHomeApplianceGroup(homeApplianceType)
        val applianceName: String = resourceHelper.getApplianceTypeName(homeApplianceType)
        // Falls back to the raw key when no string resource matches it.
        val contentText = localizeText(locText)
        val iconResourceId = resolveIconResource(homeApplianceGroup)
        // Each call yields a random ID, so two identical payloads are not merged.
        val notificationId = createNotificationId()
        val sentTime = bundle.getLong(SENT_TIME_KEY)

        val contentIntent = createPendingIntent(
            homeApplianceId = homeApplianceId,
            packageContext = packageContext,
            pushVersion = PushVersion.ONE,
            homeApplianceType = homeApplianceType,
            defaultAction = null
        )

        return NotificationModel(
            notificationId = notificationId,
            contentTitle = applianceName,
            contentText = contentText,
            contentSubText = null,
            contentIntent = contentIntent,
            smallIcon = iconResourceId,
            sentTime = sentTime
        )
    }

    private fun buildVersionTwoNotification(bundle: Bundle, packageContext: Context): NotificationModel? {
        val bundleTitle = bundle.getString(TITLE_KEY)
        // Version two requires a non-empty title; body, subtitle and type are optional.
        if (bundleTitle.isNullOrEmpty()) {
            return null
        }

        val homeApplianceType = bundle.getString("type")
        val homeApplianceGroup = resolveHomeApplianceGroup(homeApplianceType)

        val homeApplianceId = bundle.getString("haid")
        val subtitle = bundle.getString("subtitle")
        val body = bundle.getString("body")

        val defaultAction = bundle.getString("defaultAction")

        val iconResourceId = resolveIconResource(homeApplianceGroup)
        val notificationId = createNotificationId()
        val sentTime = bundle.getLong(SENT_TIME_KEY)

        val contentIntent = createPendingIntent(
            homeApplianceId = homeApplianceId,
            packageContext = packageContext,
            pushVersion = PushVersion.TWO,
            defaultAction = defaultAction,
            homeApplianceType = homeApplianceType
        )

        return NotificationModel(
            notificationId = notificationId,
            contentTitle = bundleTitle,
            contentText = body,
            contentSubText = subtitle,
            contentIntent = contentIntent,
            smallIcon = iconResourceId,
            sentTime = sentTime
        )
    }

    private fun resolveHomeApplianceGroup(homeApplianceType: String?): HomeApplianceGroup? {
        val haGroup =
            if (homeApplianceType.isNullOrEmpty()) null else MappingUtilities.getHomeApplianceGroup(homeApplianceType)

        // Only groups the module registry supports for this brand are kept; everything else maps
        // to null.
        return if (ApplianceModuleRegistry.isSupported(haGroup, ProductBrand.BOSCH)) haGroup else null
    }

    private fun localizeText(locText: String): String {
        val localizedText = resourceHelper.getStringByName(locText)
        return if (localizedText.isNullOrEmpty()) locText else localizedText
    }

    private fun resolveIconResource(homeApplianceGroup: HomeApplianceGroup?): Int {
        val iconResourceId = getIconResource(homeApplianceGroup)
        // Zero means no icon was found, so the app icon stands in.
        return if (iconResourceId != 0) iconResourceId else R.drawable.android_app_filled_icon
    }

    private fun getIconResource(homeApplianceGroup: HomeApplianceGroup?): Int {
        return if (homeApplianceGroup == null) {
            0
        } else try {
            ApplianceIcons.getIconRes(homeApplianceGroup)
        } catch (ex: Exception) {
            getLoggerFor(this)
                .error("No icon found for Home Appliance Group '{}'. Exception: {}", homeApplianceGroup, ex.message)
            0
        }
    }

    private fun createPendingIntent(
        homeApplianceId: String?,
        homeApplianceType: String?,
        packageContext: Context,
        pushVersion: PushVersion,
        defaultAction: String?
    ): PendingIntent? {
        val openingIntent = Intent(packageContext, BottomNavigationActivity::class.java)
        openingIntent.data = when (pushVersion) {
            PushVersion.ONE -> createApplianceUri(homeApplianceId, homeApplianceType)
            PushVersion.TWO -> resolveActionUri(defaultAction)
            PushVersion.UNDEFINED -> null
        }

        // Request code 0 and FLAG_CANCEL_CURRENT mean every new notification cancels the previous
        // pending intent, so an older notification's tap target is replaced.
        return PendingIntent.getActivity(
            packageContext, 0,
            openingIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createNotificationId(): Int = UUID.randomUUID().hashCode()

    private fun createApplianceUri(homeApplianceId: String?, homeApplianceType: String?): Uri =
        NotificationUris.openApplianceUri(homeApplianceId, homeApplianceType, null)

    private fun createOpenHomeUri(): Uri = NotificationUris.openHomeUri()

    private fun getFallbackAction(): String? =
        resourceHelper.getGlobalAssetValue("Configuration.ServerSideTranslatedPush.FallbackAction", globalAssetDao)

    /**
     * Priority: the payload's own action, then the configured fallback asset, then the home
     * screen.
     */
    private fun resolveActionUri(defaultAction: String?): Uri {
        // The fallback is read from the asset store even when a default action is present.
        val fallbackAction = getFallbackAction()
        return when {
            !defaultAction.isNullOrEmpty() -> Uri.parse(defaultAction)
            !fallbackAction.isNullOrEmpty() -> Uri.parse(fallbackAction)
            else -> createOpenHomeUri()
        }
    }
}
