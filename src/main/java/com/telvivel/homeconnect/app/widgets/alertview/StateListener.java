/*
 * Callback pair invoked when a state is entered and when it is left.
 */
package com.telvivel.homeconnect.app.widgets.alertview;

public interface StateListener {

	void onStateEnter();
	void onStateExit();

}
