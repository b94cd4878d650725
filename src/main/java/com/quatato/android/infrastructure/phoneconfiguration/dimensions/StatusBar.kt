/*
 * Carries the status bar's optional bounds and rectangle as DimensionData.
 */
package com.quatato.android.infrastructure.phoneconfiguration.dimensions

class StatusBar(
    override val bounds: Bounds?,
    override val rectangle: Rectangle?
) : DimensionData()
