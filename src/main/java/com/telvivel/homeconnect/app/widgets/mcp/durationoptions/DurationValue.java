/*
 * Numeric setting model with Integer values; ComplexDurationItem treats these values as seconds.
 */
package com.telvivel.homeconnect.app.widgets.mcp.durationoptions;

import com.telvivel.homeconnect.app.widgets.mcp.NumericSettingModel;

public interface DurationValue extends NumericSettingModel<Integer> {
}
