package com.quatato.android.infrastructure.phoneconfiguration.dimensions

import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Every field is optional, so a snapshot can be built from whatever parts were read. Null means
 * the part was not captured. windowFlags defaults to 0, meaning no flags, not unknown.
 */
data class Dimensions(
    /** Configuration of the status bar for the dimension retrieval */
    val statusBar: StatusBar? = null,
    /** Configuration of the sidebar menu for the dimension retrieval */
    val content: SideBarDimensionData? = null,
    /** Configuration of the toolbar for the dimension retrieval */
    val actionBar: ToolbarDimensionData? = null,
    /** Window insets for the dimension retrieval */
    @RequiresApi(Build.VERSION_CODES.M) val windowInsets: Insets? = null,
    /** Visible area in window coordinates */
    val windowVisibleFrameBounds: Bounds? = null,
    /** The system display */
    val display: Display? = null,
    /** Window Flags */
    val windowFlags: Int = 0,
    val bottomNavigationBar: BottomNavigationBarDimensionData? = null,
)
