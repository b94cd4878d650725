/*
 * Lists the input kinds an edit-text model can report as its style.
 */
package com.telvivel.homeconnect.app.widgets.edit_text;

public enum NewEditTextStyle {
	DEFAULT,
	PASSWORD,
	EMAIL,
	NUMBER,
	PHONE_NUMBER,
	NO_SUGGESTIONS
}
