/*
 * Mutable pair of a type string and a numeric value, filled by the constructor or the setters.
 */
package com.telvivel.homeconnect.hcpservice;

// getType, getValue
public class LocaleStringValue {
	private String type;
	private Number value;

	public String getType() {
		return type;
	}
	public Number getValue() {
		return value;
	}

	public void setType(String type) {
		this.type = type;
	}
	public void setValue(Number value) {
		this.value = value;
	}

	public LocaleStringValue(String type, Number value) {
		this.type = type;
		this.value = value;
	}
}
