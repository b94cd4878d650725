/*
 * Bottom navigation bar dimensions as DimensionData, where bounds or rectangle may be null.
 */
package com.quatato.android.infrastructure.phoneconfiguration.dimensions

data class BottomNavigationBarDimensionData(
    override val bounds: Bounds?,
    override val rectangle: Rectangle?
) : DimensionData()
