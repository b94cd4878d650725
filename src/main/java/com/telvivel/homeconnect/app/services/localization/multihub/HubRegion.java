/*
 * A hub region: its type, the country codes it serves, a default country, and the backends it
 * offers, keyed by backend type. Backends are kept in the order they were added. Asking for a type
 * the region lacks returns HubBackend.OFF, not null.
 */
package com.telvivel.homeconnect.app.services.localization.multihub;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class HubRegion {
	public enum HubRegionType {
		REU("Europe"), RGC("China"), RNA("North America"), RTC("Russia");

		private final String name;

		private HubRegionType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private String defaultCountry;
	private final List<String> countryCodes = new ArrayList<String>();
	/**
	 * The map is declared as HashMap but is a LinkedHashMap, so getBackendTypes iterates in the
	 * order backends were added. Adding a second backend of an existing type replaces the first.
	 */
	private final HashMap<HubBackendType, HubBackend> backendsByType = new LinkedHashMap<HubBackendType, HubBackend>();
	private final HubRegionType regionType;

	public HubRegion(HubRegionType regionType, List<String> countryCodes) {
		this.regionType = regionType;
		ListUtils.appendAll(this.countryCodes, countryCodes);
	}

	public void putBackend(HubBackendType backendType, HubBackend backend) {
		backendsByType.put(backendType, backend);
	}

	public void addBackend(HubBackend backend) {
		// Each backend is keyed by its own type.
		putBackend(backend.getBackendType(), backend);
	}

	public void addBackends(HubBackend... backends) {
		for (HubBackend backend : backends) {
			addBackend(backend);
		}
	}

	@NonNull
	public HubBackend getBackend(HubBackendType backendType) {
		return backendsByType.containsKey(backendType) ? backendsByType.get(backendType) : HubBackend.OFF;
	}

	public String getDefaultCountry() {
		return defaultCountry;
	}

	public Set<HubBackendType> getBackendTypes() {
		// A live view of the map's keys, so callers that keep it also see backends added later.
		return backendsByType.keySet();
	}

	public HubRegionType getRegionType() {
		return regionType;
	}

	public List<String> getCountryCodes() {
		// Returns the internal list itself, not a copy.
		return countryCodes;
	}

	public boolean hasBackendType(HubBackendType backendType) {
		return backendsByType.containsKey(backendType);
	}

	public void setDefaultCountry(String defaultCountry) {
		this.defaultCountry = defaultCountry;
	}
}
