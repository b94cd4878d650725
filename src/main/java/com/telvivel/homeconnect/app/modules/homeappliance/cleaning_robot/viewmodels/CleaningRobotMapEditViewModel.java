/*
 * Manages the editing of a cleaning robot's map areas. While the map API's global state is
 * EDITING, the current map's areas are cloned into a temporary list, which the map view shows and
 * which is mirrored into the map API's modified areas. Three round-button sources offer actions,
 * with visibility and enablement derived from edit mode, area selection and the current edit
 * action: adding a free area, deleting the selected area through a dialog, and adding or removing
 * polygon points. saveAreaChanges turns the modified list into appliance commands and property
 * writes made through the parent view model, and discardAreaChanges empties both lists. The parent
 * view model is held only weakly, and many methods call viewModel.get() directly.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.AppDao;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.base.ObservableProvider;
import com.telvivel.homeconnect.app.control_dialogs.areas.DeleteAreaDialog;
import com.telvivel.homeconnect.app.demo_mode.DemoMode;
import com.telvivel.homeconnect.app.events.ShowDialogEvent2;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApi;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObservableCombiner;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.buttons.StyledButtonSource;
import com.telvivel.homeconnect.hcpservice.EntityList;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;

/**
 * The View Model of the Map area editing.
 */
public class CleaningRobotMapEditViewModel extends BaseViewModel {

    /**
     * Chooses the right round button's icon and command; when the state is null, the button is
     * hidden and has no command.
     */
    enum MapRoundRightButtonState {
        ADD,
        DELETE
    }

    // lock for area modification queue.
    private final Object areaModificationQueueLock;

    private final HomeAppliance homeAppliance;
    private final CleaningRobotMapApi cleaningRobotMapApi;
    private final EventBus eventBus;

    // Weak reference to the parent view model.
    private final WeakReference<CleaningRobotViewModel> viewModel;

    /**
     * Holds the latest value of getMapRoundRightButtonState, which the constructor binds into it;
     * the right button's isVisible and command read this property instead of recomputing the
     * combination.
     */
    private final BaseProperty<MapRoundRightButtonState> roundRightButtonStateProperty = Value2.create();
    /**
     * Working copy of the areas during edit mode. It is always replaced with a new list rather
     * than changed in place, so that every change emits to observers and, through the constructor
     * binding, reaches the map API's modified areas.
     */
    private final BaseProperty<List<Area>> temporaryAreas = Value2.create();
    /**
     * Set to false at the start of saveAreaChanges; nothing in this class sets it back to true.
     */
    public final BaseProperty<Boolean> controlsAvailable = Value2.create(true);

    public CleaningRobotMapEditViewModel(AppDao appDao, ResourceHelper resourceHelper, Context appContext,
                                         CleaningRobotMapApi cleaningRobotMapApi, HomeAppliance homeAppliance,
                                         CleaningRobotViewModel parentViewModel, EventBus eventBus) {
        super(appDao, resourceHelper, appContext);

        // Guards the callbacks for newly created areas, so that the removals from newAreas, the
        // property writes and the empty check that resolves the promise run as one unit per area.
        this.areaModificationQueueLock = new Object();

        this.cleaningRobotMapApi = cleaningRobotMapApi;
        this.homeAppliance = homeAppliance;
        this.viewModel = new WeakReference<>(parentViewModel);
        this.eventBus = eventBus;

        // Keeps the cached right-button state in sync for as long as the binder tracks it.
        binder.track(this.getMapRoundRightButtonState(), this.roundRightButtonStateProperty::set);

        // copy the current areas into the temporary list while in edit mode
        binder.track(this.isInEditMode().map(isEditMode -> {
            // Leaving edit mode yields an empty list, and through the next binding this also
            // clears the map API's modified areas.
            List<Area> temporaryClone = ListUtils.listOf();
            // Start from a fresh copy each time edit mode is entered.
            if (isEditMode) {
                // Assumes the parent view model is still reachable when edit mode starts; each
                // area goes through Area.clone before it enters the working list.
                temporaryClone = ListUtils.mapToList(viewModel.get().areasForCurrentMap().get(), Area::clone);
            }
            return temporaryClone;
        }), this.temporaryAreas::set);

        // mirror the temporary copy into the map API's modified areas
        binder.track(this.temporaryAreas.observe(), cleaningRobotMapApi.modifiedAreas()::set);

    }

    /**
     * Returns the parent's fullscreen title while in edit mode, otherwise null.
     */
    public Observable<String> getFullscreenTitle() {
        // switchOnNext drops the parent's title stream as soon as edit mode ends and emits a
        // single null instead.
        return Observable.switchOnNext(isInEditMode().map(isEditMode ->
                isEditMode ? viewModel.get().getFullscreenTitle() : Observable.just((String) null)));
    }

    /**
     * Sends the edited areas to the home appliance: deletes removed areas, creates new ones and
     * updates the parameters of changed ones.
     *
     * The returned promise resolves once all new areas have been set up.
     */
    public Promise<Void, Void, Void> saveAreaChanges() {
        // Disables the controls for the rest of the save; the promise below is the only completion
        // signal.
        controlsAvailable.set(false);

        final Deferred<Void, Void, Void> deferred = new DeferredObject<>();

        // The weak reference may already be cleared, in which case nothing is sent and the promise
        // resolves at once.
        CleaningRobotViewModel parentViewModel = viewModel != null ? viewModel.get() : null;
        if (parentViewModel != null) {

            // New areas that are still waiting to be set up
            final List<Area> newAreas = ListUtils.listOf();
            final List<Area> queueList = ListUtils.listOf();

            // Delete all areas of the current map that are no longer among the modified areas
            for (Area areaToRemove : ListUtils.filterToList(viewModel.get().areasForCurrentMap().get(),
                    area -> ListUtils.findFirst(cleaningRobotMapApi.modifiedAreas().get(),
                            element -> area.groupId.get().equals(element.groupId.get())) == null)) {
                // Sends DeleteArea for each area of the current map whose groupId matches no
                // modified area. Example: the map holds groups A, B and C, the modified list holds
                // A and C, so only B is deleted.
                homeAppliance.executeCommand("ConsumerProducts.CleaningRobot.Command.DeleteArea", areaToRemove.groupId.get(), null);
            }

            // Create new areas and update the parameters of existing ones
            boolean areaCreationInitiated = false;
            // Iterates a copy, because modifiedAreas is replaced with an empty list once the loop
            // ends.
            for (Area modifiedArea : ListUtils.cloneToList(this.cleaningRobotMapApi.modifiedAreas().get())) {
                // Captured before the loop moves on, because for a new area the callback below
                // runs later and applies these values, not whatever the area holds by then.
                final String name = modifiedArea.name.get(), rootFmfKey = modifiedArea.rootFmfKey.get();
                final List<Point2D> polygon = modifiedArea.polygon.get();
                final String type = modifiedArea.type.get();

                if (modifiedArea.isNewArea) {
                    newAreas.add(modifiedArea);
                    areaCreationInitiated = true;
                    // Creation is only requested here; the area's parameters can be written only
                    // after the appliance reports its MapId property as writable.
                    homeAppliance.executeCommand("ConsumerProducts.CleaningRobot.Command.CreateArea", modifiedArea.groupId.get(), null);

                    // The property object is taken now, but its value is read inside the callback,
                    // so the new area receives the map id current at that moment.
                    GenericProperty<String> originalMapId = parentViewModel.getCurrentMapId();
                    // Once the new area's map id is writable, apply its parameter changes.
                    binder.bindCallback(
                            parentViewModel.isPropertyWritable(modifiedArea.rootFmfKey.get() + ".MapId")
                                    .filter(writable -> writable)
                                    .take(1), () -> {
                                // The first writable=true emission triggers this block exactly
                                // once, because of take(1).
                                synchronized (areaModificationQueueLock) {
                                    // Assign the new area to the current map before changing its other parameters.
                                    parentViewModel.changePropertyAndTrack(modifiedArea.rootFmfKey.get() + ".MapId",
                                            originalMapId != null ? originalMapId.value().get() : null);

                                    // The promise resolves only when the last pending new area is
                                    // removed. Example: with new areas X and Y, it resolves after
                                    // both of their MapId callbacks have run, in either order.
                                    newAreas.remove(modifiedArea);

                                    // Writes the name, polygon and type captured at save time,
                                    // after MapId, so the area is placed on the map first.
                                    changeArea(modifiedArea, name, polygon, type);

                                    // Apply the queued changes for this area's root FMF key.
                                    processQueuedChanges(queueList, modifiedArea.rootFmfKey.get());

                                    if (newAreas.isEmpty()) {
                                        // All new areas are set up.
                                        deferred.resolve(null);
                                    }
                                }
                            });
                    // Cleared right after the callback is bound, so a later save treats this area
                    // as existing and sends no second CreateArea for it.
                    modifiedArea.isNewArea = false;
                } else {
                    changeArea(modifiedArea, name, polygon, type);
                }
            }

            // Without new areas, the deletions and parameter writes are only dispatched, and the
            // promise resolves without waiting for them.
            if (!areaCreationInitiated) {
                deferred.resolve(null);
            }

            // all changes have been sent
            this.cleaningRobotMapApi.modifiedAreas().set(ListUtils.listOf());
        } else {
            // No parent view model, nothing to save
            deferred.resolve(null);
        }

        // The promise rejects nowhere in this method; callers must rely on resolution alone.
        return deferred.promise();
    }

    /**
     * Discards all current area changes.
     */
    public void discardAreaChanges() {
        // Emptying temporaryAreas already clears modifiedAreas through the constructor binding;
        // the explicit clear also covers the case where no binding is active.
        this.temporaryAreas.set(ListUtils.listOf());
        this.cleaningRobotMapApi.modifiedAreas().set(ListUtils.listOf());
    }

    /**
     * Left button: visible only in edit mode with a selected area, and opens a DeleteAreaDialog
     * for the first selected area, backed by getDeleteAreaCommand.
     */
    public StyledButtonSource getMapLeftRoundButtonViewModel() {
        return new StyledButtonSource() {
            @Override public Observable<Boolean> isVisible() {
                return ObservableCombiner.allTrue(isTargetAreaSelected(), isInEditMode());
            }

            @Override public Observable<Command> command() {
                return Observable.just(new FunctionCommand(() -> {
                    // getSelectedAreas is re-filtered on every call; outside edit mode the
                    // temporary list is empty, so nothing is shown.
                    if (!getSelectedAreas().isEmpty() && getSelectedAreas().get(0) != null) {
                        DeleteAreaDialog deleteAreaDialog = new DeleteAreaDialog(resourceHelper, eventBus, getSelectedAreas().get(0), cleaningRobotMapApi, getDeleteAreaCommand());
                        eventBus.post(new ShowDialogEvent2(deleteAreaDialog));
                    }
                    return null;
                }, Observable.just(true)));
            }

            @Override public Observable<String> getText() {
                return Observable.just(null);
            }

            @Override public Observable<Integer> getTextColorStateList() {
                return Observable.just(null);
            }

            @Override public Observable<Integer> getBackgroundColorStateList() {
                return Observable.just(R.color.blue3_text_selector);
            }

            @Override public Observable<Integer> getBorderColorStateList() {
                return Observable.just(R.color.light1);
            }

            @Override public Observable<Integer> getIconColorStateList() {
                return Observable.just(R.color.light1);
            }

            @Override public Observable<Drawable> getIcon() {
                return Observable.just(resourceHelper.getDrawableById(R.drawable.more_icon));
            }
        };
    }

    public StyledButtonSource getMapCenteredRoundButtonViewModel() {
        return new StyledButtonSource() {
            @Override public Observable<Boolean> isVisible() {
                // Visible exactly when the global state equals EDITING; a null state hides the
                // button.
                return cleaningRobotMapApi.globalState().observe().map(globalState
                        -> globalState != null && globalState.equals(CleaningRobotViewModel.GlobalState.EDITING));
            }

            @Override public Observable<Command> command() {
                return Observable.just(new FunctionCommand(() -> {
                    // getNextAvailableArea returns null when no free area is left, and that null
                    // is passed on to createArea unchanged.
                    cleaningRobotMapApi.createArea(getNextAvailableArea());
                    return null;
                }, newAreaCreationPossibleObservable()));
            }

            @Override public Observable<String> getText() {
                return Observable.just(null);
            }

            @Override public Observable<Integer> getTextColorStateList() {
                return Observable.just(null);
            }

            @Override public Observable<Integer> getBackgroundColorStateList() {
                return Observable.just(R.color.blue3_text_selector);
            }

            @Override public Observable<Integer> getBorderColorStateList() {
                return Observable.just(R.color.light1);
            }

            @Override public Observable<Integer> getIconColorStateList() {
                return Observable.just(R.color.light1);
            }

            @Override public Observable<Drawable> getIcon() {
                return Observable.just(resourceHelper.getDrawableById(R.drawable.plus_small_icon));
            }
        };
    }

    public StyledButtonSource getMapRightRoundButtonViewModel() {
        return new StyledButtonSource() {
            @Override public Observable<Integer> getBackgroundColorStateList() {
                return Observable.just(R.color.hcblue_text_selector);
            }

            @Override public Observable<Integer> getBorderColorStateList() {
                return Observable.just(R.color.light1);
            }

            @Override public Observable<Integer> getIconColorStateList() {
                return Observable.just(R.color.light1);
            }

            @Override public Observable<Drawable> getIcon() {
                // The icon follows a fresh subscription to the computed state, not the cached
                // property, and a null state yields no icon.
                return getMapRoundRightButtonState().map(mapRoundRightButtonState -> {
                    if (mapRoundRightButtonState != null) {
                        switch (mapRoundRightButtonState) {
                            case ADD:
                                return resourceHelper.getDrawableById(R.drawable.add_edge_icon);
                            case DELETE:
                                return resourceHelper.getDrawableById(R.drawable.delete_small_icon);
                        }
                    }
                    return null;
                }).distinctUntilChanged();
            }

            @Override public Observable<String> getText() {
                return Observable.just(null);
            }

            @Override public Observable<Integer> getTextColorStateList() {
                return Observable.just(null);
            }

            @Override public Observable<Boolean> isVisible() {
                // Non-null only in edit mode with a target selected and an edit action of
                // EDIT_AREA_POINT or EDIT_AREA_LINE.
                return roundRightButtonStateProperty.observe()
                        .map(mapRoundRightButtonState -> mapRoundRightButtonState != null)
                        .distinctUntilChanged();
            }

            @Override public Observable<Command> command() {
                // A new command is built on each state change, so its can-execute stream belongs
                // to the current action; a null state gives a null command.
                return roundRightButtonStateProperty.observe().map(mapRoundRightButtonState -> {
                    if (mapRoundRightButtonState != null) {
                        switch (mapRoundRightButtonState) {
                            case ADD:
                                return getConvertPointCommand();
                            case DELETE:
                                return getDeletePointCommand();
                        }
                    }
                    return null;
                });
            }
        };
    }

    /**
     * The areas to be shown on the map view. In edit mode, these are the temporary areas that have yet to be committed to the backend. In view mode, these are
     * the real areas from the viewModel.
     */
    public Observable<List<Area>> getVisibleAreasForCurrentMap() {
        // switchOnNext swaps the source whenever edit mode toggles and drops the subscription to
        // the previous list.
        return Observable.switchOnNext(isInEditMode().map(isEditMode -> {
            if (isEditMode) {
                return temporaryAreas.observe();
            } else {
                return viewModel.get().areasForCurrentMap().observe();
            }
        }));
    }

    /**
     * Fires when the polygon of a visible area changes. Useful to trigger re-drawing
     */
    public Observable<Area> getAreasDataChanged() {
        // Each new area list replaces the previous set of polygon subscriptions; every emission
        // carries the area whose polygon property emitted.
        return Observable.switchOnNext(getVisibleAreasForCurrentMap().map(
                areas -> Observable.merge(ListUtils.mapToList(areas, area -> area.polygon.observe().map(polygon -> area)))));
    }

    /**
     * Get an observable on the group ids of the visible areas.
     */
    public Observable<List<String>> getActiveAreaIds() {
        // distinctUntilChanged compares the id lists by equality, so a new list with the same ids
        // in the same order does not emit again.
        return getVisibleAreasForCurrentMap().map(
                areas -> ListUtils.mapToList(areas, area -> area.groupId.get())).distinctUntilChanged();
    }

    /**
     * Fetches the first not available area that is not already in the temporary areas and adds it to them as a new area.
     * @return A reference to that area, or <code>null</code>.
     */
    @Nullable
    private Area getNextAvailableArea() {
        // Finds the first of the parent's not-available areas that the temporary list does not
        // already contain, judged by Area equality.
        Area febNextArea = ListUtils.findFirst(viewModel.get().getNotAvailableAreas(),
                area -> !temporaryAreas.get().contains(area));
        if (febNextArea != null) {
            // Marks the area so that saveAreaChanges sends CreateArea for it. The list is copied
            // before appending, so that temporaryAreas emits a new value.
            febNextArea.isNewArea = true;
            List<Area> areas = ListUtils.cloneToList(temporaryAreas.get());
            areas.add(febNextArea);
            temporaryAreas.set(areas);
        }

        return febNextArea;
    }

    private Observable<Boolean> deletePointAllowed() {
        // Removing a point is allowed only above three points, so a polygon keeps at least three.
        // Example: 4 points gives true, 3 gives false, and an unknown count gives false.
        return cleaningRobotMapApi.selectedAreaPointsCount().observe().map(integer -> integer != null && integer > 3);
    }

    /**
     * Applies the queued changes of the areas with the given root FMF key and removes them from the queue.
     * @param queuedAreas List of Areas with value changes
     * @param mapKey root FMF key of the areas whose changes are applied
     */
    private void processQueuedChanges(final List<Area> queuedAreas, final String mapKey) {
        // Each queued area whose root FMF key equals mapKey is written with its current values and
        // then removed, so it is not applied twice.
        for (Area modifiedArea : ListUtils.filterToList(queuedAreas, area -> area.rootFmfKey.get().equals(mapKey))) {
            changeArea(modifiedArea, modifiedArea.name.get(), modifiedArea.polygon.get(), modifiedArea.type.get());
            queuedAreas.remove(modifiedArea);
        }
    }

    private void changeArea(Area modifiedArea, String name,
            List<Point2D> polygon, String type) {
        // If the parent view model has been collected, no property is written.
        CleaningRobotViewModel parentViewModel = viewModel != null ? viewModel.get() : null;

        if (parentViewModel != null) {
            // only non-empty values are written
            if (name != null && !name.isEmpty()) {
                // Property keys are the root FMF key plus a suffix; for a root key R this writes
                // R.Name.
                parentViewModel.changePropertyAndTrack(modifiedArea.rootFmfKey.get() + ".Name", name);
            }

            if (polygon != null && !polygon.isEmpty()) {
                parentViewModel.changePropertyAndTrack(modifiedArea.rootFmfKey.get() + ".Polygon", polygon);
            }

            if (type != null && !type.isEmpty()) {
                parentViewModel.changePropertyAndTrack(modifiedArea.rootFmfKey.get() + ".Type", type);
            }
        }
    }

    private List<Area> getSelectedAreas() {
        // Selection is limited to the temporary areas, so it is empty outside edit mode even when
        // the map API still lists selected group ids.
        return ListUtils.filterToList(temporaryAreas.get(),
                area -> cleaningRobotMapApi.selectedAreasGroupId()
                        .get().contains(area.groupId.get()));
    }

    /**
     * Command that asks the map to remove the selected area point.
     */
    private Command getDeletePointCommand() {
        // Can execute only while deletePointAllowed is true.
        return new FunctionCommand(() -> {
            cleaningRobotMapApi
                    .sendAppEditAction(CleaningRobotViewModel.AppActionTypes.REMOVE_AREA_HANDLE);
            return null;
        }, deletePointAllowed());
    }

    private Command getConvertPointCommand() {
        // Can execute while the selected area has fewer points than the parent's maximum, or when
        // no maximum is known.
        return new FunctionCommand(() -> {
            cleaningRobotMapApi
                    .sendAppEditAction(CleaningRobotViewModel.AppActionTypes.ADD_AREA_HANDLE);
            return null;
        }, isConvertToPointPossible());
    }

    /**
     * Command that deletes the first selected area.
     */
    private Command getDeleteAreaCommand() {
        // Enablement is a snapshot of demo mode taken when the command is built; it does not
        // follow later changes.
        return new FunctionCommand(() -> {
            if (!getSelectedAreas().isEmpty() && getSelectedAreas().get(0) != null) {
                Area areaToDelete = getSelectedAreas().get(0);
                // The local list changes only if the map API's deleteArea returns true.
                if (cleaningRobotMapApi.deleteArea(areaToDelete.rootFmfKey.get())) {
                    // remove locally only when the map API accepted the deletion
                    if (temporaryAreas.get().contains(areaToDelete)) {
                        // Removes the area from a copy, so observers see a new list.
                        List<Area> areas = ListUtils.cloneToList(temporaryAreas.get());
                        areas.remove(areaToDelete);
                        temporaryAreas.set(areas);
                    } else {
                        // trigger an update anyway
                        temporaryAreas.set(temporaryAreas.get());
                    }
                }
            }
            return null;
        }, Observable.just(!DemoMode.isActive()));
    }

    private Observable<CleaningRobotViewModel.AppActionTypes> getEditAction() {
        return cleaningRobotMapApi.editAction().observe();
    }

    /**
     * get button state from current app action (to set the button icon).
     */
    private Observable<MapRoundRightButtonState> getMapRoundRightButtonState() {
        // combineLatest emits nothing until all three sources have emitted. In edit mode with a
        // target selected, EDIT_AREA_POINT gives DELETE and EDIT_AREA_LINE gives ADD; every other
        // case gives null.
        return Observable.combineLatest(isInEditMode(), getEditAction(), isTargetAreaSelected(),
                (isInEditMode, appActionTypes, targetAreaSelected) -> {
                    if (isInEditMode) {
                        if (appActionTypes == CleaningRobotViewModel.AppActionTypes.EDIT_AREA_POINT
                                && targetAreaSelected) {
                            return MapRoundRightButtonState.DELETE;
                        } else if (appActionTypes
                                == CleaningRobotViewModel.AppActionTypes.EDIT_AREA_LINE
                                && targetAreaSelected) {
                            return MapRoundRightButtonState.ADD;
                        }
                    }
                    return null;
                });
    }

    private Observable<Boolean> isTargetAreaSelected() {
        // In edit mode the map API's selected group ids replace the parent's target areas.
        // Example: in edit mode with no selection and some targets present, the result is false.
        return Observable.combineLatest(viewModel.get().getTargetAreas(),
                cleaningRobotMapApi.selectedAreasGroupId().observe(), isInEditMode(),
                (target, selectedAreas, isInEditMode) -> {
                    if (isInEditMode) {
                        target = selectedAreas;
                    }
                    return target != null && target.size() > 0;
                }).distinctUntilChanged();
    }

    private Observable<Boolean> newAreaCreationPossibleObservable() {
        // Creation also needs outline data; a null outline keeps the center button disabled.
        Observable<Boolean> containsOutlineData = viewModel.get().getOutlineData().map(outline -> outline != null);
        return ObservableCombiner.allTrue(isInEditMode(), freeAreaAvailable(), containsOutlineData).distinctUntilChanged();
    }

    /**
     * Returns a Boolean Observable that tells whether there is a not available {@link Area} that is on the temporary map
     * (or on no map) and not yet among the temporary areas.
     *
     * @return Boolean Observable which indicates whether or not space for another <b>available</b> {@link Area} exists.
     */
    private Observable<Boolean> freeAreaAvailable() {
        // The list of areas is taken once, when this method is called; areas added to the parent
        // later are not observed.
        List<Area> allAreas = viewModel.get().getAllAreas();

        // Areas whose entity list is not available
        Observable<List<Area>> notAvailable = ObservableCombiner.combine(ListUtils.mapToList(allAreas, area -> {
            // An area without an entity list maps to null and is never counted as not available.
            EntityList entityList = viewModel.get().getEntityList(area.groupId.get());
            return entityList != null
                    ? entityList.available().observe().map(isAvailable -> isAvailable ? null : area)
                    : Observable.just((Area) null);
        }), areas -> ListUtils.mapNonNullToList(areas, area -> area));

        // Areas on the temporary map or without a map
        Observable<List<Area>> tempMapAreas = ObservableCombiner.combine(ListUtils.mapToList(allAreas, area ->
                area.mapId.observe().map(mapId -> (!"ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap".equals(mapId) && mapId != null)
                        ? null
                        : area)),
                areas -> ListUtils.mapNonNullToList(areas, area -> area));

        // True when some not-available area is on the temp map or on no map, and no temporary area
        // shares its root FMF key. Example: area R is not available, its mapId is null and no
        // temporary area has R's key, so the result is true.
        return Observable.combineLatest(notAvailable, tempMapAreas, temporaryAreas.observe(), (notAv, tempMap, tmp) ->
                ListUtils.anyMatch(notAv, area -> {
                    boolean inTemporaryAreas = ListUtils.anyMatch(tmp, other -> area.rootFmfKey.get().equals(other.rootFmfKey.get()));
                    boolean onTempMap = tempMap.contains(area);
                    return !inTemporaryAreas && onTempMap;
                })
        );
    }

    private Observable<Boolean> isInEditMode() {
        // Compares the global state with EDITING by identity, so a null state yields false;
        // distinctUntilChanged suppresses repeated values.
        return new ObservableProvider().provide("CleaningRobotMapEditViewModel.CleaningRobotMapEditViewModel", () ->
                cleaningRobotMapApi.globalState().observe().map(globalState -> globalState == CleaningRobotViewModel.GlobalState.EDITING).distinctUntilChanged()
        );
    }

    private Observable<Boolean> isConvertToPointPossible() {
        // A null maximum means no limit, while a null point count blocks the action. Example: with
        // a maximum of 8, a count of 7 gives true and a count of 8 gives false.
        return Observable.combineLatest(cleaningRobotMapApi.selectedAreaPointsCount().observe(), viewModel.get().getMaxNumberOfPointsPerArea(),
                (pointsCount, maxNumber) -> maxNumber == null || (pointsCount != null && pointsCount < maxNumber) );
    }
}
