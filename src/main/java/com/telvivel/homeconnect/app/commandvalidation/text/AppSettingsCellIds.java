package com.telvivel.homeconnect.app.commandvalidation.text;

/**
 * Defines the unique cell identifiers for the app settings.
 */
public final class AppSettingsCellIds {
    private AppSettingsCellIds() {
    }

    /**
     * Cell identifier for container warnings.
     */
    public static final String CONTAINER_WARNINGS_CELL = "app_settings_containerwarnings_cell";

    /**
     * Cell identifier for detergent tablets warnings.
     */
    public static final String DETERGENT_TABLETS_WARNINGS_CELL = "app_settings_detergenttabletswarnings_cell";

    /**
     * Cell identifier for error messages.
     */
    public static final String ERROR_CELL = "app_settings_error_cell";

    /**
     * Cell identifier for urgent information.
     */
    public static final String URGENT_INFORMATION_CELL = "app_settings_urgentinformation_cell";

    /**
     * Cell identifier for program messages.
     */
    public static final String PROGRAM_MESSAGES_CELL = "app_settings_programmessages_cell";

    /**
     * Cell identifier for finish messages.
     */
    public static final String FINISH_MESSAGES_CELL = "app_settings_finishmessages_cell";

    /**
     * Cell identifier for water lack.
     */
    public static final String WATER_LACK_CELL = "app_settings_waterlack_cell";

    /**
     * Cell identifier for cleaning messages.
     */
    public static final String CLEANING_CELL = "app_settings_cleaning_cell";

    /**
     * Cell identifier for IDOS.
     */
    public static final String IDOS_CELL = "app_settings_idos_cell";

    /**
     * Cell identifier for push alarm notifications.
     */
    public static final String PUSH_ALARM_CELL = "app_settings_push_alarm_cell";
    /**
     * Cell identifier for push firmware update notifications.
     */
    public static final String PUSH_FIRMWARE_UPDATE_CELL = "app_settings_push_firmware_update_cell";

    /**
     * Cell identifier for push hood filter notifications.
     */
    public static final String PUSH_HOOD_FILTER_CELL = "app_settings_push_hood_filter_cell";
}
