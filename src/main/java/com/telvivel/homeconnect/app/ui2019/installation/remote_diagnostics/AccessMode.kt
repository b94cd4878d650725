/*
 * Lists three access modes as plain enum constants with no behavior.
 */
package com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics

enum class AccessMode {
    ON_APPLIANCE_CONFIRM,
    ON_ED_CONFIRM,
    NO_INHOUSE_CONNECTION
}
