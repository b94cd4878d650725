/*
 * Selects the address family IpConfig uses for prefix format and validation.
 */
package com.telvivel.homeconnect.app.modal_views.settings.viewmodels.network;

public enum IpVersion {
    IPV4,
    IPV6
}
