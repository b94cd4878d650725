/*
 * Carries the display's optional bounds and rectangle as a DimensionData subtype.
 */
package com.quatato.android.infrastructure.phoneconfiguration.dimensions

class Display (
    override val bounds: Bounds?,
    override val rectangle: Rectangle?
) : DimensionData()
