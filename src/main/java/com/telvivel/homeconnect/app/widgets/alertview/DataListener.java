/*
 * Callback told when a list item's data changes or when the data is cleared.
 */
package com.telvivel.homeconnect.app.widgets.alertview;

import com.telvivel.homeconnect.app.widgets.mcp.ListItem;

public interface DataListener {

	void onDataChanged(ListItem item);
	void onDataCleared();

}
