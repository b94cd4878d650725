/*
 * Lists the three outcomes of ADRS account setup that drive navigation.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

enum class AdrsConnectSteps {
    SETUP_FAILED, SETUP_SUCCESS, SETUP_SKIPPED
}
