/*
 * The backend stages a hub region can offer, each with a display name. OFF stands for no backend
 * and is the fallback wherever none applies.
 */
package com.telvivel.homeconnect.app.services.localization.multihub;

public enum HubBackendType {
	PRODUCTION("Production"), OPERATIONS("Operations"), VALIDATION("Validation"), QUALIFICATION("Qualification"), QUALIFICATION2("Qualification 2"), EVENTS("Events"),
	MOCK("Mock"), OFF("Off");

	private final String name;

	private HubBackendType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
