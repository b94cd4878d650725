/*
 * Supplies the command grid as a stream of rows, each a list of section items that become buttons.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem;

import java.util.List;

import rx.Observable;

public interface CommandGridModel extends McpItemModel {

    Observable<List<List<SectionItem>>> getCommandRows();
}
