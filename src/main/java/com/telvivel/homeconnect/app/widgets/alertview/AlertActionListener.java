/*
 * Callback that receives an integer action code together with the AlertView it came from.
 */
package com.telvivel.homeconnect.app.widgets.alertview;

import com.telvivel.homeconnect.app.widgets.AlertView;

public interface AlertActionListener {
	void onAlertAction(int code, AlertView alertView);
}
