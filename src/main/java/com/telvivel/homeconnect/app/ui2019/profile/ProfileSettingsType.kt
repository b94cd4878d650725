/*
 * Lists the profile settings entries, each carrying a page name; UNDEFINED and LOG_OUT_BUTTON use
 * the constructor's default name.
 */
package com.telvivel.homeconnect.app.ui2019.profile

enum class ProfileSettingsType(val pageName: String = "") {
    NOTIFICATION("NotificationSettings"),
    DEBUGGING("Debugging"),
    INTEGRATED_SERVICES("IntegratedServices"),
    SHOPPING_SERVICES("ShoppingServices"),
    HOME_CONNECT_INFORMATION("HomeConnectInformation"),
    MY_HOME_APPLIANCES("MyHomeAppliances"),
    LEGAL_INFORMATION("LegalInformation"),
    PRIVACY_AND_DATA_USAGE("PrivacyAndUsageData"),
    MOBILE_DEVICES("MobileDevices"),
    PERSONAL_DATA("PersonalData"),
    SOFTWARE_UPDATE("HomeApplianceSoftwareUpdates"),
    /**
     * The factory maps this entry to null, so no settings content is built for it.
     */
    UNDEFINED,
    LOG_OUT_BUTTON
}
