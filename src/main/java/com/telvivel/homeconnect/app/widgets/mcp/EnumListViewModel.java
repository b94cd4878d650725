/*
 * Picker model that lists selectable string options and accepts a chosen one.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import java.util.List;

public interface EnumListViewModel extends PickerViewModel {
    List<String> getValueOptions();
    void setSelectedValue(String value);
}
