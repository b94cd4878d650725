/*
 * Model contract for an area-selection item: it streams the available Area objects and the chosen
 * names, and accepts either one selection or a whole list.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;

import java.util.List;

import rx.Observable;

public interface AreaItemModel extends McpItemModel
{
    Observable<List<Area>> getAreas();

    List<String> getSelectedAreas();

    Observable<String> getSimpleViewTitle();

    void setSelectedArea(String selectedArea);

    Observable<List<String>> getValue();

    void setSelectedAreas(List<String> value);
}
