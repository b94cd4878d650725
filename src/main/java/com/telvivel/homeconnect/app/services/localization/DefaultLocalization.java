/*
 * Turns ISO country codes into country names in the app's current language, and sorts codes or
 * names with a locale-aware Collator. The display language comes from a string resource, while
 * collation and the current country use the ResourceHelper locale. setupLocalization takes a
 * snapshot of that locale. handleConfigurationChange compares the new configuration against the
 * snapshot; on a change it clears the HTTP cache and takes a new snapshot.
 */
package com.telvivel.homeconnect.app.services.localization;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.http.HttpRequest;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DefaultLocalization implements Localization {
	/**
	 * Set by setupLocalization and null until then, so the first configuration change before setup
	 * always counts as a change.
	 */
	private Locale currentLocale;

	private final Context context;
	private final ResourceHelper resources;

	public DefaultLocalization(Context context, ResourceHelper resources) {
		this.context = context;
		this.resources = resources;
	}

	private int compareCountriesByName(String country1, String country2) {
		return compareStrings(getCountryName(country1), getCountryName(country2));
	}

	private int compareStrings(String string1, String string2) {
		// A Collator is fetched for each comparison, so the order follows whatever locale is
		// current when the sort runs.
		return Collator.getInstance(getCurrentLocale()).compare(string1, string2);
	}

	@Override
	public List<String> countryCodesToCountryNames(List<String> countryCodes, boolean sort) {
		List<String> countryNames = new ArrayList<>();
		// A null list gives an empty list, not null.
		if (countryCodes != null) {
			for (String countryCode : countryCodes) {
				countryNames.add(getCountryName(countryCode));
			}
			if (sort) {
				Collections.sort(countryNames, (country1, country2) -> compareStrings(country1, country2));
			}
		}
		return countryNames;
	}

	@Override
	public String getCountryName(String countryCode) {
		if (countryCode == null) {
			return null;
		}

		String countryName;
		// setLanguageTag throws IllformedLocaleException if the resource holds a malformed
		// language tag.
		Locale displayLocale = new Locale.Builder().setLanguageTag(getCurrentLanguage()).build();
		Locale countryLocale = new Locale("", countryCode);
		// CH is shown as the Switzerland name and the Liechtenstein name joined by " / ", so one
		// entry covers both countries.
		if (countryCode.equals("CH")) {
			Locale liechtensteinLocale = new Locale("", "LI");
			countryName = resources.format("%s / %s", countryLocale.getDisplayCountry(displayLocale), liechtensteinLocale.getDisplayCountry(displayLocale));
		} else if (countryCode.equals("XA")) {
			// This label is fixed and not localized; it matches the extra code DefaultHubManager
			// adds for the EVENTS backend.
			countryName = "IFA: XA";
		} else {
			countryName = countryLocale.getDisplayCountry(displayLocale);
		}
		return countryName;
	}

	@Override
	public String getCurrentCountry() {
		return getCurrentLocale().getCountry();
	}

	@Override
	public String getCurrentLanguage() {
		String lang = resources.getString(R.string.server_request_accept_language_header);
		// An empty or missing resource value falls back to "en".
		return TextUtils.isEmpty(lang) ? "en" : lang;
	}

	@Override
	public Locale getCurrentLocale() {
		return resources.getCurrentLocale();
	}

	@Override
	public void handleConfigurationChange(Configuration configuration) {
		if (configuration.locale.equals(currentLocale)) {
			return; // nothing changed
		}
		// The cache is cleared before the new snapshot is taken.
		HttpRequest.clearCache();
		setupLocalization();
	}

	@Override
	public void setupLocalization() {
		currentLocale = getCurrentLocale();
	}

	@Override
	public List<String> sortCountryCodesByLocalizedNames(List<String> countryCodes) {
		// Works on a copy, so the caller's list keeps its order; a null list makes the ArrayList
		// constructor throw.
		List<String> sortedCountries = new ArrayList<>(countryCodes);
		Collections.sort(sortedCountries, (country1, country2) -> compareCountriesByName(country1, country2));
		return sortedCountries;
	}
}
