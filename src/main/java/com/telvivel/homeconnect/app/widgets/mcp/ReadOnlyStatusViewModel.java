/*
 * Wheel item model marker for read-only status entries; it adds no members.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

public interface ReadOnlyStatusViewModel extends McpWheelItemModel {
}
