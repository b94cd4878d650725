/*
 * Slider model contract over Double values, combined with unit display support.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.app.services.unit_conversion.UnitDisplayProvider;

public interface DoubleSliderViewModel extends McpNumberDataSource<Double>, UnitDisplayProvider {
}
