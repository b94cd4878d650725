/*
 * Names the three groups into which pairing steps are counted for progress.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils

enum class PairingStepsGroup {
    INTRO_AND_IDENTIFICATION, ESTABLISH_CONNECTION, EXCHANGE_CREDENTIALS_FINALIZE;
}
