/*
 * Groups an alert action listener with dialog dismiss and cancel listeners; each may be null and
 * can be replaced after construction.
 */
package com.telvivel.homeconnect.app.widgets.alertview

import android.content.DialogInterface

data class AlertViewListenerHolder(
        var alertViewListener: AlertActionListener?,
        var dismissListener: DialogInterface.OnDismissListener?,
        var cancelListener: DialogInterface.OnCancelListener?)
