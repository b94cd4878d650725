/*
 * Combines the item contract with ClockViewModel, whose getValue TimePickerItem reads.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.app.widgets.viewmodels.ClockViewModel;

public interface TimeViewModel extends McpItemModel, ClockViewModel {
}
