/*
 * Callback for a ScrollView, told when scrolling starts and on each change with the new and old x
 * and y offsets.
 */
package com.telvivel.homeconnect.app.widgets.alertview;

import com.telvivel.homeconnect.app.widgets.ScrollView;

public interface ScrollListener {
	void onScrollStart();
	void onScrollChanged(ScrollView view, int x, int y, int oldx, int oldy);
}
