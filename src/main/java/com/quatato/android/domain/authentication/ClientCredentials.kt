package com.quatato.android.domain.authentication

/**
 * A user's login for one site key on one host. Username and password may be held encrypted.
 */
class ClientCredentials(
    user: String,
    var password: String,
    val siteKey: String,
    val hostName: String
) {
    var username: String = user

    /**
     * The current values are copied, so reassigning a field on one object leaves the other
     * unchanged.
     */
    constructor(other: ClientCredentials) : this(other.username, other.password, other.siteKey, other.hostName)
}
