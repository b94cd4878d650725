/*
 * Pairs an AppAuth AuthState with an OAuthFlowHandler so the two travel together.
 */
package com.telvivel.homeconnect.app.services.rest.data

import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler

class OAuthData(
    val authState: net.openid.appauth.AuthState,
    val oAuthHandler: OAuthFlowHandler
)
