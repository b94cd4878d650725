/*
 * Joins the dash appliance data source and quick action item source contracts into one type, which
 * the stop watch view model implements.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import com.telvivel.homeconnect.app.ui2019.appliances.dash.DashApplianceDataSource
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemSource

interface QuickActionItem : DashApplianceDataSource, QuickActionItemSource
