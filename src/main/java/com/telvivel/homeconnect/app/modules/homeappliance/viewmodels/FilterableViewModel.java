/*
 * Contract for a data source provider whose program list can be filtered: it builds the filter
 * widget model from a program list and supplies search keywords.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.ProgramGroupModel;

import java.util.List;
import java.util.Set;

public interface FilterableViewModel extends DataSourceProvider {

    ProgramGroupModel buildFilterWidget(List<ListItem<? extends McpItemModel>> programList);

    Set<String> getSearchKeywords();
}
