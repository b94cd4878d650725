/*
 * View-type constants that ListControlAdapter uses for ordinary rows and for the footer row.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol

object ListControlViewTypes {
    const val itemViewType = 420
    const val tailingViewType = 840
}
