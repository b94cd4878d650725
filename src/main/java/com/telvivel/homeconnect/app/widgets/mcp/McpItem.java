package com.telvivel.homeconnect.app.widgets.mcp;

/**
 * A marker interface for all the mcp items.
 */
public interface McpItem extends ProgramSelectionModel {
}
