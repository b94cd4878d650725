/*
 * Lists the two navigation steps of the button setup flow.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

enum class MyButtonNavigationSteps {
    MYBUTTON_OVERVIEW,
    MYBUTTON_CONFIGURATION
}
