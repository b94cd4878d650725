/*
 * Read-only tracking details about the current user and their appliances.
 */
package com.telvivel.homeconnect.app.tracking

interface TrackingInfo {
    val isLoggedIn: Boolean
    val hashedHcid: String
    val loginType: String
    val applianceCounts: Pair<Int, Int>
}
