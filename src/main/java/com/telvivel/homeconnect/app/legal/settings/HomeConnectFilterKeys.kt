/*
 * Holds a file-private key equal to the Home Connect page's filter key.
 */
package com.telvivel.homeconnect.app.legal.settings

private const val FILTER_KEY = "SETTING_FILTER_INFORMATION_HOME_CONNECT"
