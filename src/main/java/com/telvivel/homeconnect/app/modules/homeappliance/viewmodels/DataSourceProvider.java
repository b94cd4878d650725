/*
 * Declares the sources a home appliance screen draws its content from: option models as an
 * observable list, program and command models as streams, and a program group model built from a
 * list of items the caller supplies.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.ProgramGroupModel;

import java.util.List;

import rx.Observable;

public interface DataSourceProvider {
    ProgramGroupModel getMcpOptionsDataSource(List<ListItem<? extends McpItemModel>> list);

    Observable<List<McpItemModel>> getOptionDataSources();

    Observable<McpItem> getProgramsDataSource();

    Observable<CommandGridModel> getCommandsDataSource();
}
