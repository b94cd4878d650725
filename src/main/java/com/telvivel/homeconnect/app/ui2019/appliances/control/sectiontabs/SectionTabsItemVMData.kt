/*
 * Display data for one section tab; its name and badge count may be null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.sectiontabs

data class SectionTabsItemVMData(
    val identifier: String,
    val name: String?,
    val enabled: Boolean,
    val badgeCount: Int?
)
