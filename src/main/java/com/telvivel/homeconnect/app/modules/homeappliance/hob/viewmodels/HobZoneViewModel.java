/*
 * Turns the raw properties of one hob cooking zone into observable display values: title,
 * subtitle, shape, state, availability and icon. initActiveProgram pairs each of the three level
 * properties with its zone flag. A level counts only while its flag is true and its value is not
 * its Off constant, and programStream picks a program from these by fixed precedence. observeTitle
 * then switches to the raw property stream of the current program and translates it to a display
 * string, so initActiveProgram must have run before observeTitle reads programStream. State and
 * shape keys map to enums, with NOT_IN_USE and ROUND as fallbacks.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonZoneViewModel;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneProperty;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.Scheduler;

public class HobZoneViewModel extends CookingCommonZoneViewModel {

    /**
     * Which of the three level properties currently drives the zone title; it stays null until
     * initActiveProgram assigns it.
     */
    private Observable<Program> programStream;

    public HobZoneViewModel(String zoneId,
                            HomeAppliance homeAppliance,
                            ResourceHelper resourceHelper,
                            Scheduler scheduler,
                            HomeApplianceModel applianceModel,
                            HomeApplianceData applianceData,
                            DatabaseManager databaseManager) {
        super(homeAppliance, zoneId, resourceHelper, scheduler, applianceModel, applianceData, databaseManager);
    }

    /**
     * Picks the raw property stream for the given program and maps each value through the matching
     * translator. NONE falls to the default and yields a single empty title. The casts give the
     * raw Observable parameters a String-to-String mapping.
     */
    private Observable<String> selectProgramSource(Observable powerLevel,
                                     Observable cookingSensor,
                                     Observable fryingSensor, Program program) {
        switch (program) {
            case POWER_LEVEL:
                return powerLevel.map((Func1<String, String>) v -> translatePowerLevel(v));
            case COOKING_SENSOR:
                return cookingSensor.map((Func1<String, String>) v -> translateCookingSensorLevel(v));
            case FRYING_SENSOR:
                return fryingSensor.map((Func1<String, String>) v -> translateFryingSensorLevel(v));
            default:
                return Observable.just("");
        }
    }

    /**
     * The Off key becomes an empty string, so a zone that is off shows no title. Any other key is
     * looked up as a display title through the resource helper.
     */
    private String translatePowerLevel(String value) {
        if ("Cooking.Hob.EnumType.PowerLevel.Off".equals(value)) {
            return "";
        } else {
            return resourceProvider.getFmfTitleFor(value, applianceDao);
        }
    }

    /**
     * Works like translatePowerLevel, but a missing translation also becomes an empty string
     * instead of null.
     */
    private String translateCookingSensorLevel(String value) {
        if ("Cooking.Hob.EnumType.CookingSensorLevel.Off".equals(value)) {
            return "";
        } else {
            String translated = resourceProvider.getFmfTitleFor(value, applianceDao);
            return translated != null ? translated : "";
        }
    }

    /**
     * Frying sensor counterpart of translatePowerLevel: the Off key gives an empty title, and
     * other keys are looked up through the resource helper.
     */
    private String translateFryingSensorLevel(String value) {
        if ("Cooking.Hob.EnumType.FryingSensorLevel.Off".equals(value)) {
            return "";
        } else {
            return resourceProvider.getFmfTitleFor(value, applianceDao);
        }
    }

    /**
     * Maps the shape key to a Shape. Null and any key not listed below both stay at ROUND, so an
     * unrecognised shape is drawn as a round zone.
     */
    private Shape toZoneShape(String shape) {
        Shape zoneShape = Shape.ROUND;
        if (shape != null) {
            switch (shape) {
                case "Cooking.Hob.EnumType.ZoneShape.Rectangular":
                    zoneShape = Shape.RECTANGULAR;
                    break;
                case "Cooking.Hob.EnumType.ZoneShape.Round":
                    zoneShape = Shape.ROUND;
                    break;
                case "Cooking.Hob.EnumType.ZoneShape.Oval":
                    zoneShape = Shape.OVAL;
                    break;
                case "Cooking.Hob.EnumType.ZoneShape.Octangular":
                    zoneShape = Shape.OCTAGONAL;
                    break;
                default:
                    break;
            }
        }
        return zoneShape;
    }

    @Override
    protected void initInUse() {
        // An explicit selectable flag wins; otherwise the zone is in use unless its state says otherwise
        inUse = Observable.combineLatest(
                observeProperty(ZoneProperty.SELECTABLE),
                state,
                (selectable, state) -> selectable != null
                        ? (Boolean) selectable
                        : state != null && state != State.NOT_IN_USE);
    }

    /**
     * Keeps the base class setup and then builds programStream. Each level stream emits null when
     * its flag is false or its value is Off, so a level that is present but switched off never
     * selects a program.
     */
    @Override
    protected void initActiveProgram() {
        super.initActiveProgram();
        // Each flag is observed per zoneId, so the flags of other zones on the same hob do not
        // affect this one.
        Observable<Boolean> powerLevelFlag = zoneHandling.observeZoneFlag(ZoneProperty.POWER_LEVEL, zoneId);
        Observable<Boolean> cookingSensorFlag = zoneHandling.observeZoneFlag(ZoneProperty.COOKING_SENSOR_LEVEL, zoneId);
        Observable<Boolean> fryingSensorFlag = zoneHandling.observeZoneFlag(ZoneProperty.FRYING_SENSOR_LEVEL, zoneId);

        Observable<String> powerLevel = Observable.combineLatest(
                this.<String>observeProperty(ZoneProperty.POWER_LEVEL),
                powerLevelFlag,
                (value, active) -> active && !"Cooking.Hob.EnumType.PowerLevel.Off".equals(value) ? value : null);

        Observable<String> cookingSensor = Observable.combineLatest(
                this.<String>observeProperty(ZoneProperty.COOKING_SENSOR_LEVEL),
                cookingSensorFlag,
                (value, active) -> active && !"Cooking.Hob.EnumType.CookingSensorLevel.Off".equals(value) ? value : null);

        Observable<String> fryingSensor = Observable.combineLatest(
                this.<String>observeProperty(ZoneProperty.FRYING_SENSOR_LEVEL),
                fryingSensorFlag,
                (value, active) -> active && !"Cooking.Hob.EnumType.FryingSensorLevel.Off".equals(value) ? value : null);

        // Power level takes precedence over the cooking sensor, which takes precedence over the frying sensor
        programStream = Observable.combineLatest(
                powerLevel,
                cookingSensor,
                fryingSensor,
                (pl, cs, fs) -> {
                    // Example: pl is null because its flag is false, while cs and fs both hold
                    // levels, so the result is COOKING_SENSOR; with all three null it stays NONE.
                    // combineLatest emits nothing until each of the three streams has emitted
                    // once.
                    Program program = Program.NONE;
                    if (pl != null) {
                        program = Program.POWER_LEVEL;
                    } else if (cs != null) {
                        program = Program.COOKING_SENSOR;
                    } else if (fs != null) {
                        program = Program.FRYING_SENSOR;
                    }
                    return program;
                });
    }

    @Override
    protected Observable<String> observeTitle() {
        Observable<String> powerLevelSource = observeProperty(ZoneProperty.POWER_LEVEL);
        Observable<String> cookingSensorSource = observeProperty(ZoneProperty.COOKING_SENSOR_LEVEL);
        Observable<String> fryingSensorSource = observeProperty(ZoneProperty.FRYING_SENSOR_LEVEL);
        // switchOnNext unsubscribes from the previous program's source whenever programStream
        // emits, so only the current program's property feeds the title. It reads the raw property
        // streams, not the flag-filtered ones; Off values are blanked by the translators instead.
        return Observable.switchOnNext(programStream.map(
                program ->
                        selectProgramSource(powerLevelSource, cookingSensorSource, fryingSensorSource, program)
        ));
    }

    @Override
    protected boolean hasDishImage(ProgramDescription programDescription) {
        // A program counts as a dish when its key appears in either the Group.Dishes list or the
        // ProgramGroup.Dishes list. Keys are compared with ObjectUtils.isEqual.
        String key = programDescription.getKey();
        List<ProgramDescription> dishPrograms = appliance.getPrograms("Cooking.Hob.Group.Dishes");
        List<ProgramDescription> dishProgramGroups = appliance.getPrograms("Cooking.Hob.ProgramGroup.Dishes");

        return ListUtils.anyMatch(dishPrograms, program -> ObjectUtils.isEqual(program.getKey(), key)) ||
                ListUtils.anyMatch(dishProgramGroups, program -> ObjectUtils.isEqual(program.getKey(), key));
    }

    @Override
    protected State toState(String value) {
        // Null and any unrecognised state key fall back to NOT_IN_USE, the same result as
        // NotSelectable. The ResiduelHeat key is matched exactly as it is spelled.
        State state = State.NOT_IN_USE;
        if (value != null) {
            switch (value) {
                case "Cooking.Hob.EnumType.ZoneState.NotSelectable":
                    state = State.NOT_IN_USE;
                    break;
                case "Cooking.Hob.EnumType.ZoneState.Off":
                    state = State.OFF;
                    break;
                case "Cooking.Hob.EnumType.ZoneState.ResiduelHeat":
                    state = State.RESIDUAL_HEAT;
                    break;
                case "Cooking.Hob.EnumType.ZoneState.Active":
                    state = State.ACTIVE;
                    break;
                default:
                    break;
            }
        }

        return state;
    }

    @Override
    protected Observable<Shape> observeShape() {
        // Each emitted shape key goes through toZoneShape, so a null shape yields ROUND.
        return this.<String>observeProperty(ZoneProperty.SHAPE).map(this::toZoneShape);
    }

    @Override
    protected Observable<String> observeSubtitle() {
        // The subtitle is the raw zone selector property value, passed on without translation.
        return observeProperty(ZoneProperty.ZONE_SELECTOR);
    }

    @Override
    protected Observable<Boolean> observeIsAvailable() {
        // Availability combines, through RxUtils.orAll, the boolean views of the three level
        // properties and of the frying sensor temperature.
        return RxUtils.orAll(ListUtils.listOf(
                observeBooleanProperty(ZoneProperty.POWER_LEVEL),
                observeBooleanProperty(ZoneProperty.COOKING_SENSOR_LEVEL),
                observeBooleanProperty(ZoneProperty.FRYING_SENSOR_LEVEL),
                observeBooleanProperty(ZoneProperty.FRYING_SENSOR_TEMPERATURE)));
    }

    // Falls back to the older dishes group key when the appliance has no program group for dishes
    private String dishesGroupKey() {
        return appliance.hasPrograms("Cooking.Hob.ProgramGroup.Dishes")
                ? "Cooking.Hob.ProgramGroup.Dishes" : "Cooking.Hob.Group.Dishes";
    }

    private Observable<Drawable> resolveZoneIcon(String key) {
        // Keys found among the dishes programs, under the group key that dishesGroupKey chooses,
        // get a dish image. All other keys get a resource icon with a fallback.
        return ListUtils.anyMatch(appliance.getPrograms(dishesGroupKey()),
                program -> ObjectUtils.isEqual(program.getKey(), key))
                ? observeDishImage(key)
                : resourceProvider.getFmfIconWithFallback(key, applianceDao, true);
    }

    private Observable<Drawable> resolveIconOrDefault(String key) {
        // An empty or null pot position uses the base class default icon. super is needed because
        // this class overrides observeDefaultIcon, and that override would otherwise call back
        // into itself.
        Observable<Drawable> iconObserver = TextUtils.isEmpty(key) ?
                super.observeDefaultIcon() : resolveZoneIcon(key);
        // A null observable from either path is replaced by one that emits null, so switchMap
        // always receives a stream.
        return iconObserver !=null ? iconObserver: Observable.just(null);
    }

    @Override
    protected Observable<Drawable> observeDefaultIcon() {
        // switchMap drops the icon lookup for an earlier pot position once a new position arrives,
        // so the icon follows only the latest value.
        return this.<String>observeProperty(ZoneProperty.FREE_CONTROL_MODE_POT_POSITION)
                .switchMap(this::resolveIconOrDefault);
    }

    /**
     * Result of the precedence choice in initActiveProgram. NONE means no level is active and
     * leads to an empty title.
     */
    public enum Program {
        NONE,
        POWER_LEVEL,
        COOKING_SENSOR,
        FRYING_SENSOR
    }
}
