/*
 * Defines a closed set of offline request kinds, which includes a separate UNKNOWN value.
 */
package com.quatato.android.infrastructure.features.interactions.offline

enum class OfflineRequestType {
    PROPERTY,
    INTERACTION,
    UNKNOWN,
    PROGRAMATIC_PROPERTY,
    PROGRAMATIC_INTERACTION
}
