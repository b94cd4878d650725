/*
 * Numeric setting model over number type T that is also a UnitDisplayProvider.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.app.services.unit_conversion.UnitDisplayProvider;

public interface McpNumberDataSource<T extends Number> extends NumericSettingModel<T>, UnitDisplayProvider {
}
