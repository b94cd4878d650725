/*
 * Slider model contract over Integer values, combined with unit display support.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.app.services.unit_conversion.UnitDisplayProvider;

public interface IntegerSliderViewModel extends McpNumberDataSource<Integer>, UnitDisplayProvider {

}
