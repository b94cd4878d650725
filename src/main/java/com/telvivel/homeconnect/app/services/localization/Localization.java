package com.telvivel.homeconnect.app.services.localization;

import android.content.res.Configuration;

import java.util.List;
import java.util.Locale;

/**
 * Country and language lookups for the current app locale, plus a hook for locale configuration
 * changes.
 */
public interface Localization {
	List<String> countryCodesToCountryNames(List<String> countryList, boolean sort);

	String getCountryName(String countryCode);

	String getCurrentCountry();

	String getCurrentLanguage();

	Locale getCurrentLocale();

	void handleConfigurationChange(Configuration configuration);

	void setupLocalization();

	List<String> sortCountryCodesByLocalizedNames(List<String> countryList);
}
