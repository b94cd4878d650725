/*
 * Popup entry: name() is the shown text, getValue() its selection key.
 */
package com.telvivel.homeconnect.app.widgets.popup;

public interface PopupOption {
	String name();
	String getValue();
}
