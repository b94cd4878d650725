/*
 * Lists every step the pairing flow can emit. Each entry may give its screen's simple class name,
 * a progress group and a position in that group. className prefixes PKG to the screen name, and
 * falls back to the entry's own name when no screen is given. Entries without a group or position
 * leave both null, so code that reads progress must handle null.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingStepsGroup
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingStepsGroup.ESTABLISH_CONNECTION
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingStepsGroup.EXCHANGE_CREDENTIALS_FINALIZE
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingStepsGroup.INTRO_AND_IDENTIFICATION

/**
 * Ends in a dot so that plain concatenation yields a qualified name, e.g. "SetupENumberFragment"
 * becomes com.telvivel.homeconnect.app.ui2019.pairing.SetupENumberFragment.
 */
private const val PKG = "com.telvivel.homeconnect.app.ui2019.pairing."

/**
 * The steps of the pairing flow. A step shown by its own screen names that screen's class, and
 * the progress bar shows its position in its group; the other steps only steer the flow.
 */
enum class PairingSteps(screen: String? = null, val progressGroup: PairingStepsGroup? = null, val progress: Int? = null) {
    /**
     * Positions count from 1 within each group; the first group runs from 1 to 7.
     */
    SETUP_DEMO_APPLIANCE_SELECTION("SetupDemoApplianceSelectionFragment", INTRO_AND_IDENTIFICATION, 1),
    BEFORE_YOU_START_GUIDE("SetupBeforeStartGuideFragment", INTRO_AND_IDENTIFICATION, 2),
    BEFORE_YOU_START_PROXIMITY("SetupBeforeStartProximityFragment", INTRO_AND_IDENTIFICATION, 3),
    /**
     * Shares position 4 with BLUETOOTH_TURN_ON, so either one shows the same progress.
     */
    LOCATION_PERMISSION("SetupLocationPermissionFragment", INTRO_AND_IDENTIFICATION, 4),
    BLUETOOTH_TURN_ON("SetupBluetoothTurnOnFragment", INTRO_AND_IDENTIFICATION, 4),
    REQUIREMENT_CHECK("SetupRequirementCheckFragment", INTRO_AND_IDENTIFICATION, 5),
    REQUIREMENT_CHECK_NEW("SetupRequirementCheckNewFragment", INTRO_AND_IDENTIFICATION, 5),
    APPLIANCES_LIST("SetupAppliancesListFragment", INTRO_AND_IDENTIFICATION, 6),
    BRANCHING_MANUAL("SetupBranchingManualFragment", INTRO_AND_IDENTIFICATION, 6),
    E_NUMBER("SetupENumberFragment", INTRO_AND_IDENTIFICATION, 7),
    E_NUMBER_HINT("SetupENumberHintFragment", INTRO_AND_IDENTIFICATION, 7),
    /**
     * Has no arguments, so className is "QR_SCANNER" and both progressGroup and progress are null.
     */
    QR_SCANNER,
    /**
     * Has a screen but no group, so className is qualified while progressGroup and progress stay
     * null.
     */
    INVITATION_FROM_ANOTHER_USER("SetupInvitationFromAnotherUserInstructionFragment"),
    /**
     * Positions restart at 1 in the ESTABLISH_CONNECTION group.
     */
    SAP_CONNECTION_METHOD("SetupConnectionMethodFragment", ESTABLISH_CONNECTION, 1),
    /**
     * Four guidance screens share position 2.
     */
    PAIRING_GUIDANCE_WEB("SetupPairingGuidanceWebViewFragment", ESTABLISH_CONNECTION, 2),
    PAIRING_GUIDANCE_WEB_SCROLLABLE("SetupPairingGuidanceWebViewScrollableFragment", ESTABLISH_CONNECTION, 2),
    PAIRING_GUIDANCE_FALLBACK("SetupPairingGuidanceFallbackFragment", ESTABLISH_CONNECTION, 2),
    PAIRING_NO_GUIDANCE_FALLBACK("SetupPairingNoGuidanceFallbackFragment", ESTABLISH_CONNECTION, 2),
    SAP_CONNECT_TO_HA("SetupSAPConnectToHomeApplianceFragment", ESTABLISH_CONNECTION, 3),
    SAP_CONNECT_TO_HA_NEW("SetupSAPConnectToHomeApplianceNewFragment", ESTABLISH_CONNECTION, 3),
    BT_CONNECT_TO_APPLIANCE("SetupBTConnectToApplianceFragment", ESTABLISH_CONNECTION, 3),
    BT_CONNECT_FALLBACK("SetupBTConnectionFallbackFragment", ESTABLISH_CONNECTION, 3),
    SAP_CHANGE_NETWORK("SetupSAPChangeNetworkFragment", ESTABLISH_CONNECTION, 4),
    NO_INSTALLATION_MANUAL("SetupNoInstallationManualFragment"),
    /**
     * EXCHANGE_CREDENTIALS_FINALIZE counts again from 1, up to PAIRING_FINAL at 6.
     */
    NETWORK_CREDENTIALS_INPUT("SetupNetworkCredentialsInputFragment", EXCHANGE_CREDENTIALS_FINALIZE, 1),
    SHARE_CREDENTIALS("SetupShareCredentialsFragment", EXCHANGE_CREDENTIALS_FINALIZE, 2),
    SHARE_CREDENTIALS_NEW("SetupShareCredentialsNewFragment", EXCHANGE_CREDENTIALS_FINALIZE, 2),
    PAIRING_SYNCHRONIZATION("SetupPairingSynchronizationFragment", EXCHANGE_CREDENTIALS_FINALIZE, 3),
    PAIRING_SYNCHRONIZATION_NEW("SetupPairingSynchronizationNewFragment", EXCHANGE_CREDENTIALS_FINALIZE, 3),
    FIRST_BASIC_SETTINGS("SetupFirstBasicSettingsFragment", EXCHANGE_CREDENTIALS_FINALIZE, 4),
    PARTNER_SETUP("SetupPartnerFragment", EXCHANGE_CREDENTIALS_FINALIZE, 5),
    PARTNER_SETUP_INTEGRATED_SERVICES,
    PARTNER_SETUP_SHOPPING_SERVICES,
    PAIRING_FINAL("SetupPairingFinalFragment", EXCHANGE_CREDENTIALS_FINALIZE, 6),
    /**
     * SetupFirstBasicSettingsFragment reacts to this step by popping the whole pairing navigation
     * graph.
     */
    EXIT_PAIRING,
    STEPS,
    SAP_PAIRING,
    SAP_PAIRING_SCROLLABLE,
    SAP_PAIRING_FALLBACK,
    WPS_PAIRING,
    WPS_PAIRING_SCROLLABLE,
    WPS_PAIRING_FALLBACK,
    LAN_PAIRING,
    LAN_PAIRING_SCROLLABLE,
    LAN_PAIRING_FALLBACK,
    /**
     * Mixed-case entries follow the same rule, so className here is exactly
     * "ShowSAPConnectionAssistanceFragment" with no package prefix.
     */
    ShowSAPConnectionAssistanceFragment,
    ShowGuidanceOverlay,
    PairingDiscoveryFlow,
    PairingSuccessFlow,
    PairingErrorFlow,
    SAP_SU_1,
    SAP_SU_12,
    SAP_SU_12_BT,
    SAP_SU_12_BT_SHORT,
    SAP_SU_14,
    SAP_SU_Q_12,
    SAP_SU_20_1,
    AP_SU_12_ENABLE_BLUETOOTH,
    AP_SU_14_ENABLE_LOCATION,
    AP_FLOWS_1,
    AP_FLOWS_4,
    /**
     * The semicolon ends the entry list; it is required because a member follows.
     */
    AP_SA_FINISH;

    /**
     * The qualified class name of the step's screen; a step without a screen of its own keeps its
     * name, so it never stands for a screen in the progress map.
     */
    val className: String = screen?.let { PKG + it } ?: name
}
