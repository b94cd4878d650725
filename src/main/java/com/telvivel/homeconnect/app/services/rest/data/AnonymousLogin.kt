/*
 * Pairs an hcId string with the TokenData issued for it.
 */
package com.telvivel.homeconnect.app.services.rest.data

class AnonymousLogin(val hcId: String, val tokenData: TokenData)
