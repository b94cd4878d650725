package com.quatato.android.api.logging

/**
 * Represents a component of the system that will log messages.
 *
 * @see [LoggingConfiguration]
 */
enum class Component {
    /**
     * When provided as a filter, any component matches.
     */
    ANY,
    /**
     * Represents logs regarding message generation, enqueuing, packaging, and sending.
     */
    INTERACTION,

    /**
     * Represents logs regarding the Admin UI.
     */
    ADMIN_UI,

    /**
     * Represents logs regarding opt out.
     */
    OPT_OUT,
    /**
     * Represents logs regarding touchpoint decisioning.
     */
    TOUCHPOINT,
    /**
     * Represents logs regarding library configuration and initialization.
     */
    CONFIGURATION,
    /**
     * Represents logs regarding optimization decisions and consumption.
     */
    OPTIMIZATIONS,
    /**
     * Represents logs regarding authentication and authorization of operations.
     */
    AUTHENTICATION,
    /**
     * Represents logs regarding codeless setup and operation.
     */
    CODELESS,
    /**
     * Represents logs regarding identity.
     */
    IDENTITY,
    /**
     * Represents logs regarding networking between the library and its services.
     */
    NETWORKING,
    /**
     * Represents logs regarding database operations.
     */
    DATABASE,
    /**
     * Represents logs regarding the internal state of the library.
     */
    STATE
}
