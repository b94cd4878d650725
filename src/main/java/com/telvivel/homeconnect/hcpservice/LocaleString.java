/*
 * Mutable holder pairing a format string with a list of LocaleStringValue entries; the list is
 * stored and returned by reference, so changes made through either side are shared.
 */
package com.telvivel.homeconnect.hcpservice;

import java.util.ArrayList;

public class LocaleString {
	private String format;
	private ArrayList<LocaleStringValue> values;

	public String getFormat() {
		return format;
	}
	public ArrayList<LocaleStringValue> getValues() {
		return values;
	}

	public void setFormat(String format) {
		this.format = format;
	}
	public void setValues(ArrayList<LocaleStringValue> values) {
		this.values = values;
	}

	public LocaleString(String format, ArrayList<LocaleStringValue> values) {
		this.format = format;
		this.values = values;
	}
}
