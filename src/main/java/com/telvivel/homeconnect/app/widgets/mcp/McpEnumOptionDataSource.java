package com.telvivel.homeconnect.app.widgets.mcp;

import androidx.annotation.NonNull;

/**
 * An enum option source that also says how its options should be presented.
 */
public interface McpEnumOptionDataSource extends McpEnumItemModel {

	/**
	 * Style of the selector in which the options are presented.
	 */
	@NonNull
	McpEnumOptionDataSource.SelectorStyle getSelectorStyle();

	enum SelectorStyle {
		LIST,
		HORIZONTAL_WHEEL
	}

}
