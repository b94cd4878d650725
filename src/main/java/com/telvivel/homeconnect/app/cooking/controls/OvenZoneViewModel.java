/*
 * Turns an oven cavity into a display zone. The title is built from the zone's temperature and
 * level properties: their six availability flags are combined, and each change picks one property
 * by priority and switches to its formatted value stream. Cavity state strings are mapped to State
 * values, and the subtitle shows the cavity selector. The heat-up scale comes from the heat-up
 * progress property when it exists. hasDishImage matches a program key against two dish program
 * groups of the appliance.
 */
package com.telvivel.homeconnect.app.cooking.controls;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonZoneViewModel;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneProperty;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;

import rx.Observable;
import rx.Scheduler;

public class OvenZoneViewModel extends CookingCommonZoneViewModel {
    /**
     * A percentage floor: scale values below it are raised to it, so 30 becomes a scale of 0.3.
     */
    private static final Double HEATUP_THRESHOLD = 30.0;

	public OvenZoneViewModel(String titleI18nKey, HomeAppliance appliance, ResourceHelper resHelper,
			Scheduler uiScheduler, HomeApplianceModel applianceModel, HomeApplianceData applianceData,
			DatabaseManager dbManager) {
		super(appliance, titleI18nKey, resHelper, uiScheduler, applianceModel, applianceData, dbManager);
	}

    private String formatLevel(final String level) {
		// Looks up the display title for the level key through resourceProvider, using this
		// appliance's data.
		return resourceProvider.getFmfTitleFor(level, applianceDao);
	}

    private String formatPyrolysisLevel(final String pyrolysisLevel) {
		// Uses the same lookup as formatLevel, applied to the pyrolysis level key.
		return resourceProvider.getFmfTitleFor(pyrolysisLevel, applianceDao);
	}

	@Override
    protected Observable<String> observeTitle() {
		GenericProperty setPointTemperature = zoneHandling.getZoneProperty(ZoneProperty.SET_POINT_TEMPERATURE, zoneId);
		GenericProperty setPointFahrenheit = zoneHandling.getZoneProperty(ZoneProperty.SET_POINT_TEMPERATURE_FAHRENHEIT, zoneId);
		GenericProperty meatProbeTemperature = zoneHandling.getZoneProperty(ZoneProperty.MEAT_PROBE_TEMPERATURE, zoneId);
		GenericProperty meatProbeFahrenheit = zoneHandling.getZoneProperty(ZoneProperty.MEAT_PROBE_TEMPERATURE_FAHRENHEIT, zoneId);
		GenericProperty<String> level = zoneHandling.getZoneProperty(ZoneProperty.LEVEL, zoneId);
		GenericProperty<String> pyrolysisLevel = zoneHandling.getZoneProperty(ZoneProperty.PYROLYSIS_LEVEL, zoneId);

		Observable<Boolean> setPointAvailable = observeAvailableProperty(setPointTemperature);
		Observable<Boolean> setPointFahrenheitAvailable = observeAvailableProperty(setPointFahrenheit);
		Observable<Boolean> meatProbeAvailable = observeAvailableProperty(meatProbeTemperature);
		Observable<Boolean> meatProbeFahrenheitAvailable = observeAvailableProperty(meatProbeFahrenheit);
		Observable<Boolean> levelAvailable = observeAvailableProperty(level);
		Observable<Boolean> pyrolysisLevelAvailable = observeAvailableProperty(pyrolysisLevel);

		// combineLatest waits for all six availability flags; switchOnNext then drops the previous
		// value stream whenever availability changes, so only the chosen property is observed.
		return Observable.switchOnNext(
        Observable.combineLatest(
                setPointAvailable, setPointFahrenheitAvailable, meatProbeAvailable, meatProbeFahrenheitAvailable, levelAvailable, pyrolysisLevelAvailable,
				(hasSetPoint, hasSetPointFahrenheit, hasMeatProbe, hasMeatProbeFahrenheit, hasLevel, hasPyrolysisLevel) -> buildTemperatureText(setPointTemperature, setPointFahrenheit, meatProbeTemperature, meatProbeFahrenheit, level, pyrolysisLevel, hasSetPoint, hasSetPointFahrenheit, hasMeatProbe, hasMeatProbeFahrenheit, hasLevel, hasPyrolysisLevel)));
	}

	// Picks the first available temperature, falling back to the level and then the pyrolysis level
	private Observable<String> buildTemperatureText(GenericProperty setPointTemperature, GenericProperty setPointFahrenheit,
			GenericProperty meatProbeTemperature, GenericProperty meatProbeFahrenheit, GenericProperty<String> level,
			GenericProperty<String> pyrolysisLevel, Boolean hasSetPoint, Boolean hasSetPointFahrenheit, Boolean hasMeatProbe, Boolean hasMeatProbeFahrenheit, Boolean hasLevel, Boolean hasPyrolysisLevel) {
		// Priority is Celsius set point, then Fahrenheit set point, then meat probe Celsius, then
		// meat probe Fahrenheit; for example, with only hasMeatProbe true, the meat probe
		// temperature is used.
		GenericProperty activeTemperatureProperty = setPointTemperature;
		Observable<String> temperatureText = null;
		if (!hasSetPoint) {
			activeTemperatureProperty = hasSetPointFahrenheit ? setPointFahrenheit : hasMeatProbe ? meatProbeTemperature : hasMeatProbeFahrenheit ? meatProbeFahrenheit : null;
		}
		if (activeTemperatureProperty != null) {
			// The value is formatted according to the property's own value type.
			temperatureText = this.observeFormattedValue(activeTemperatureProperty.value().observe(), activeTemperatureProperty.getValueType());
		} else if (hasLevel.booleanValue()) {
			temperatureText = level.value().observe().map(this::formatLevel);
		} else if (hasPyrolysisLevel.booleanValue()) {
			temperatureText = pyrolysisLevel.value().observe().map(this::formatPyrolysisLevel);
		}
		if (temperatureText == null) {
			// With nothing available the title still emits, as an empty string, so subscribers are
			// not left waiting.
			temperatureText = Observable.just("");
		}
		return temperatureText;
	}

    @Override
    protected boolean hasDishImage(final ProgramDescription programDescription) {
		String programKey = programDescription.getKey();
		// A program counts as a dish if its key appears in either group.
		List<ProgramDescription> dishPrograms = this.appliance.getPrograms("Cooking.Oven.Group.Dishes");
		List<ProgramDescription> typePrograms = this.appliance.getPrograms("Cooking.Oven.ProgramGroup.Dishes");
		// The second group is searched only when the first has no match.
		return ListUtils.anyMatch(dishPrograms,
                (dishProgram) -> {
            return ObjectUtils.isEqual(dishProgram.getKey(), programKey);
        }) || ListUtils.anyMatch(typePrograms,
                (typeProgram) -> {
            return ObjectUtils.isEqual(typeProgram.getKey(), programKey);
        });
	}

    @Override
    protected State toState(final String cavityState) {
        // A null or unrecognised cavity state, like NotSelectable, is reported as NOT_IN_USE.
        if (cavityState != null) {
            switch (cavityState) {
                case "Cooking.Oven.EnumType.CavityState.Off":return State.OFF;
                case "Cooking.Oven.EnumType.CavityState.ResidualHeat":return State.RESIDUAL_HEAT;
                case "Cooking.Oven.EnumType.CavityState.Active":return State.ACTIVE;
                case "Cooking.Oven.EnumType.CavityState.NotSelectable":return State.NOT_IN_USE;
            }
        }
        return State.NOT_IN_USE;
    }

    @Override
    protected Observable<Shape> observeShape() {
		return Observable.just(Shape.RECTANGULAR);
	}

    @Override
    protected Observable<String> observeSubtitle() {
		// The subtitle shows the raw cavity selector property as it is observed.
		return this.observeProperty(ZoneProperty.CAVITY_SELECTOR);
	}

    @Override
    protected Observable<Boolean> observeIsAvailable() {
		// The four temperature property flags, Celsius and Fahrenheit for the set point and the
		// meat probe, are combined through RxUtils.orAll.
		return RxUtils.orAll(ListUtils.listOf(
                observeBooleanProperty(ZoneProperty.SET_POINT_TEMPERATURE),
                observeBooleanProperty(ZoneProperty.SET_POINT_TEMPERATURE_FAHRENHEIT),
                observeBooleanProperty(ZoneProperty.MEAT_PROBE_TEMPERATURE),
				observeBooleanProperty(ZoneProperty.MEAT_PROBE_TEMPERATURE_FAHRENHEIT)));
	}

    @Override
    public Observable<Double> observeScale() {
		GenericProperty<Double> heatup = this.zoneHandling.getZoneProperty(ZoneProperty.HEATUP_PROGRESS, zoneId);
		// Without a heat-up property the base class scale is used unchanged.
		if (heatup == null) {
			return super.observeScale();
		}
		// Progress is shown as a fraction, never below the threshold
		return heatup.value().observe().map(
				 (progress) -> {
			// For example, a progress of 75 gives 0.75, while 20, exactly 30 or null all give 0.3.
			return ((progress != null && !(progress <= HEATUP_THRESHOLD)) ? progress : HEATUP_THRESHOLD) / 100.0;
		});
	}
}
