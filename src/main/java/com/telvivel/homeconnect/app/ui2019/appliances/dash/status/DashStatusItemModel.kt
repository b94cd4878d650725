/*
 * Sealed root of the status item models that DashStatusView turns into views.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status

import androidx.annotation.Keep

@Keep
sealed class DashStatusItemModel
