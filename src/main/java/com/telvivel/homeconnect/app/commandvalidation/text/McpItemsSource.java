/*
 * Supplies observable list items for the command grid, the program, the options, and the program
 * together with the options.
 */
package com.telvivel.homeconnect.app.commandvalidation.text;

import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItem;

import java.util.List;

import rx.Observable;

public interface McpItemsSource {

    Observable<CommandGridItem> getCommandsItem();

    Observable<List<ListItem>> getOptionsItems();

    Observable<McpProgramsItem> getProgramItem();

    Observable<List<ListItem>> getProgramAndOptionItems();
}
