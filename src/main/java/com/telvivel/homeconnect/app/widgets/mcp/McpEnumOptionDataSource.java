package com.telvivel.homeconnect.app.widgets.mcp;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * An enum option source that also says how its options should be presented.
 */
public interface McpEnumOptionDataSource extends McpEnumItemModel {

	/**
	 * Style of the selector in which the options are presented.
	 */
	@NonNull
	McpEnumOptionDataSource.SelectorStyle getSelectorStyle();

	/**
	 * Whether each option, in the order of getItems(), can be picked; every listed option can.
	 */
	default Observable<List<Boolean>> getEnabledStates() {
		return getItems().map(items -> Collections.nCopies(items.size(), true));
	}

	enum SelectorStyle {
		LIST,
		HORIZONTAL_WHEEL
	}

}
