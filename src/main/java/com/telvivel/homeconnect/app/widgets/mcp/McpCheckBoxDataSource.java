/*
 * Marker type that adds nothing to McpSelectableModel; it only names the check-box item's model.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

public interface McpCheckBoxDataSource extends McpSelectableModel {
}
