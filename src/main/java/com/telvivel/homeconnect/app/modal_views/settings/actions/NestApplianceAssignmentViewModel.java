/*
 * Backs a settings modal with one master all-on switch and one switch per home appliance of a
 * NestFeature, each switch two-way bound to a server flag. initialize loads the feature's zone
 * tree, stores its appliance list in applianceAssignments and derives the master value from it.
 * createSettingItems rebuilds the rows whenever that list changes. Each appliance row's switch is
 * a property in assignmentStates keyed by model, created either by stateFor while rows are built
 * or by syncAssignmentStates when the list changes, whichever runs first. Property changes reach
 * the server through RestClient: setStateFlag per appliance, setOptionFlag for the master switch.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.model.dao.NestFeature;
import com.telvivel.homeconnect.app.model.dao.NestHomeAppliance;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.ApplianceTreeLoader;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public class NestApplianceAssignmentViewModel extends SettingsModalViewModel {

    private final NestFeature applianceDao;
    private final RestClient restClient;
    /**
     * Drops a set whose value equals the current list, so row building and state sync react only
     * to a changed list, not to every reload of the tree.
     */
    private final BaseProperty<List<NestHomeAppliance>> applianceAssignments = new Value2<List<NestHomeAppliance>>() {
        @Override
        public void set(List<NestHomeAppliance> value) {
            if (ObjectUtils.isEqual(value, get())) return;
            super.set(value);
        }
    };

    /**
     * Value of the master switch; it starts null and is seeded from observeAllOnValue in
     * initialize, and its later changes reach applyAllOn.
     */
    private final BaseProperty<Boolean> allOnState = createBoolState(null);
    /**
     * One switch property per appliance model, shared by the row that shows it and the bindings
     * made in syncAssignmentStates; appliances with the same model share one entry.
     */
    private final Map<String, BaseProperty<Boolean>> assignmentStates = MapUtils.mapOf();

    public NestApplianceAssignmentViewModel(Context context,
                                            ResourceHelper resources,
                                            RestClient restClient,
                                            NestFeature applianceDao) {
        super(context, resources);
        this.restClient = restClient;
        this.applianceDao = applianceDao;
    }

    /**
     * With more than one appliance an appliance row follows the master switch, so three appliances
     * with all-on false give false for every row; with zero, one or a null list the stream is a
     * constant true.
     */
    private Observable allOnVisibility(NestFeature appliance) {
        List<NestHomeAppliance> assignments = appliance.getAppliances();
        if (assignments != null && assignments.size() > 1)
            return allOnState.observe();
        return Observable.just(true);
    }

    /**
     * Puts the all-on row first and the appliance rows after it, sorted by nested name; the sort
     * reorders the passed list itself, and a null list yields only the all-on row.
     */
    private List buildItems(List<NestHomeAppliance> assignments) {
        List<SettingItemViewModel> result = ListUtils.listOf(buildAllOnItem());
        if (assignments != null) {
            Collections.sort(assignments, new Comparators.NestedNameComparator());
            result.addAll(1, buildApplianceItems(assignments));
        }

        return result;
    }

    private void sendAssignment(NestHomeAppliance appliance, Boolean active) {
        // A null value means the state has not been seeded, so nothing is sent.
        if (active != null)
            restClient.setStateFlag(appliance, active);
    }

    private void updateAssignments(NestFeature appliance) {
        applianceAssignments.set(appliance.getAppliances());
    }

    private void applyAllOn(Boolean active) {
        // Sends only when the new value differs from the feature's stored active flag, so seeding
        // allOnState with the server value does not write it back.
        if (!active.equals(applianceDao.getActive()))
            restClient.setOptionFlag(applianceDao, active);
    }

    private void onAssignmentsChanged(List<NestHomeAppliance> assignments) {
        syncAssignmentStates();
    }

    private Observable<NestFeature> observeAppliance() {
        return ApplianceTreeLoader.loadZoneTree(applianceDao);
    }

    private void syncAssignmentStates() {
        // Walks a copy of the current list; a known model reuses its property and sets it only on
        // a real change, while an unknown model gets a new property seeded with the appliance's
        // active value and is bound at once.
        for (NestHomeAppliance assignment : ListUtils.cloneToList(applianceAssignments.get())) {
            String model = assignment.getModel();
            Boolean active = assignment.getActive();

            if (assignmentStates.containsKey(model)) {
                BaseProperty<Boolean> baseProperty = assignmentStates.get(model);

                // A property made by stateFor during row building starts null and unbound; binding
                // it here connects the row already on screen to its appliance.
                if (baseProperty.get() == null) bindAssignment(assignment, baseProperty);

                if (ObjectUtils.isEqual(active, baseProperty.get())) continue;

                baseProperty.set(active);
            } else {
                BaseProperty<Boolean> state = createBoolState(active);
                assignmentStates.put(model, state);
                bindAssignment(assignment, state);
            }
        }
    }

    private List<SettingItemViewModel> buildApplianceItems(List<NestHomeAppliance> assignments) {
        List<SettingItemViewModel> result = ListUtils.listOf();

        result.addAll(ListUtils.mapToList(ListUtils.cloneToList(assignments),
                (appliance) -> buildApplianceItem(appliance)));

        return result;
    }

    private SettingItemViewModel buildAllOnItem() {
        // The all-on row gets true here only while the loaded feature has two or more appliances.
        Observable<Boolean> allHomeAppliancesVisible = observeAppliance().map(appliance -> {
            List<NestHomeAppliance> appliances = appliance.getAppliances();
            return appliances != null && appliances.size() > 1;
        });
        return new BooleanSettingItemViewModel(ListUtils.listOf(),
                Observable.just(resources.getString(R.string.settings_nest_bool_feature_expand_button_all_on_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                allHomeAppliancesVisible,
                allOnState,
                R.id.setting_nest_AllHomeAppliances);
    }


    private SettingItemViewModel buildApplianceItem(NestHomeAppliance assignment) {
        // switchMap moves to a fresh allOnVisibility stream for each loaded tree, so the row
        // follows the source that fits the current appliance count.
        Observable visible = observeAppliance().switchMap(appliance -> {
            return allOnVisibility(appliance);
        });
        BaseProperty<Boolean> setting = stateFor(assignment.getModel());

        return new BooleanSettingItemViewModel(ListUtils.listOf(),
                assignment.getAppliance().getAliasObservable(),
                Observable.just(null),
                Observable.just(null),
                visible,
                Observable.just(true),
                setting,
                R.id.setting_nest_HomeAppliance);
    }

    private static BaseProperty<Boolean> createBoolState(Boolean active) {
        // Ignores a set equal to the current value, with nulls compared through
        // ObjectUtils.isEqual, so repeating a value emits nothing and does not trigger another
        // send.
        return new Value2<Boolean>(active) {
            @Override
            public void set(Boolean oldValue) {
                if (ObjectUtils.isEqual(oldValue, this.get())) return;

                super.set(oldValue);
            }
        };
    }

    /**
     * Returns the model's property, creating an empty one if absent; syncAssignmentStates later
     * finds that entry and binds it.
     */
    private BaseProperty<Boolean> stateFor(@NonNull String appliance) {
        if (!assignmentStates.containsKey(appliance)) {
            assignmentStates.put(appliance, createBoolState(null));
        }
        return assignmentStates.get(appliance);
    }

    /**
     * Two-way binding: the appliance's active stream writes into the property, and each emission
     * of the property goes to sendAssignment.
     */
    private void bindAssignment(NestHomeAppliance appliance, BaseProperty<Boolean> source) {
        subscriptions.track(appliance.getActiveObservable(),
                (activeStatus) -> source.set(activeStatus));
        subscriptions.track(source.observe(),
                (active) -> sendAssignment(appliance, active));
    }

    private Observable<Boolean> observeAllOnValue() {
        // With exactly one appliance the master switch mirrors that appliance's active flag; with
        // none, several or a null list it mirrors the feature's own flag.
        return observeAppliance().map((appliance) -> {
            List<NestHomeAppliance> assignments = appliance.getAppliances();
            if (assignments != null && assignments.size() == 1)
                return assignments.get(0).getActive();
            return appliance.getActive();
        });
    }

    @NonNull
    public Observable<Boolean> observeSupported() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(false);
    }

    @NonNull
    public Observable<Boolean> observeEnabled2() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<String> getBackTitle() {
        return Observable.just("");
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(DeviceUtils.isDisabledByDefault(context));
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public void initialize() {
        // Each loaded tree replaces applianceAssignments, which drives createSettingItems and the
        // state sync subscribed below.
        subscriptions.track(this.observeAppliance(), (appliance) -> this.updateAssignments(appliance));
        subscriptions.track(this.observeAllOnValue(), (state) -> this.allOnState.set(state));
        // skip(1) skips the current value on subscription, so only later changes reach the server.
        // Order matters: line 231 seeds the state first.
        subscriptions.track(allOnState.observe().skip(1), (allOn) -> this.applyAllOn(allOn));
        subscriptions.track(applianceAssignments.observe(), (assignments) -> this.onAssignmentsChanged(assignments));
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getTitleByName(applianceDao.getLabel()));
    }

    @NonNull
    public Observable<String> getSaveTitle() {
        return Observable.just(resources.getString(R.string.nest_assignments_modal_view_close_button_text));
    }

    @Override
    public Observable<List<SettingItemViewModel>> createSettingItems() {
        // Rows are rebuilt from scratch for each changed list, while their switch properties carry
        // over because stateFor reuses the entries in assignmentStates.
        return applianceAssignments.observe().map(assignments -> {
            return buildItems(assignments);
        });
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just("");
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.nest_assignments_modal_view_close_button_text));
    }
}
