/*
 * Presents a cleaning robot's valid maps as an enum option: each valid map id is turned into its
 * display name through the cleaning robot view model, and ids whose name has not yet emitted a
 * String are left out of the item list. The selected index and selectIndex both work on that
 * filtered list and translate back to positions in the full id list, so both must apply the same
 * filter. getItems and the selected-index stream rebuild their name subscriptions whenever the
 * valid member list changes.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannedString;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumItemModel;
import com.telvivel.homeconnect.hcpservice.EnumValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.Arrays;
import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

/**
 * View model for selecting map in cleaning robot
 */
public class CleaningRobotEnumOptionViewModel extends AbstractEnumOptionViewModel implements McpEnumItemModel {

    /**
     * applianceViewModel, held by the base class, must be a CleaningRobotViewModel, because every
     * name lookup here casts it.
     */
    public CleaningRobotEnumOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceContext, OptionDescription description) {
        super(resourceHelper, trackingManager, homeApplianceContext, description);
    }

    @Override
    public Observable<List<Drawable>> getIcons() {
        // No icons are shown; a single empty list is emitted.
        return Observable.just(ListUtils.listOf());
    }

    @Override
    public Observable<String> getText() {
        // switchMap drops the name subscription for the previous value each time the value
        // changes, so only the current map's name is emitted.
        return getValue().switchMap(this::observeMapName);
    }

    @Override
    public Observable<Integer> getDefaultIndex() {
        // Emits the item count as the default index; for example, three visible map names give 3,
        // one past the last valid position.
        return getItems().map(List::size);
    }

    @Override
    public Observable<Spanned> getSpannedText() {
        // Wraps the plain description without any styling spans.
        return Observable.just(new SpannedString(getDescription()));
    }

    @Override
    public void selectIndex(int index) {
        // Reads the valid ids synchronously; if none are known yet, the call does nothing.
        List<String> validMapIds = ((EnumValueDescription<String>) valueDescription).validMembers().get();
        if (validMapIds != null) {
            // Each id gets a Value2 that the binding manager sets from that id's name stream; the
            // filter below sees only names already set at this point.
            List<Value2<String>> sortedMapNames = ListUtils.mapToList(ListUtils.mapToList(validMapIds, mapId -> observeSelectedMapName(mapId)), this::toSelectedMapNameValue);
            // Names that have not emitted yet are filtered out, matching the list built by
            // getItems, so the same index points at the same visible entry.
            int mapIndex = sortedMapNames.indexOf(ListUtils.filterToList(sortedMapNames, name -> name.get() instanceof String).get(index));
            if (mapIndex < validMapIds.size()) {
                setValue(validMapIds.get(mapIndex));
            }
        }
    }

    /**
     * All four name helpers delegate to the same getNameForMapId call on the cleaning robot view
     * model.
     */
    private Observable<String> observeSelectedMapName(String mapId) {
        return getCleaningRobotViewModel().getNameForMapId(mapId);
    }

    // Keeps the latest emitted map name in a readable value
    private Value2<String> toSelectedMapNameValue(Observable<String> nameObservable) {
        Value2<String> property = Value2.create();
        bindingManager.track(nameObservable, property::set);
        return property;
    }

    @Override
    public Observable<List<String>> getItems() {
        // Each new valid-member list replaces the previous combined name stream through
        // switchOnNext, so ids no longer valid stop contributing names.
        return Observable.switchOnNext(((EnumValueDescription<String>) valueDescription).validMembers().observe().map(this::observeValidMemberNames));
    }

    @Override
    public Observable<Integer> getSelectedIndex() {
        // Cached under a fixed key so repeated callers share one stream instead of each building
        // its own combineLatest chain.
        return observableCache.getOrCreate("AbstractEnumOptionViewModel.getCurrentValueIndex", this::observeCurrentValueIndex);
    }

    private Observable<Integer> observeCurrentValueIndex() {
        // Re-evaluates whenever either the valid ids or the current value changes; switchOnNext
        // discards the index stream built for the previous pair.
        return Observable.switchOnNext(Observable.combineLatest(((EnumValueDescription<String>) valueDescription).validMembers().observe(), getValue(), this::observeIndexOfValue));
    }

    private Observable<Integer> observeIndexOfValue(List<? extends String> mapIds, String currentValue) {
        List<Observable<String>> mapNames = ListUtils.mapToList(mapIds, mapId -> observeValidMapName(mapId));
        // combineLatest emits only after every id's name stream has emitted, then again on any
        // name change; asArray holds the latest name per id, in id order.
        return Observable.combineLatest(mapNames, asArray -> computeCurrentValueIndex(mapNames, mapIds, currentValue, asArray));
    }

    private Observable<String> observeValidMapName(String mapId) {
        return getCleaningRobotViewModel().getNameForMapId(mapId);
    }

    // Keeps the latest emitted map name in a readable value
    private Value2<String> toValidMapNameValue(Observable<String> nameObservable) {
        Value2<String> property = Value2.create();
        bindingManager.track(nameObservable, property::set);
        return property;
    }

    private Integer computeCurrentValueIndex(List<Observable<String>> itemObservables,
                                             List<?> itemIds,
                                             String currentItemId,
                                             Object[] arrayOfOptions) {
        int index;

        // Non-String entries become unset Value2 instances, which the filter below drops.
        List<Value2<String>> options = ListUtils.mapToList(Arrays.asList(arrayOfOptions), this::toLatestMapNameValue);

        // Yields -1 when the current value is not among the valid ids, and that -1 is returned
        // unchanged.
        index = itemIds.indexOf(currentItemId);

        if (index >= 0) {
            Value2<String> option = options.get(index);

            List<Value2<String>> filteredOptions = ListUtils.filterToList(options, o -> o.get() instanceof String);

            // Options without a name yet are skipped, so the index matches the filtered list shown
            // by getItems.
            index = filteredOptions.indexOf(option);
        }
        // Example: ids [a, b, c], current value c, b's name not a String; the raw index is 2, the
        // filtered list holds the names of a and c, and the result is 1.
        return index;
    }

    private Observable<List<String>> observeValidMemberNames(List<? extends String> validMapIds) {
        // Applies the same filtering as the index code: non-String names are dropped and the
        // remaining names keep the order of their ids.
        return Observable.combineLatest(ListUtils.mapToList(validMapIds, mapId -> observeListMapName(mapId)), objects -> {
            List<String> output = ListUtils.listOf();
            for (Object value : objects) {
                if (value instanceof String) {
                    output.add((String) value);
                }
            }
            return output;
        });
    }

    private Observable<String> observeListMapName(String mapId) {
        return getCleaningRobotViewModel().getNameForMapId(mapId);
    }

    private CleaningRobotViewModel getCleaningRobotViewModel() {
        // Throws ClassCastException if the option was built for an appliance view model of another
        // kind.
        return (CleaningRobotViewModel) applianceViewModel;
    }

    // Holds an already emitted map name in a readable value without subscribing
    private Value2<String> toLatestMapNameValue(Object name) {
        Value2<String> property = Value2.create();
        // Leaving non-String entries unset is what excludes them from the filtered list in
        // computeCurrentValueIndex.
        if (name instanceof String) {
            property.set((String) name);
        }
        return property;
    }


    private Observable<String> observeMapName(String s) {
        return getCleaningRobotViewModel().getNameForMapId(s);
    }
}
