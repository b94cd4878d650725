/*
 * Exposes stateless factory functions in a companion object, and the private constructor leaves
 * that companion as the only entry point. Each function returns the result of exactly one
 * HomeNavDirections.Actions call and forwards its own parameters to it by name. Several function
 * names differ from the action they build, so the destination reached is set by the action called,
 * not by the function name. Default values declared here are applied before forwarding, so a
 * caller who omits an argument passes these defaults on.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Navigation actions available from the appliance documents screen; each one delegates to the global
 * actions in [HomeNavDirections].
 */
class ApplianceDocumentsFragmentDirections private constructor() {

	companion object {
		/**
		 * Only this function declares NavDirections as its return type; the others take whatever
		 * type the called action returns.
		 */
		fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
			HomeNavDirections.Actions.toApplianceDocuments(
				applianceDocumentsArray = applianceDocumentsArray
			)

		/**
		 * Builds the task-planning action for the given appliance identifier.
		 */
		fun toApplianceAssistant(haIdentifier: String) =
			HomeNavDirections.Actions.toTaskPlanning(
				haIdentifier = haIdentifier
			)

		fun toApplianceOverview(haIdentifier: String) =
			HomeNavDirections.Actions.toTaskCreation(haIdentifier = haIdentifier)

		fun toStartPage() =
			HomeNavDirections.Actions.toHome()

		/**
		 * Every argument defaults to null or false, so a bare call forwards a pairing action with
		 * no discovery result, no vib values and demo appliances not skipped.
		 */
		fun toDiscoveredAppliance(
			discoveryResult: HomeApplianceDiscoveryResult? = null,
			vib: String? = null,
			pseudoVib: String? = null,
			skipDemoAppliances: Boolean = false
		) = HomeNavDirections.Actions.toPairing(
			discoveryResult = discoveryResult,
			vib = vib,
			pseudoVib = pseudoVib,
			skipDemoAppliances = skipDemoAppliances
		)

		fun toTutorial() =
			HomeNavDirections.Actions.toOnboarding()

		/**
		 * Builds the password-change-setting action, which takes no arguments.
		 */
		fun toAppliancePairing() =
			HomeNavDirections.Actions.toPasswordChangeSetting()

		fun toApplianceSelection(preselectedHomeApplianceId: String? = null) =
			HomeNavDirections.Actions.toApplianceDash(
				preselectedHomeApplianceId = preselectedHomeApplianceId
			)

		/**
		 * cameFromDash has no default and must always be given; sectionId and favoriteId default
		 * to null.
		 */
		fun toApplianceDashboardDetail(
			haIdentifier: String,
			cameFromDash: Boolean,
			sectionId: String? = null,
			favoriteId: String? = null
		) = HomeNavDirections.Actions.toApplianceControl(
			haIdentifier = haIdentifier,
			cameFromDash = cameFromDash,
			sectionId = sectionId,
			favoriteId = favoriteId
		)

		/**
		 * profileSettingsType is forwarded as a plain Int, unchecked; cameFromNotificationCenter
		 * defaults to false.
		 */
		fun toApplianceProfileSettings(
			profileSettingsType: Int,
			haIdentifier: String? = null,
			cameFromNotificationCenter: Boolean = false
		) = HomeNavDirections.Actions.toProfileDetailedSettings(
			profileSettingsType = profileSettingsType,
			haIdentifier = haIdentifier,
			cameFromNotificationCenter = cameFromNotificationCenter
		)

		fun toAddAppliance() =
			HomeNavDirections.Actions.toDiscover()

		fun toSettings() =
			HomeNavDirections.Actions.toProfileSettings()

		fun toApplianceHome(haIdentifier: String) =
			HomeNavDirections.Actions.toRefrigerationContent(haIdentifier = haIdentifier)

		fun toApplianceFavorite(
			haIdentifier: String,
			sectionId: String? = null,
			favoriteId: String? = null
		) =
			HomeNavDirections.Actions.toApplianceZoneControl(
				haIdentifier = haIdentifier,
				sectionId = sectionId,
				favoriteId = favoriteId
			)

		fun toApplianceInfo(haIdentifier: String) =
			HomeNavDirections.Actions.toMyButton(haIdentifier = haIdentifier)

		/**
		 * Builds the coffee-playlist action with the identifier and the dash flag.
		 */
		fun toApplianceControl(haIdentifier: String, cameFromDash: Boolean) =
			HomeNavDirections.Actions.toCoffeePlaylist(
				haIdentifier = haIdentifier,
				cameFromDash = cameFromDash
			)

		fun toHelp() =
			HomeNavDirections.Actions.toAssist()

		/**
		 * Builds the app-update action.
		 */
		fun toFaq() =
			HomeNavDirections.Actions.toAppUpdate()

		fun toApplianceStatus(haIdentifier: String) =
			HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier = haIdentifier)

		/**
		 * Omitting showStatusOnly forwards false to the firmware-update action.
		 */
		fun toApplianceProgram(haIdentifier: String, showStatusOnly: Boolean = false) =
			HomeNavDirections.Actions.toFirmwareUpdate(
				haIdentifier = haIdentifier,
				showStatusOnly = showStatusOnly
			)

		/**
		 * Same shape as the function above, but it targets the firmware-download action.
		 */
		fun toApplianceHistory(haIdentifier: String, showStatusOnly: Boolean = false) =
			HomeNavDirections.Actions.toFirmwareDownload(
				haIdentifier = haIdentifier,
				showStatusOnly = showStatusOnly
			)

		fun toApplianceDetail(haIdentifier: String) =
			HomeNavDirections.Actions.toApplianceMedia(haIdentifier = haIdentifier)

		fun toTeaser(teaserPlacement: String, title: String) =
			HomeNavDirections.Actions.toTeaserList(
				teaserPlacement = teaserPlacement,
				title = title
			)

		/**
		 * Every argument has a default, so toWebView() forwards a null url with all three flags
		 * false.
		 */
		fun toWebView(
			injectJsInterface: Boolean = false,
			navigationFooterHidden: Boolean = false,
			url: String? = null,
			openUntrustedUrlsInternal: Boolean = false
		) = HomeNavDirections.Actions.toInternalWebView(
			injectJsInterface = injectJsInterface,
			navigationFooterHidden = navigationFooterHidden,
			url = url,
			openUntrustedUrlsInternal = openUntrustedUrlsInternal
		)

		/**
		 * isSettings defaults to true, unlike every other defaulted Boolean in this companion,
		 * which defaults to false.
		 */
		fun toApplianceSection(haIdentifier: String, isSettings: Boolean = true) =
			HomeNavDirections.Actions.toAppliancesSettings(
				haIdentifier = haIdentifier,
				isSettings = isSettings
			)

		fun toApplianceMaintenance(haIdentifier: String) =
			HomeNavDirections.Actions.toEasyStart(haIdentifier = haIdentifier)

		fun toApplianceErrors(haIdentifier: String) =
			HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier = haIdentifier)

		/**
		 * Leaving out the flag forwards false to the notification-center action.
		 */
		fun toDashboardFromNotifications(cameFromNotificationSettings: Boolean = false) =
			HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings = cameFromNotificationSettings)

		fun toApplianceDetailsView(haIdentifier: String) =
			HomeNavDirections.Actions.toAdrsSetup(haIdentifier = haIdentifier)

		fun toApplianceSupport(haIdentifier: String) =
			HomeNavDirections.Actions.toApplianceHotline(haIdentifier = haIdentifier)

		/**
		 * With no arguments, a null validator and a null scanId are forwarded, and both sendResult
		 * and allowBtPairingPopup are false.
		 */
		fun toQrScanner(
			qrScannerValidator: QrScannerValidator? = null,
			sendResult: Boolean = false,
			allowBtPairingPopup: Boolean = false,
			scanId: String? = null
		) = HomeNavDirections.Actions.toQrScanner(
			qrScannerValidator = qrScannerValidator,
			sendResult = sendResult,
			allowBtPairingPopup = allowBtPairingPopup,
			scanId = scanId
		)
	}
}
