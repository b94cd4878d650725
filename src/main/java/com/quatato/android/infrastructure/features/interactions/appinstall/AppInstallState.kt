/*
 * Holds the sent flag, an optional install time and two in-flight flags, with loading starting
 * true.
 */
package com.quatato.android.infrastructure.features.interactions.appinstall

data class AppInstallState(val appInstallSent: Boolean = false,
                                    val appInstallTime: Long? = null,

                                    val sendingAppInstall: Boolean = false,
                                    val loadingAppInstallSent: Boolean = true)
