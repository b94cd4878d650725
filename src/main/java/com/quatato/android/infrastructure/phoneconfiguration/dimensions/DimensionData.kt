package com.quatato.android.infrastructure.phoneconfiguration.dimensions

/**
 * Base of the measured screen parts: each has its bounds and its rectangle, either may be missing.
 */
abstract class DimensionData {
    /**
     * Callers must handle either being null.
     */
    abstract val bounds: Bounds?
    abstract val rectangle: Rectangle?
}
