/*
 * Returns a source's selector option view model, typed as Object.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

public final class OptionsUtil {

	public static Object optionsOf(OptionsSourceContract mcpOptions) {
		return mcpOptions.getSelectorOptions();
	}

}
