/*
 * Toolbar dimensions as DimensionData, where bounds or rectangle may be null.
 */
package com.quatato.android.infrastructure.phoneconfiguration.dimensions

class ToolbarDimensionData(override val bounds: Bounds?, override val rectangle: Rectangle?) :
    DimensionData()
