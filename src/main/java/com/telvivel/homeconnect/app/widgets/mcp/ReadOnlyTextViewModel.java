/*
 * Wheel item model marker for read-only text entries; it adds no members.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

public interface ReadOnlyTextViewModel extends McpWheelItemModel {
}
