/*
 * Maps each setting to the string under which it is persisted in a preference store. Only
 * getStoredKey() exposes that string, so only the string, not the constant name, affects stored
 * data.
 */
package com.telvivel.homeconnect.app.services.datastore

/**
 * Renaming a constant does not touch storage, but changing a stored string makes values already
 * saved under the old string unreachable.
 */
enum class StoreKey(private val storedKey: String) {

    /**
     * LOG_LEVEL and LEGACY_LOG_LEVEL are distinct keys, so a value saved under one is never read
     * through the other.
     */
    LOG_LEVEL("app_settings_log_priority"),
    LEGACY_LOG_LEVEL("app_settings_log_level"),

    UDP_LOGGING_ENABLED("app_settings_log_to_udp"),
    UDP_LOGGING_IP("app_settings_log_ip"),
    UDP_LOGGING_PORT("app_settings_log_port"),
    FILE_LOGGING_ENABLED("app_settings_log_file"),
    FILE_BTM_LOGGING_ENABLED("app_settings_log_file_btm"),
    PRESENTATION_MODE_ENABLED("app_settings_presentation_mode"),
    PRESENTATION_MODE_PIN("app_settings_presentation_mode_pin"),
    HCA_BACKEND("app_settings_backend_connection"),
    HCA_REGION_HUB("app_settings_hca_region"),
    HCA_BACKEND_TYPE("app_settings_hca_backend_type"),
    BACKEND_INDICATOR("app_settings_backend_indicator"),
    /**
     * This stored string is camelCase, unlike the snake_case of most of the others.
     */
    LAST_LOGGED_IN_HCID("lastLoggedInHomeConnectID"),
    SCREENSHOT_MODE_ENABLED("app_settings_screenshot_mode_enabled"),
    SCREENSHOT_MODE_FORE_NAME("app_settings_screenshot_mode_fore_name"),
    SCREENSHOT_MODE_SUR_NAME("app_settings_screenshot_mode_sur_name"),
    DISABLE_FEATURE_ASSETS_FALLBACK("disable_feature_assets_fallback"),
    LAST_USED_CUSTOM_COLOR("last_used_custom_color"),
    /**
     * The stored string ends with an underscore, and getStoredKey returns it with that underscore
     * unchanged.
     */
    LAST_USED_APP_VERSION("last_used_app_version_"),
    LAST_IS_APP_SUPPORTED_CHECK("last_is_app_supported_check"),
    DISABLE_OPTION_VALIDATION("disable_option_validation"),
    SHORT_SETUP_CHECKS("short_setup_checks"),
    LAST_UPDATE_OF_RESOURCES("last_update_of_resources"),
    LAST_LOGIN_DATE("last_login_date"),
    LAST_USED_RGC_SOLUTION_SERVER_BACKEND("last_used_rgc_solution_server_backend"),
    ACTIONHANDLER_MOCK_ENABLED("actionhandler_mock_enabled"),
    LIVING_IMAGE_PATH_CLEARED("living_image_path_cleared"),
    SHOW_APP_INTRO("show_app_intro"),
    REGISTRATION_REMINDER_SCHEDULED("registration_reminder_scheduled"),
    GUIDED_RECIPE_URL("app_settings_guided_recipe_url"),
    HISTORY_NOTIFICATION_LIMIT("app_settings_history_notification_limit"),
    COMMUNICATION_ERROR_TREATMENT("communication_error_treatment"),
    LAST_APPLIANCE_SELECTED("last_home_appliance_selected"),
    APP_ANONYMOUS_INSTANCE_ID("app_anonymous_instance_id"),
    SHOW_ONBOARDING("show_onboarding"),
    HAPPY_MOMENT_EVENTS_COUNT_KEY("happy_moment_events_count_key"),
    HAPPY_MOMENT_HANDLED_IMAGES("happy_moment_handled_images"),
    HAPPY_MOMENT_REFERENCE_DATE("happy_moment_reference_date"),
    /**
     * The stored string says last_request while the constant says LAST_REVIEW; keep the string as
     * it is to read existing data.
     */
    HAPPY_MOMENT_VERSION_OF_LAST_REVIEW("happy_moment_version_of_last_request"),
    CLEAR_DATA_BEFORE_HC_6_0("clear_data_before_hc_6_0"),
    /**
     * The constant name and its stored string are spelled differently; storage uses only the
     * string.
     */
    DISABLE_CERTIFIACTE_PINNING("disable_certificate_pinning"),
    SHOW_INITIAL_LOGIN_POPUP("show_initial_login_popup"),
    SORTED_APPLIANCES_LIST("sorted_appliances_list"),
    SORTED_APPLIANCES_ENABLED("sorted_appliances_enabled"),
    DISABLE_BLUETOOTH_VALIDATION("disable_bluetooth_validation"),
    USE_DEV_CERTIFICATES("use_dev_certificates"),
    DISABLE_TLS_SECURITY("disable_tls_security"),
    DISABLE_BT_SECURITY("disable_bt_security"),
    CIAM_MIGRATION_REMIND_ME_LATER_TIME("ciam_migration_remind_me_later_time"),
    QUATATO_SITE_KEY("quatato_site_key"),
    QUATATO_ADMIN_MODE("quatato_admin_mode");

    /**
     * Returns the persisted key string given at construction.
     */
    fun getStoredKey() = storedKey
}
