/*
 * Keeps the selected hub region type and backend type, and the values derived from them, as
 * observable properties. reload builds four regions: Europe (with countries added by feature
 * toggle), North America, Russia and China. Each HubBackend is assigned to a region by its hub.
 * reload then restores the saved or default selection and binds streams, so every region type
 * change recomputes the backend type list, the resolved backend type, the available countries, the
 * region and its country codes. Region type and backend type are saved in AppSettings. reload must
 * run before anything reads regionState, which starts as null.
 */
package com.telvivel.homeconnect.app.services.localization.multihub;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;
import com.telvivel.homeconnect.app.utils.ListUtils;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;
import rx.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DefaultHubManager implements HubManager {
	private static final TagLogger logger = LoggerKt.getLoggerForClass(DefaultHubManager.class);

	/**
	 * Holds every subscription made in bindStreams.
	 */
	private final CommandBinder commandBinder = new LoggingBinder();
	/**
	 * Capacity 4 with load factor 1.0 holds the four regions without resizing. The insertion order
	 * (REU, RNA, RTC, RGC) sets the search order of findRegionForCountry and the list order of
	 * getAvailableRegionTypes in non-production builds.
	 */
	private final Map<HubRegion.HubRegionType, HubRegion> regionsByType = new LinkedHashMap<HubRegion.HubRegionType, HubRegion>(4, 1.0f);

	private final Context context;
	private final AppSettings hubPreferences;

	/**
	 * Can be replaced through setDefaults, which rebuilds all state.
	 */
	private HubDefaults defaults = new HubDefaults();

	/**
	 * Emits only on a real change, so setting the same region type does not re-run the derived
	 * streams.
	 */
	private final BaseProperty<HubRegion.HubRegionType> regionTypeState = new Value2<HubRegion.HubRegionType>() {
		@Override
		public void set(HubRegion.HubRegionType selectedRegion) {
			if (selectedRegion != get()) {
				super.set(selectedRegion);
			}
		}
	};

	/**
	 * Saves every value, even an unchanged one, before publishing it.
	 */
	private final BaseProperty<HubBackendType> backendTypeState = new Value2<HubBackendType>() {
		@Override
		public void set(HubBackendType selectedBackendType) {
			hubPreferences.setHubBackendType(selectedBackendType);
			super.set(selectedBackendType);
		}
	};

	/**
	 * Null until initialize runs.
	 */
	private final BaseProperty<HubRegion> regionState = new Value2<HubRegion>();
	private final BaseProperty<List<String>> availableCountriesState = new Value2<List<String>>(new ArrayList<String>());
	private final BaseProperty<List<HubBackendType>> backendTypesState = new Value2<List<HubBackendType>>(new ArrayList<HubBackendType>());
	private final BaseProperty<List<String>> countryCodesState = new Value2<List<String>>(new ArrayList<String>());

	public DefaultHubManager(Context context, AppSettings hubPreferences) {
		this.context = context;
		this.hubPreferences = hubPreferences;
	}

	// -- private

	private HubBackendType resolveBackendType(@NonNull HubRegion.HubRegionType regionType) {
		// Fails at once on a null type instead of letting the map lookup below quietly return
		// null.
		Objects.requireNonNull(regionType, "DefaultHubManager#resetTypeForRegion: Unexpected null Region parameter");

		// Keeps the selected type if the region offers it, otherwise the default type, otherwise
		// the region's first type, otherwise OFF; an unknown region also gives OFF. For example, a
		// region offering VALIDATION and PRODUCTION, with QUALIFICATION selected and PRODUCTION as
		// the default, resolves to PRODUCTION.
		final HubBackendType selectedBackendType = backendTypeState.get();
		final HubBackendType defaultBackendType = defaults.getDefaultBackendType();
		HubBackendType backendType = selectedBackendType;
		final HubRegion hubRegion = regionsByType.get(regionType);
		if (hubRegion == null) {
			logger.debug("DefaultHubManager#resetTypeForRegion: Not known regionType with value different than AUTO");
			backendType = HubBackendType.OFF;
		} else if (!hubRegion.hasBackendType(selectedBackendType)) {
			if (hubRegion.hasBackendType(defaultBackendType)) {
				backendType = defaultBackendType;
			} else {
				// A region's types come from a LinkedHashMap, so the first type is the first
				// backend added in buildRegions, following HubBackend.values() order.
				Iterator<HubBackendType> it = hubRegion.getBackendTypes().iterator();
				if (it.hasNext()) {
					backendType = it.next();
				} else {
					logger.debug("DefaultHubManager#resetTypeForRegion: RegionHub with no provided backends.");
					backendType = HubBackendType.OFF;
				}
			}
		}
		return backendType;
	}

	private void buildRegions() {
		// Countries served by the Europe hub; the rollout toggles below may add more.
		// findRegionForCountry returns the first region that lists a code, so a code should appear
		// in only one region.
		List<String> euCodes = //
			ListUtils.listOf("AT", "BE", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HU", "IE", "IL", "IS", "IT", "LT", "LU", "LV", "MT", "NL",
				"NO", "PL", "PT", "SE", "SK", "TR", "SG", "RO", "BG", "SI", "HR", "RS", "AE", "NZ", "AU", "IN", "TH", "MY", "UA", "ZA", "MA", "KZ");

		// Each toggle is read when the regions are built, so a toggle change takes effect on the
		// next reload.
		if (FeatureToggles.getFeatureToggle("FeatureToggle.CountryRollout.HK", context).get()) {
			euCodes.add("HK");
		}
		if (FeatureToggles.getFeatureToggle("FeatureToggle.CountryRollout.TW", context).get()) {
			euCodes.add("TW");
		}
		if (FeatureToggles.getFeatureToggle("FeatureToggle.CountryRollout.CL", context).get()) {
			euCodes.add("CL");
		}
		if (FeatureToggles.getFeatureToggle("FeatureToggle.CountryRollout.PE", context).get()) {
			euCodes.add("PE");
		}

		HubRegion euRegion = new HubRegion(HubRegion.HubRegionType.REU, euCodes);
		euRegion.setDefaultCountry("DE");

		List<String> cnCodes = ListUtils.listOf("CN");
		HubRegion cnRegion = new HubRegion(HubRegion.HubRegionType.RGC, cnCodes);
		cnRegion.setDefaultCountry("CN");

		List<String> naCodes = ListUtils.listOf("CA", "US");
		HubRegion naRegion = new HubRegion(HubRegion.HubRegionType.RNA, naCodes);
		naRegion.setDefaultCountry("US");

		List<String> ruCodes = ListUtils.listOf("RU");
		HubRegion ruRegion = new HubRegion(HubRegion.HubRegionType.RTC, ruCodes);
		ruRegion.setDefaultCountry("RU");
		// Backends on the Russia, North America or China hubs, at any of their three stages, join
		// that region; every other hub falls to Europe. A region's map is keyed by backend type,
		// so a later backend of the same type replaces an earlier one.
		for (HubBackend value : HubBackend.values()) {
			switch (value.getHcaHub()) {
				case RUSSIA_OPERATION:
				case RUSSIA_VALIDATION:
				case RUSSIA_PRODUCTION:
					ruRegion.addBackend(value);
					break;
				case NORTHAMERICA_OPERATION:
				case NORTHAMERICA_VALIDATION:
				case NORTHAMERICA_PRODUCTION:
					naRegion.addBackend(value);
					break;
				case CHINA_OPERATION:
				case CHINA_VALIDATION:
				case CHINA_PRODUCTION:
					cnRegion.addBackend(value);
					break;
				default:
					euRegion.addBackend(value);
					break;
			}
		}

		// put replaces the regions built by any earlier reload.
		regionsByType.put(HubRegion.HubRegionType.REU, euRegion);
		regionsByType.put(HubRegion.HubRegionType.RNA, naRegion);
		regionsByType.put(HubRegion.HubRegionType.RTC, ruRegion);
		regionsByType.put(HubRegion.HubRegionType.RGC, cnRegion);
	}

	private void bindStreams() {
		// calculate available backend types for selected region type
		commandBinder.track(regionTypeStream().map(this::backendTypesForRegion), backendTypesState::set);

		// Re-resolves the backend type for each new region type; backendTypeState.set then saves
		// it.
		commandBinder.track(regionTypeStream().map(this::resolveBackendType), backendTypeState::set);

		// Recomputes when either the region type or the backend type changes.
		commandBinder.track(Observable.combineLatest(regionTypeStream(), observeBackendType(), this::computeAvailableCountries), availableCountriesState::set);

		commandBinder.track(regionTypeStream().map(regionsByType::get), regionState::set);

		// Country codes follow regionState rather than the region type directly, so they update
		// after the region itself does.
		commandBinder.track(regionState.observe().map(HubRegion::getCountryCodes), countryCodesState::set);
	}

	private HubRegion findRegionForCountry(String countryCode) {
		// Falls back to the default region (RNA unless replaced) when no region lists the code.
		// For example, "CH" gives REU, and a code that is in no list gives RNA.
		HubRegion hubRegion = regionsByType.get(defaults.getDefaultRegionType());

		for (HubRegion region : regionsByType.values()) {
			if (region.getCountryCodes().contains(countryCode)) {
				hubRegion = region;
				break;
			}
		}
		return hubRegion;
	}

	private Collection<HubRegion> regionsWithBackendType(HubBackendType backendType) {
		// A HashSet's iteration order, and so the order in which computeAvailableCountries joins
		// the country lists, does not follow the order of regionsByType.
		Set<HubRegion> collection = new HashSet<HubRegion>(regionsByType.size());
		for (HubRegion region : regionsByType.values()) {
			Set<HubBackendType> types = region.getBackendTypes();
			if (types.contains(backendType)) {
				collection.add(region);
			}
		}
		return collection;
	}

	private void initialize() {
		// A saved region type takes precedence over the default; the backend type below follows
		// the same rule.
		HubRegion.HubRegionType initialRegionType = hubPreferences.getHubRegion();
		if (initialRegionType == null) {
			initialRegionType = defaults.getDefaultRegionType();
		}
		regionTypeState.set(initialRegionType);

		HubBackendType selectedBackendType;
		selectedBackendType = hubPreferences.getHubBackendType();
		if (selectedBackendType == null) {
			selectedBackendType = defaults.getDefaultBackendType();
		}
		// The derived states are filled in directly here because reload calls bindStreams only
		// after initialize.
		backendTypeState.set(selectedBackendType);
		availableCountriesState.set(computeAvailableCountries(initialRegionType, selectedBackendType));
		// The region type must be one that buildRegions created, since region is used below
		// without a null check.
		HubRegion region = regionsByType.get(initialRegionType);
		regionState.set(region);
		backendTypesState.set(backendTypesForRegion(initialRegionType));
		countryCodesState.set(region.getCountryCodes());

		logger.info("Initialize DefaultHubManager with regionType='{}', backendType='{}', hubRegion='{}'", initialRegionType.getName(), selectedBackendType.getName(),
			region.getRegionType().getName());
	}

	private List<String> computeAvailableCountries(HubRegion.HubRegionType regionType, HubBackendType backendType) {
		List<String> countries = ListUtils.listOf();
		// Outside China, the list holds the countries of every non-RGC region that offers the
		// backend type, merged together. For RGC, it holds only China's codes.
		if (regionType != HubRegion.HubRegionType.RGC) {
			// exclude RGC
			Collection<HubRegion> types = ListUtils.filterToList(regionsWithBackendType(backendType), r -> r.getRegionType() != HubRegion.HubRegionType.RGC);
			countries = ListUtils.flatMapToList(types, HubRegion::getCountryCodes);
		} else {
			// only RGC
			HubRegion hubRegion = regionsByType.get(HubRegion.HubRegionType.RGC);
			if (hubRegion != null) {
				countries = hubRegion.getCountryCodes();
			}
		}
		// In non-production builds the EVENTS backend also lists "XA", which getCountryName shows
		// as a fixed label.
		if (!AppConfigDefaults.INSTANCE.isProductionBuild() && backendType == HubBackendType.EVENTS && !countries.contains("XA")) {
			countries.add("XA"); // add invalid country for event console
		}
		return countries;
	}

	private List<HubBackendType> backendTypesForRegion(HubRegion.HubRegionType regionType) {
		logger.verbose("Mapping Region to Backend Types with regionType: {}", regionType);

		final HubRegion hubRegion = regionsByType.get(regionType);
		// Copies the key set so the published list does not change along with the region's map.
		// The region type must be one of the four built regions.
		return new ArrayList<HubBackendType>(hubRegion.getBackendTypes());
	}

	private Observable<HubRegion.HubRegionType> regionTypeStream() {
		return regionTypeState.observe();
	}

	// -- public

	public void setDefaults(HubDefaults defaults) {
		// Rebuilds the regions and re-runs initialization with the new defaults.
		this.defaults = defaults;
		reload();
	}

	@Override
	public Observable<HubBackendType> observeBackendType() {
		return backendTypeState.observe();
	}

	@Override
	public List<String> getAvailableCountries() {
		return availableCountriesState.get();
	}

	@Override
	public void selectRegionForCountry(String countryCode) {
		HubRegion hubRegion = findRegionForCountry(countryCode);
		logger.info("Select region '{}' based on country '{}'", hubRegion.getRegionType().getName(), countryCode);
		setRegionType(hubRegion.getRegionType());
	}

	@Override
	public List<String> getCountryCodes() {
		return countryCodesState.get();
	}

	@Override
	public HubRegion.HubRegionType getRegionType() {
		return regionTypeState.get();
	}

	@Override
	public void setBackendType(HubBackendType backendType) {
		logger.info("Going to change selected backend type from {} to {}", backendTypeState.get(), backendType);
		backendTypeState.set(backendType);
	}

	@Override
	public HubBackend getBackend() {
		// regionState must be set, so reload has to have run. A type the region lacks gives
		// HubBackend.OFF.
		return regionState.get().getBackend(backendTypeState.get());
	}

	@Override
	public Observable<HubBackend> observeBackend() {
		// Emits once both properties have a value, and again whenever either one changes.
		return Observable.combineLatest(regionState.observe(), backendTypeState.observe(), HubRegion::getBackend);
	}

	@Override
	public HubBackendType getBackendType() {
		return backendTypeState.get();
	}

	@Override
	public String getRegionCountryCode() {
		HubRegion region = regionState.get();
		return region != null ? region.getDefaultCountry() : null;
	}

	@Override
	public void reload() {
		// Order matters: the regions must exist before initialize looks them up, and initialize
		// sets the current values before bindStreams subscribes.
		buildRegions();
		initialize();
		bindStreams();
	}

	@Override
	public List<HubRegion.HubRegionType> getAvailableRegionTypes() {
		// Non-production builds list every built region in map order. Production builds use a
		// fixed list chosen by build flavor.
		List<HubRegion.HubRegionType> regionTypes = new ArrayList<HubRegion.HubRegionType>(regionsByType.keySet());
		if (AppConfigDefaults.INSTANCE.isProductionBuild()) {
			if (AppConfigDefaults.INSTANCE.isChinaBuild()) {
				regionTypes = ListUtils.listOf(HubRegion.HubRegionType.RGC);
			} else {
				regionTypes = ListUtils.listOf(HubRegion.HubRegionType.REU, HubRegion.HubRegionType.RNA, HubRegion.HubRegionType.RTC);
			}
		}
		return regionTypes;
	}

	@Override
	public void setRegionType(HubRegion.HubRegionType regionType) {
		// Saves the region type only when it actually changes, and only after publishing it, so
		// the dependent streams have already run.
		if (regionType != regionTypeState.get()) {
			logger.info("Going to change region type from {} to {}", getRegionType(), regionType);
			regionTypeState.set(regionType);
			hubPreferences.setHubRegion(regionType);
		}
	}

	@Override
	public Observable<List<HubBackendType>> observeBackendTypes() {
		return backendTypesState.observe();
	}
}
