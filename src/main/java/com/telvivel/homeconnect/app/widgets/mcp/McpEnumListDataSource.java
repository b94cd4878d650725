/*
 * Model for a multi-select enum list: available items, their display labels, the selection as a
 * stream and as a snapshot, a compact title and selection setters.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface McpEnumListDataSource extends McpItemModel {
    void selectItem(String value);
    List<String> getSelectedItems();
    Observable<List<String>> getItems();
    Observable<String> getSimpleViewTitle();
    Observable<List<String>> getValue();
    Observable<Map<String, String>> getItemLabels();

    void setSelectedItems(List<String> value);
}
