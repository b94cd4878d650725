package com.telvivel.homeconnect.app.app_review

/**
 * Represents user action which are linked with specific [AppReviewManager] methods.
 */
enum class HappyMomentType {
    /**
     * Program started on an appliance
     */
    PROGRAM_STARTED,
    /**
     * Used fridge camera
     */
    FRIDGE_CAMERA_USED,
    /**
     * || Login with registered Home Connect account || Register any appliance ||
     */
    LOGGED_IN_WITH_HA_REGISTERED,
    /**
     * || Login with registered Home Connect account || Register any appliance ||
     */
    HA_REGISTERED
}
