package com.quatato.android.domain.logging

/**
 * To highlight things that are highly relevant to a particular component.
 */
enum class Components {
    /**
     * Reordering these constants changes each constant's ordinal.
     */
    ANY,
    INTERACTION,
    ADMIN_UI,
    OPT_OUT,
    TOUCHPOINT,
    CONFIGURATION,
    OPTIMIZATIONS,
    AUTHENTICATION,
    CODELESS,
    IDENTITY,
    NETWORKING,
    DATABASE,
    STATE
}
