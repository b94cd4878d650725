/*
 * Enum item model that adds nothing to PickerViewModel.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

public interface McpEnumItemModel extends PickerViewModel {
}
