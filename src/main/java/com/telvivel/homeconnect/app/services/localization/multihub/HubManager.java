/*
 * Contract for choosing a hub region and backend type, either directly or from a country code. It
 * also covers reading or observing the resulting backend, backend types and country lists, and
 * reload rebuilds the state behind them.
 */
package com.telvivel.homeconnect.app.services.localization.multihub;

import com.telvivel.homeconnect.app.services.specification.HubBackend;

import java.util.List;

import rx.Observable;

public interface HubManager {
	Observable<HubBackendType> observeBackendType();

	List<String> getAvailableCountries();

	void selectRegionForCountry(String code);

	List<String> getCountryCodes();

	HubRegion.HubRegionType getRegionType();

	void setBackendType(HubBackendType flavor);

	HubBackend getBackend();

	Observable<HubBackend> observeBackend();

	HubBackendType getBackendType();

	String getRegionCountryCode();

	void reload();

	List<HubRegion.HubRegionType> getAvailableRegionTypes();

    void setRegionType(HubRegion.HubRegionType regionTypeType);

    Observable<List<HubBackendType>> observeBackendTypes();
}
