/*
 * Holds the fixed identifier string for the My Button quick action.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

object MyButtonQuickActionIds {

    const val myButtonActionId =  "MY_BUTTON_QUICK_ACTION_ID"

}
