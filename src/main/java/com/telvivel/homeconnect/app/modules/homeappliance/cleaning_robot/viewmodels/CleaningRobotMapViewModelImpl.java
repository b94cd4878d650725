/*
 * Drives a cleaning robot map shown in a web view. It turns the robot view model's outline, plan
 * lines, areas, robot, dock and target spot into display models and pushes them through
 * CleaningRobotMapApi. Taps and area edits that the map reports back become target spots,
 * target-area selections or local area edits. Device coordinates reach the display through an
 * optional rotation, used when the horizontal layout toggle is on, followed by flipping y against
 * the map height; touches and edited points undo these steps in reverse order. Edit mode works on
 * clones of the current map's areas, and saving deletes, creates and changes areas on the
 * appliance one after another, each step waiting for the appliance to confirm.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.CleaningRobotAreaDialog;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApi;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApiListener;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApiThrottle;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.LineModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.WebViewWrapper;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters.CleaningRobotMapNotificationDataSource;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.CleaningRobotEditMapAreaModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.CleaningRobotMapAreaModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.CleaningRobotNoGoEditMapAreaModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.CleaningRobotNoGoMapAreaModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.CleaningRobotNormalMapAreaModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.CleaningRobotSelectedMapAreaModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapEntityModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapTouchResponseModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapZoomPanResponseModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapZoomRuleModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.OutlineModel;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.AssetReader;
import com.telvivel.homeconnect.app.utils.DoubleUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.GsonUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ObservableList;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.app.utils.Comparators.AreaPriorityComparator;
import com.telvivel.homeconnect.app.widgets.buttons.StyledButtonSource;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeApplianceErrorListener;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.Point2D;
import com.telvivel.homeconnect.hcpservice.Pose2D;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Deferred;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Listens to the map for touches, area edits and zoom changes, and to appliance errors. The error
 * listener is registered with the robot view model only between resume and pause.
 */
public class CleaningRobotMapViewModelImpl extends BaseViewModel implements CleaningRobotMapViewModel, CleaningRobotMapApiListener, HomeApplianceErrorListener {
    private static final TagLogger log = LoggerKt.getLoggerForClass(CleaningRobotMapViewModelImpl.class);
    /**
     * Keys that a map touch can carry instead of an area groupId; mapTouched handles them before
     * any area or spot logic.
     */
    private static final String MAP_CONTROL_FULLSCREEN = "mapcontrolfullscreen";
    private static final String MAP_CONTROL_EDITMODE = "mapcontroleditmode";
    private static final String MAP_CONTROL_RESET_ZOOM = "mapcontrolresetzoom";
    /**
     * Seconds without a new confirming value before a save step (area change, area creation or
     * area deletion) is rejected.
     */
    private static final int MAP_EDIT_SAVE_TIMEOUT = 10;
    /**
     * Divisor for the largest allowed zoom: a map 3000 units on its longer side gets a maximum
     * zoom of 3000 / 150 = 20.
     */
    private static final int MAX_ZOOM_FACTOR = 150;

    private CleaningRobotMapNotificationDataSource cleaningRobotMapNotificationDataSource;
    /**
     * Set by mapLoaded and cleared on pause, so handleOnResume can tell whether bindings must be
     * rebuilt for a page that stayed loaded.
     */
    private boolean mapIsLoaded = false;
    /**
     * Latest size from getMapSize, tracked from resume on. Touch and edit conversions read it
     * synchronously to flip y coordinates, so they use a height of 0 until a size arrives.
     */
    private Size2D currentMapSize = new Size2D(0d, 0d);
    /**
     * Holds only the subscriptions that push data into the map, so updateMapBindings can replace
     * them without touching other bindings.
     */
    private CompositeSubscription mapSubscriptions = new CompositeSubscription();

    /**
     * Starts without a value; setupForDisplay sets it from the constructor argument.
     */
    private final BaseProperty<Boolean> isEditMode = Value2.create();
    /**
     * Holds clones of the current map's areas while editing. It is emptied when edit mode is left
     * or changes are discarded. The appliance's own areas stay unchanged until a save writes to
     * them.
     */
    private final ObservableList<Area> editingCleaningRobotAreas;
    /**
     * The area the user tapped or created in edit mode; null means nothing is selected.
     */
    private final BaseProperty<Area> currentlyEditingArea = Value2.create();
    private final BaseProperty<Boolean> mapSavingInProgress = Value2.create(false);
    private final BaseProperty<ScreenMode> mapScreenMode = Value2.create();
    private final BaseProperty<Boolean> isZoomEnabled = Value2.create(true);
    /**
     * Last zoom and pan reported by the map; any value other than x 0, y 0 and scale 1 shows the
     * center button.
     */
    private final BaseProperty<MapZoomPanResponseModel> currentZoomPan = Value2.create();
    /**
     * Kept as a property so the reset-zoom map control can resend the current rule without
     * rebuilding it.
     */
    private final BaseProperty<MapZoomRuleModel> zoomRule = Value2.create();
    /**
     * Rotation and shift of the map from the robot view model. Only its angle is used here, and
     * null means no rotation.
     */
    private final BaseProperty<Pose2D> mapTransformationProperty = Value2.create();


    private CleaningRobotMapApi cleaningRobotMapApi;

    /**
     * Keys read from and written back into the cleaning grid JSON in getCleaningGridData.
     */
    private static final String JSON_POSITION_X = "llx";
    private static final String JSON_POSITION_Y = "lly";
    private static final String JSON_ANGLE = "angle";

    private final EventBus eventBus;
    /**
     * Weak reference to the owning robot view model. Most calls dereference it directly, so the
     * owner must stay alive while this model is in use.
     */
    private final WeakReference<CleaningRobotViewModel> cleaningRobotViewModel;
    private final EventSource<Void> goBackEvent = EventSource.create();
    private WebViewWrapper webViewWrapper;
    /**
     * Optional; when present, each map stream is throttled by one of its timeouts, taken as
     * milliseconds.
     */
    private final CleaningRobotMapApiThrottle mapApiThrottle;
    @NonNull
    private final FeatureToggleProvider featureToggleProvider;

    /**
     * The editing list is created before setupForDisplay runs, because the edit-mode binding set
     * up there fills it.
     */
    public CleaningRobotMapViewModelImpl(
            @NonNull DatabaseManager databaseManager,
            @NonNull ResourceHelper resourceHelper,
            @NonNull Context context,
            @NonNull CleaningRobotViewModel cleaningRobotViewModel,
            @NonNull EventBus eventBus,
            @NonNull FeatureToggleProvider featureToggleProvider,
            @NonNull AppSettings appSettings,
            @NonNull CleaningRobotMapApi cleaningRobotMapApi,
            @NonNull WebViewWrapper webViewWrapper,
            boolean isEditMode,
            @Nullable CleaningRobotMapApiThrottle mapApiThrottle,
            boolean isZoomEnabled) {
        super(databaseManager, resourceHelper, appSettings, context);

        this.eventBus = eventBus;
        this.cleaningRobotViewModel = new WeakReference<>(cleaningRobotViewModel);
        this.editingCleaningRobotAreas = new ObservableList<>(ListUtils.listOf());
        this.mapApiThrottle = mapApiThrottle;
        this.featureToggleProvider = featureToggleProvider;
        // isEditMode has no value yet at this point, so setupForDisplay treats the mode as changed
        // and sets it.
        this.setupForDisplay(webViewWrapper, cleaningRobotMapApi, isEditMode, isZoomEnabled);
    }

    /**
     * Counts every area the robot view model knows, not just those on the current map.
     */
    @Override
    public int getAreasLimit() {
        return this.cleaningRobotViewModel.get().getAllAreas().size();
    }

    /**
     * Emits true only while exactly two points of the editing area are selected and its polygon
     * has reached the maximum number of points. For example, with a limit of 8 and an 8-point
     * polygon, selecting two points gives true. Any other selection, or no editing area, gives
     * false. switchMap follows the latest area and the latest selection.
     */
    @Override
    public Observable<Boolean> isMaximumPointLimitReached() {
        return this.currentlyEditingArea.observe().switchMap(area ->
        {
            final Observable<Boolean> emptyObservable = Observable.just(false);
            return (area != null) ? area.selectedPointIndexes.observe().switchMap(indexes ->
            {
                Observable<Boolean> result = Observable.just(false);
                if (indexes != null && indexes.size() == 2) {
                    result = RxUtils.not(isConvertToPointPossible(area));
                }

                return result;
            }) : emptyObservable;

        }).distinctUntilChanged();

    }

    @Override
    public ObservableValue<Boolean> mapSavingInProgress() {
        return this.mapSavingInProgress;
    }

    @Override
    public EventSource<Void> getGoBackEvent() {
        return this.goBackEvent;
    }

    @Override
    public Command getBackCommand() {
        return getCloseCommand(goBackEvent);
    }

    /**
     * Builds the button that enters edit mode, or that asks to save or discard when already
     * editing. It is disabled while a save is running.
     */
    @Override
    public StyledButtonSource getEditSaveMapButtonVM() {
        return new StyledButtonSource() {
            @Override
            public Observable<Command> command() {
                return Observable.just(new FunctionCommand(this::toggleEditModeAction,
                        RxUtils.not(mapSavingInProgress.observe())));
            }

            @Override
            public Observable<Integer> getIconColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<String> getText() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getTextColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getBackgroundColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getBorderColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Boolean> isVisible() {
                // Shown only while the appliance reports the Ready operation state and the current
                // map is not the temporary map. When there is no current map id, readiness alone
                // decides.
                return Observable.combineLatest(isOperationStateReady(), cleaningRobotViewModel.get().getCurrentMapIdValueObservable(),
                        (operationStateReady, currentMapId) -> {
                            if (currentMapId == null) return operationStateReady;
                            return operationStateReady && !"ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap".equals(currentMapId);
                        });
            }

            @Override
            public Observable<Drawable> getIcon() {
                // Shows a check mark while editing and an edit icon otherwise, both tinted with
                // onPrimaryColor.
                return isEditMode.observe().map(isEdit -> {
                    Drawable icon;
                    if (isEdit) {
                        icon = DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.check_mark_icon),
                                resourceHelper.getColorInt(R.attr.onPrimaryColor));
                    } else {
                        icon = DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.cleaningrobot_map_edit_icon),
                                resourceHelper.getColorInt(R.attr.onPrimaryColor));
                    }

                    return icon;
                });

            }

            // In edit mode this runs the close logic without a close event. A confirmed save or
            // discard therefore leaves edit mode but keeps the screen open.
            private Observable toggleEditModeAction() {
                if (isEditMode.get()) {
                    Command closeCommand = getCloseCommand(null);
                    closeCommand.execute();
                } else {
                    startEditMode();
                }

                return null;
            }

        };
    }

    /**
     * The add button appears only in edit mode. It is enabled while no save runs, a free area key
     * exists and outline data is present.
     */
    @Override
    public StyledButtonSource getAddAreaButtonVM() {
        return new StyledButtonSource() {
            @Override
            public Observable<Command> command() {
                return Observable.just(new FunctionCommand(this::createNewAreaAction, RxUtils.andAllOf(
                        RxUtils.not(mapSavingInProgress.observe()),
                        newAreaCreationPossibleObservable())));
            }

            @Override
            public Observable<Integer> getIconColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<String> getText() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getTextColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getBackgroundColorStateList() {
                return Observable.just(R.color.blue3_text_selector);
            }

            @Override
            public Observable<Integer> getBorderColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Boolean> isVisible() {
                return isEditMode.observe();
            }

            @Override
            public Observable<Drawable> getIcon() {
                return Observable.just(DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.plus_small_icon),
                        resourceHelper.getColorInt(R.attr.onPrimaryColor)));
            }

            private Observable createNewAreaAction() {
                createNewArea();
                return null;
            }

        };
    }

    /**
     * The edge button follows the selection on the editing area. One selected point offers
     * deletion, two offer inserting a point between them, and any other count hides the button.
     */
    @Override
    public StyledButtonSource getAddRemoveAreaEdgeButtonVM() {
        return new StyledButtonSource() {
            @Override
            public Observable<Command> command() {
                // A null state maps to a null command, which matches the hidden button.
                return getMapRoundAddRemoveAreaEdgeState().map(state -> {
                    if (state != null) {
                        switch (state) {
                            case ADD:
                                return getConvertPointCommand();
                            case DELETE:
                                return getDeletePointCommand();
                        }
                    }
                    return null;
                });
            }

            @Override
            public Observable<Integer> getIconColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<String> getText() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getTextColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getBackgroundColorStateList() {
                return Observable.just(R.color.hcblue_text_selector);
            }

            @Override
            public Observable<Integer> getBorderColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Boolean> isVisible() {
                return getMapRoundAddRemoveAreaEdgeState().map(ObjectUtils::isNotNull).distinctUntilChanged();
            }

            @Override
            public Observable<Drawable> getIcon() {
                return getMapRoundAddRemoveAreaEdgeState().map(this::edgeIconForState).distinctUntilChanged();
            }

            // Returns null for a null state, so no icon is shown while the button is hidden.
            private Drawable edgeIconForState(MapRoundRightButtonState state) {
                Drawable icon = null;
                if (state != null) {
                    switch (state) {
                        case ADD:
                            icon = DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.add_edge_icon),
                                    resourceHelper.getColorInt(R.attr.onPrimaryColor));
                            break;
                        case DELETE:
                            icon = DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.delete_small_icon),
                                    resourceHelper.getColorInt(R.attr.onPrimaryColor));
                            break;
                        default:
                            break;
                    }
                }

                return icon;
            }
        };
    }

    /**
     * Recenters the map. The button is only visible after the user has zoomed or panned away from
     * the default view.
     */
    @Override
    public StyledButtonSource getCenterMapButtonVM() {
        return new StyledButtonSource() {

            @Override
            public Observable<Command> command() {
                return Observable.just(new FunctionCommand(this::resetZoomAction));
            }

            @Override
            public Observable<Integer> getIconColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<String> getText() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getTextColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getBackgroundColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getBorderColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Boolean> isVisible() {
                // Uses approximate equality so that tiny rounding in the reported values does not
                // keep the button visible. A null report hides the button.
                return currentZoomPan.observe().map(zoom ->
                    zoom != null && (!DoubleUtils.isApproximatelyEqual(zoom.getX(),0d)
                    || !DoubleUtils.isApproximatelyEqual(zoom.getY(),0d)
                    || !DoubleUtils.isApproximatelyEqual(zoom.getScale(),1d))

                );
            }

            @Override
            public Observable<Drawable> getIcon() {
                return Observable.just(DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.cleaningrobot_map_deselect_icon),
                        resourceHelper.getColorInt(R.attr.onPrimaryColor)));
            }

            private Observable resetZoomAction() {
                // toggling the zoom flag re-emits the zoom rule, which recenters the map
                isZoomEnabled.set(false);
                isZoomEnabled.set(true);
                return null;
            }

        };
    }

    /**
     * Opens the area dialog for the selected area in edit mode and hands it the delete command for
     * that area.
     */
    @Override
    public StyledButtonSource getDetailsButtonVM() {
        return new StyledButtonSource() {
            @Override
            public Observable<Command> command() {
                return Observable.just(new FunctionCommand(this::showDetailsAction,
                        RxUtils.not(mapSavingInProgress.observe())));
            }

            @Override
            public Observable<Integer> getBackgroundColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getBorderColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Boolean> isVisible() {
                // Visible only in edit mode with a selected area; a null edit flag counts as off.
                return Observable.combineLatest(isEditMode.observe(),
                        currentlyEditingArea.observe(),
                        (edit, area) -> {
                            return Boolean.TRUE.equals(edit) && area != null;
                        });
            }

            @Override
            public Observable<Integer> getTextColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<String> getText() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getIconColorStateList() {
                return Observable.just(null);
            }

            @Override
            public Observable<Drawable> getIcon() {
                return Observable.just(DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.more_icon),
                        resourceHelper.getColorInt(R.attr.onPrimaryColor)));
            }

            // Reads the selected area again at tap time, so nothing is posted if the selection was
            // cleared in the meantime.
            private Observable showDetailsAction() {
                if(currentlyEditingArea.get() != null) {
                    CleaningRobotAreaDialog dialogData = new CleaningRobotAreaDialog(resourceHelper, eventBus, currentlyEditingArea.get(), getDeleteAreaCommand());
                    eventBus.post(new ControlDialogEvent(dialogData));
                }
                return null;
            }
        };
    }

    /**
     * In edit mode the title is the fixed edit label, otherwise the current map's name. It updates
     * when either value changes.
     */
    @Override
    public Observable<String> getFullscreenTitle() {
        return Observable.combineLatest(isEditMode.observe(), cleaningRobotViewModel.get().getCurrentMapName(),
                (editMode,mapName) -> ( editMode ? resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_edit_map_label)
                        : mapName ));
    }

    /**
     * Routes a map tap in this order: control keys first, then area selection in edit mode, then
     * spot or area targeting outside edit mode.
     */
    @Override
    public void mapTouched(MapTouchResponseModel mapTouchResponseModel) {
        if(isKeyForMapControl(mapTouchResponseModel.getKey())){
            executeCommandForMapControl(mapTouchResponseModel.getKey());
            return;
        }
        if (isEditMode.get())
        {
            // A tap whose key matches no editing area sets null, which clears the selection and
            // hides the area buttons.
            final Area tappedArea = ListUtils.findFirst(editingCleaningRobotAreas,
                    a -> a.groupId.get().equals(mapTouchResponseModel.getKey()));

            this.currentlyEditingArea.set(tappedArea);
            return;
        }

        selectSpotOrMapArea(mapTouchResponseModel);
    }

    /**
     * True while freeAreaKeyForEditingCleaningRobotAreas finds a key. It is recomputed whenever
     * the available areas, the usable areas or the editing list change.
     */
    @Override
    public Observable<Boolean> getFreeAreaAvailable() {
        return Observable.combineLatest(
                cleaningRobotViewModel.get().getAvailableAreas(),
                cleaningRobotViewModel.get().getUsableAreas(),
                editingCleaningRobotAreas.asObservable(),
                (areas, defaultAreas, editingAreas) -> {
                    return freeAreaKeyForEditingCleaningRobotAreas(editingAreas, areas, defaultAreas);
                }).map(freeAreaKey -> !StringUtils.isEmpty(freeAreaKey));
    }

    @Override
    public Observable<Integer> getPointsLimit() {
        return cleaningRobotViewModel.get().getMaxNumberOfPointsPerArea();
    }

    @Override
    public BaseProperty<Boolean> isEditMode() {
        return isEditMode;
    }

    @Override
    public Observable<String> getProgressViewLabel() {
        return Observable.just(resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_update_indicator_title));
    }

    /**
     * The map page is ready to receive data, so the bindings that push into it are rebuilt from
     * scratch.
     */
    @Override
    public void mapLoaded() {
        mapIsLoaded = true;
        updateMapBindings();
    }

    /**
     * Receives an area the user reshaped on the map as JSON with key, selectedPointIndexes and
     * points. It writes the result back into the matching editing area in device coordinates.
     */
    @Override
    public void areaModified(String json) {

        Map<String, Object> areaModelData = GsonUtils.createGson(Map.class).fromJson(String.valueOf(json), Map.class);
        final Area area = ListUtils.findFirst(this.editingCleaningRobotAreas, a -> a.groupId.get().equals(String.valueOf(areaModelData.get("key"))));

        if (area != null) {
            area.selectedPointIndexes.set((List<Integer>) areaModelData.get("selectedPointIndexes"));
            // Flips y back against the current map height, undoing the flip applied for display;
            // with height 100, a point at y 30 returns to y 70.
            List<Point2D> points = invertPoints(
                    ListUtils.mapToList((List<Map<String, Object>>) areaModelData.get("points"),
                            (point) -> new Point2D(((Number) point.get("x")).doubleValue(), ((Number) point.get("y")).doubleValue())),
                    this.currentMapSize.height);
            Pose2D mapTransformation = mapTransformationProperty.get();
            // For display, polygons were rotated by the transformation angle and then flipped.
            // Here the flip is undone first and the rotation second, using the negated angle, so
            // stored points stay in device orientation.
            if(Boolean.TRUE.equals(featureToggleProvider.getToggleProperty("FeatureToggle.HorizontalMapLayout").get()) && mapTransformation != null){
                List<Point2D> rotatedPoints = cleaningRobotViewModel.get().applyRotationMatrixToPolygon(
                        points,
                        -1 * mapTransformation.getAngle());
                area.polygon.set(rotatedPoints);
            }else{
                area.polygon.set(points);
            }
        }
        // Clears selected points on every other editing area, so at most one area carries a
        // selection after an edit. If the key matched no area, all selections are cleared.
        for (Area currentArea : this.editingCleaningRobotAreas) {
            if (currentArea != area) {
                if(!currentArea.selectedPointIndexes.get().isEmpty()) {
                    currentArea.selectedPointIndexes.set(ListUtils.listOf());
                }
            }
        }
    }

    @Override
    public void communicationError(String paramName, String errorCode) {
        log.debug("Communication Error received: {} {}", paramName, errorCode);
    }

    /**
     * Stores the map's reported zoom and pan, which drives the center button's visibility.
     */
    @Override
    public void zoomPanChanged(MapZoomPanResponseModel mapZoomPanResponse) {
        this.currentZoomPan.set(mapZoomPanResponse);
    }

    @Override
    public void setMapScreenMode(ScreenMode setMapScreenMode) {
        this.mapScreenMode.set(setMapScreenMode);
    }

    /**
     * Attaches this model to a web view and a map API and registers it as the API's listener. It
     * can be called again to attach a new display.
     */
    @Override
    public void setupForDisplay(@NonNull WebViewWrapper webViewWrapper,
                                @NonNull CleaningRobotMapApi cleaningRobotMapApi,
                                boolean isEditMode,
                                boolean isZoomEnabled) {
        // When the requested mode equals the stored one, the tracked stream skips its first
        // emission so the editing list is not rebuilt for the unchanged mode. A different mode is
        // set first, and its emission refills the list.
        boolean isSame = (this.isEditMode.get() != null && isEditMode == this.isEditMode.get());
        if (!isSame) {
            this.isEditMode.set(isEditMode);
        }
        binder.track (this.isEditMode.observe().distinctUntilChanged().skip(isSame?1:0),this::setupForDisplayEditMode);

        // A newly attached display never starts in the saving state, so the buttons gated on that
        // state are enabled.
        mapSavingInProgress.set(false);

        this.isZoomEnabled.set(isZoomEnabled);
        this.webViewWrapper = webViewWrapper;
        this.cleaningRobotMapApi = cleaningRobotMapApi;
        this.cleaningRobotMapApi.setMapApiListener(this);
    }

    /**
     * Unbinds all binder tracking, map bindings included. This is why mapIsLoaded is cleared and
     * the bindings must be rebuilt on resume.
     */
    @Override
    public void handleOnPause() {
        super.handleOnPause();
        binder.unbindAll();
        if (webViewWrapper != null) {
            webViewWrapper.stopWebView();
        }
        deregisterEditModeNotificationDataSource();
        mapIsLoaded = false;
        this.cleaningRobotViewModel.get().removeErrorListener(this);

    }

    @Override
    public void handleOnResume() {
        super.handleOnResume();
        // Starts tracking the map size into currentMapSize, which touch and edit handling read.
        binder.track(getMapSize(), this::setMapSize);
        if (    webViewWrapper != null) {
            // If the page stayed loaded across the pause, no load callback will arrive. mapLoaded
            // is called here to restore the bindings dropped on pause.
            boolean wasLoaded = webViewWrapper.resumeWebView();
            if (    wasLoaded && !mapIsLoaded)
                mapLoaded();
        }
        // Pause deregisters the source and sets it to null, so a new one is registered on each
        // resume.
        if(cleaningRobotMapNotificationDataSource == null) {
            registerEditModeNotificationDataSource();
        }
        this.cleaningRobotViewModel.get().addErrorListener(this);
    }

    /**
     * Enabled only while no save runs. A null closeEvent means closing only leaves edit mode.
     */
    private Command getCloseCommand(EventSource<Void> closeEvent) {
        return new FunctionCommand(() -> handleCloseRequest(closeEvent) , RxUtils.not(mapSavingInProgress.observe()));
    }

    /**
     * Enabled while no save runs and the editing area still has room for another point.
     */
    private Command getConvertPointCommand() {
        return new FunctionCommand(this::convertSelectedPoints,
                RxUtils.andAllOf(RxUtils.not(mapSavingInProgress.observe()), currentlyEditingArea.observe().switchMap(this::isConvertToPointPossible)));
    }

    /**
     * The delete allowance is taken once, when the command is built. It permits deletion only
     * while the editing area has more than three points.
     */
    private Command getDeletePointCommand() {
        return new FunctionCommand(this::deleteSelectedPoint,
                RxUtils.andAllOf(RxUtils.not(mapSavingInProgress.observe()), deletePointAllowed()));
    }

    /**
     * Whether deletion is allowed is fixed when the command is created. It is refused while the
     * robot view model reports monitoring, or when that model is gone.
     */
    private Command getDeleteAreaCommand() {
        CleaningRobotViewModel crvm = cleaningRobotViewModel.get();
        final boolean isOperationAllowed = crvm != null &&
                !Boolean.TRUE.equals(crvm.isMonitoring().get());
        return new FunctionCommand(this::deleteSelectedArea,
                Observable.just(isOperationAllowed));
    }

    /**
     * Emits DELETE for one selected point, ADD for two and null otherwise. Outside edit mode, or
     * without an editing area, it emits null. switchOnNext drops the previous area's selection
     * stream whenever the mode or the area changes.
     */
    private Observable<MapRoundRightButtonState> getMapRoundAddRemoveAreaEdgeState() {
        return Observable.switchOnNext(
                Observable.combineLatest(isEditMode.observe(),
                        currentlyEditingArea.observe(),
                        (edit, area) -> {
                            final Observable<MapRoundRightButtonState> emptyObservable = Observable.just(null);
                            return (edit && area != null)
                                    ? area.selectedPointIndexes.observe().map(indexes ->
                                {
                                    MapRoundRightButtonState state = null;
                                    if (indexes.size() == 1) {
                                        state = MapRoundRightButtonState.DELETE;
                                    } else if (indexes.size() == 2) {
                                        state = MapRoundRightButtonState.ADD;
                                    }

                                    return state;
                                })
                                    : emptyObservable;
                        })

        );
    }

    /**
     * A missing limit means no limit. Otherwise a point may be added while the polygon has fewer
     * points than the limit, for example 7 points with a limit of 8.
     */
    private Observable<Boolean> isConvertToPointPossible(Area area) {
        final Observable<Boolean> emptyObservable = Observable.just(false);

        return (area != null) ? Observable.combineLatest(
                area.polygon.observe(),
                cleaningRobotViewModel.get().getMaxNumberOfPointsPerArea(),
                (points, maxNumber) ->
                {
                    return (maxNumber == null) ||
                            (points != null && (points.size() < maxNumber));
                }) : emptyObservable;
    }

    private static boolean isKeyForMapControl(String key) {
        return MAP_CONTROL_FULLSCREEN.equals(key) || MAP_CONTROL_EDITMODE.equals(key) || MAP_CONTROL_RESET_ZOOM.equals(key);
    }

    /**
     * True only for the Ready operation state string; any other state gives false.
     */
    private Observable<Boolean> isOperationStateReady() {
        Observable operationState = cleaningRobotViewModel.get().operationState().observe();
        return operationState.map((Func1<String, Boolean>) "BSH.Common.EnumType.OperationState.Ready"::equals);
    }

    /**
     * The fullscreen key matches no case here, so it is consumed without any action. The
     * reset-zoom key resends the current zoom rule.
     */
    private void executeCommandForMapControl(String key) {
        switch (key){
            case MAP_CONTROL_EDITMODE:
                startEditMode();
                break;
            case MAP_CONTROL_RESET_ZOOM:
                cleaningRobotMapApi.sendZoomRule(zoomRule.get());
                break;
        }
    }

    /**
     * Checks the editing clones in edit mode and the appliance's areas otherwise. A tap counts as
     * no-go when its key matches the groupId of a Restricted area.
     */
    private boolean isNoGoArea(MapTouchResponseModel mapTouchResponseModel) {
        List<Area> areas = (isEditMode.get() ?
                editingCleaningRobotAreas.getDelegate() :
                cleaningRobotViewModel.get().areasForCurrentMap().get());

        if (mapTouchResponseModel != null) {
            return ListUtils.anyMatch(
                    areas,
                    area -> "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted".equals(area.type.get())
                            && ObjectUtils.isEqual(mapTouchResponseModel.getKey(), area.groupId.get()));
        }

        return false;
    }

    /**
     * Stores the new size whenever it differs from the stored one, or while the stored one is
     * still 0 by 0.
     */
    private void setMapSize(Size2D mapSize) {
        if ((currentMapSize.equals(new Size2D(0d, 0d))) || (!currentMapSize.equals(mapSize))) {
            currentMapSize = mapSize;
        }
    }

    /**
     * Clears any selection before switching edit mode on, so no area starts selected in the new
     * session.
     */
    private void startEditMode() {
        currentlyEditingArea.set(null);
        isEditMode.set(true);
    }

    /**
     * Runs on each edit-mode change. Entering edit mode fills the list with fresh clones of the
     * current map's areas; leaving it empties the list.
     */
    private void setupForDisplayEditMode(Boolean isEditMode) {
        editingCleaningRobotAreas.clear();
        editingCleaningRobotAreas.addAll(createAreaModelsForMode(isEditMode));
    }

    /**
     * Clones the areas so that edits change only the local copies until a save writes them to the
     * appliance.
     */
    private List<Area> createAreaModelsForMode(boolean isEditMode) {
        List<Area> areas = ListUtils.listOf();
        if (isEditMode) {
            areas = ListUtils.mapToList(cleaningRobotViewModel.get().areasForCurrentMap().get(), Area::clone);
        }

        return areas;
    }

    /**
     * Tears down the previous map subscriptions first, so repeated loads never push duplicate
     * updates to the map.
     */
    private void updateMapBindings() {
        mapSubscriptions.unsubscribe();
        mapSubscriptions.clear();
        mapSubscriptions = new CompositeSubscription();
        // The zoom rule and the transformation are mirrored into properties because other code
        // reads them synchronously.
        mapSubscriptions.add(binder.track(getZoomRule(), zoomRule::set));
        mapSubscriptions.add(binder.track(cleaningRobotViewModel.get().getMapTransformationObservable(), mapTransformationProperty::set));
        // throttleLast sends only the newest value of each time window, so several outline changes
        // within one window reach the map as a single update. Map objects and grid data use the S
        // timeout, map controls use the M timeout, and the other streams use XS.
        if(mapApiThrottle != null) {
            mapSubscriptions.add(binder.track(getOutlineModel().throttleLast(mapApiThrottle.getTimeoutXS(), TimeUnit.MILLISECONDS), cleaningRobotMapApi::sendOutlineModel));
            mapSubscriptions.add(binder.track(getLineModelList().throttleLast(mapApiThrottle.getTimeoutXS(), TimeUnit.MILLISECONDS), cleaningRobotMapApi::sendLineList));
            mapSubscriptions.add(binder.track(getMapAreaModels().throttleLast(mapApiThrottle.getTimeoutXS(), TimeUnit.MILLISECONDS), cleaningRobotMapApi::sendAreaList));
            mapSubscriptions.add(binder.track(getMapObjectsObservable().throttleLast(mapApiThrottle.getTimeoutS(), TimeUnit.MILLISECONDS), cleaningRobotMapApi::sendMapObjects));
            mapSubscriptions.add(binder.track(getCurrentMapControls().throttleLast(mapApiThrottle.getTimeoutM(), TimeUnit.MILLISECONDS), cleaningRobotMapApi::sendMapControls));
            mapSubscriptions.add(binder.track(getCurrentMapName().throttleLast(mapApiThrottle.getTimeoutXS(), TimeUnit.MILLISECONDS), cleaningRobotMapApi::sendMapName));
            mapSubscriptions.add(binder.track(getOutlineBackgroundColor().throttleLast(mapApiThrottle.getTimeoutXS(), TimeUnit.MILLISECONDS), cleaningRobotMapApi::sendBackgroundColor));
            mapSubscriptions.add(binder.track(getCleaningGridData().throttleLast(mapApiThrottle.getTimeoutS(), TimeUnit.MILLISECONDS), cleaningRobotMapApi::sendCleaningGridData));
            mapSubscriptions.add(binder.track(zoomRule.observe().throttleLast(mapApiThrottle.getTimeoutXS(),TimeUnit.MILLISECONDS), cleaningRobotMapApi::sendZoomRule));
        } else {
            mapSubscriptions.add(binder.track(getCurrentMapControls(), cleaningRobotMapApi::sendMapControls));
            mapSubscriptions.add(binder.track(getMapObjectsObservable(), cleaningRobotMapApi::sendMapObjects));
            mapSubscriptions.add(binder.track(getOutlineModel(), cleaningRobotMapApi::sendOutlineModel));
            mapSubscriptions.add(binder.track(getCurrentMapName(), cleaningRobotMapApi::sendMapName));
            mapSubscriptions.add(binder.track(getMapAreaModels(), cleaningRobotMapApi::sendAreaList));
            mapSubscriptions.add(binder.track(getOutlineBackgroundColor(), cleaningRobotMapApi::sendBackgroundColor));
            mapSubscriptions.add(binder.track(getLineModelList(), cleaningRobotMapApi::sendLineList));
            mapSubscriptions.add(binder.track(getCleaningGridData(), cleaningRobotMapApi::sendCleaningGridData));
            mapSubscriptions.add(binder.track(zoomRule.observe(), cleaningRobotMapApi::sendZoomRule));
        }
    }

    /**
     * The horizontal layout toggle is read once, when the stream is built, so a later toggle
     * change takes effect only after the bindings are rebuilt.
     */
    private Observable<List<LineModel>> getLineModelList() {
        if(FeatureToggles.getFeatureToggle("FeatureToggle.HorizontalMapLayout", context).get()) {
            return Observable.combineLatest(cleaningRobotViewModel.get().getMapPlanData(),
                    mapTransformationProperty.observe(),
                    getMapSize(),
                    (planLineList, mapRotationAndShift, mapSize) -> {
                        if (planLineList != null) {
                            return ListUtils.mapToList(planLineList,
                                    line -> {
                                        Point2D start;
                                        Point2D end;
                                        // With a transformation, each endpoint is rotated by its
                                        // angle and then flipped against the map height, like
                                        // everything else that is drawn.
                                        if (mapRotationAndShift != null){
                                            start = cleaningRobotViewModel.get().applyRotationMatrixWithAngle(line.getStart(), mapRotationAndShift.getAngle());
                                            end = cleaningRobotViewModel.get().applyRotationMatrixWithAngle(line.getEnd(), mapRotationAndShift.getAngle());
                                        }
                                        else
                                        {
                                            start = line.getStart();
                                            end = line.getEnd();
                                        }
                                        return new LineModel(invertPoint(start, mapSize.height),
                                                invertPoint(end, mapSize.height), this.resourceHelper.getColorHex(R.attr.onBackgroundColor3),
                                                1);
                                    });
                        }
                        return ListUtils.listOf();
                    });
        }

        // Without the toggle, lines are only flipped. A null plan gives an empty list.
        return Observable.combineLatest(getMapSize(),
                this.cleaningRobotViewModel.get().getMapPlanData(),
                (mapSize, planLineList) -> {
                    if (planLineList != null) {
                        return ListUtils.mapToList(planLineList,
                                line -> new LineModel(invertPoint(line.getStart(), mapSize.height),
                                        invertPoint(line.getEnd(), mapSize.height),
                                        this.resourceHelper.getColorHex(R.attr.onBackgroundColor3),
                                        1));
                    }
                    return ListUtils.listOf();
                });
    }

    /**
     * Changes areas one at a time. It removes the head of the list, waits for changeArea to be
     * confirmed, then recurses on the rest. A rejection stops the chain and is passed on. The list
     * is consumed, so callers must hand in a list they no longer need.
     */
    private Promise<Void, Integer, Void> saveModifiedAreas(@NonNull List<Area> modifiedAreas) {
        log.verbose("saveModifiedAreas size:{}" , modifiedAreas.size());
        if (ListUtils.isNullOrEmpty(modifiedAreas)) {
            return new DeferredObject<Void, Integer, Void>().resolve(null);
        }

        Area area = modifiedAreas.remove(0);

        return changeArea(area)
                .then((DonePipe<Void, Void, Integer, Void>) __ ->saveModifiedAreas(modifiedAreas));
    }

    /**
     * Follows the same pattern as saveModifiedAreas, but each area is first created on the
     * appliance and then given its name, polygon and type by changeArea.
     */
    private Promise<Void, Integer, Void> addNewAreas(@NonNull List<Area> addedAreas) {
        log.verbose("addNewAreas size:{}" , addedAreas.size());
        if (ListUtils.isNullOrEmpty(addedAreas)) {
            return new DeferredObject<Void, Integer, Void>().resolve(null);
        }

        Area area = addedAreas.remove(0);
        return createNewArea(area)
                .then((DonePipe<Void, Void, Integer, Void>) __ -> changeArea(area))
                .then((DonePipe<Void, Void, Integer, Void>) __ -> addNewAreas(addedAreas));
    }

    /**
     * Sends an area's name, polygon and type to the appliance and resolves once the appliance
     * reports matching values. It rejects with -1 if the robot view model is gone, and through the
     * timeout if no confirmation arrives.
     */
    private Promise<Void, Integer, Void> changeArea(@NonNull Area area) {
        log.verbose("changeArea :{}" , area.rootFmfKey.get());
        final WeakReference<CleaningRobotViewModel> cleaningRobotViewModelWeakReference = cleaningRobotViewModel;
        final CleaningRobotViewModel cleaningRobot = cleaningRobotViewModelWeakReference != null ? cleaningRobotViewModelWeakReference.get() : null;
        if (cleaningRobot == null) {
            return new DeferredObject<Void, Integer, Void>().reject(-1);
        }

        // Values are read up front, so later local edits to the area do not change what is sent or
        // checked.
        String areaKey = area.rootFmfKey.get();
        String areaName = area.name.get();
        List<Point2D> areaPolygon = area.polygon.get();
        String areaType = area.type.get();

        Deferred<Void, Integer, Void> deferred = new DeferredObject<>();

        // The watch is subscribed before the changes are sent, so a quick confirmation is not
        // missed. A match needs a non-empty, equal type, polygons that agree within
        // arePoint2DListsTheSame's tolerance, and an equal name unless no name was sent. If values
        // stop arriving for MAP_EDIT_SAVE_TIMEOUT seconds, onChangeAreaTimeout rejects the
        // promise. The first match resolves it after a 100 ms delay.
        Subscription subscription = binder.trackOn(Observable.combineLatest(cleaningRobot.<String>getValueObservable(areaKey + ".Name"),
                cleaningRobot.<List<Point2D>>getValueObservable(areaKey + ".Polygon"),
                cleaningRobot.<String>getValueObservable(areaKey + ".Type"),
                (name, polygon, type) -> {
                    return ((TextUtils.isEmpty(areaName) || (!TextUtils.isEmpty(name) && areaName.equals(name)))
                            && !TextUtils.isEmpty(areaType) && !TextUtils.isEmpty(type) && areaType.equals(type)
                            && areaPolygon != null && polygon != null
                            && arePoint2DListsTheSame(areaPolygon, polygon)
                    );
                }).timeout(MAP_EDIT_SAVE_TIMEOUT, TimeUnit.SECONDS).onErrorReturn(e -> onChangeAreaTimeout(deferred, e))
                        .filter(CleaningRobotMapViewModelImpl::onChangeAreaValueChanged).take(1)
                        .delay(100,TimeUnit.MILLISECONDS),
                (__) -> {
                    log.error("changeArea applied and Finished");
                    // Only the first outcome counts, because a timeout may already have rejected
                    // the promise.
                    if (deferred.isPending()) {
                        deferred.resolve(null);
                    }
                },
                Schedulers.computation(),
                Schedulers.computation());

        // An empty name or type, or an empty or null polygon, is not sent, so that value on the
        // appliance keeps what it had.
        if (!TextUtils.isEmpty(areaName)) {
            cleaningRobot.changeProperty(areaKey + ".Name", areaName);
        }

        if (areaPolygon != null && !areaPolygon.isEmpty()) {
            cleaningRobot.changeProperty(areaKey + ".Polygon", areaPolygon);
        }

        if (!TextUtils.isEmpty(areaType)) {
            cleaningRobot.changeProperty(areaKey + ".Type", areaType);
        }

        // always unbinds the watch whether the step resolved or was rejected.
        return deferred.always((__, s, f) -> binder.unbind(subscription));
    }

    /**
     * Used as a filter predicate, so only a true match result passes.
     */
    private static Boolean onChangeAreaValueChanged(Boolean b) {
        return b;
    }

    /**
     * Rejects a still pending promise with code 1095. handleCloseRequest shows the error title and
     * message for that same code when a save fails.
     */
    static Boolean onChangeAreaTimeout(Deferred<Void, Integer, Void> d, Throwable e) {
        log.error("changeArea timeout");
        if (d.isPending()) {
            d.reject(1095);
        }
        return null;
    }

    /**
     * Treats two polygons as the same when they have equal length and each point of the first lies
     * within less than 1 unit, in both x and y, of a distinct point of the second, regardless of
     * order. For example, (0,0),(10,0) matches (10.4,0.2),(0.5,-0.3). Each matched point is
     * removed from the copy so it cannot match twice.
     */
    private boolean arePoint2DListsTheSame(
            @NonNull List<Point2D> polygon_1,
            @NonNull List<Point2D> polygon_2)
    {
        if( polygon_1.size() != polygon_2.size())
        {
            return false;
        }
        final List<Point2D> poly2List = ListUtils.cloneToList(polygon_2);
        for( Point2D point1 : polygon_1)
        {

            Point2D foundInSecondPolygon = null;
            for( Point2D point2 : poly2List)
            {
                if((Math.abs(point1.getX() - point2.getX()) < 1) &&
                        (Math.abs(point1.getY() - point2.getY()) < 1 )) {
                    foundInSecondPolygon = point2;
                    break;
                }
            }

            if( foundInSecondPolygon != null)
            {
                poly2List.remove(foundInSecondPolygon);
            }
        }
        return poly2List.isEmpty();
    }

    /**
     * Asks the appliance to create the area, then waits until its MapId property becomes writable.
     * It then writes the current map id into that property and resolves once the appliance reports
     * that id back.
     */
    private Promise<Void, Integer, Void> createNewArea(@NonNull Area area) {
        log.verbose("createNewArea :{}" , area.rootFmfKey.get());
        CleaningRobotViewModel cleaningRobot = cleaningRobotViewModel.get();

        if (cleaningRobot == null) {
            return new DeferredObject<Void, Integer, Void>().reject(-1);
        }

        Deferred<Void, Integer, Void> deferred = new DeferredObject<>();
        cleaningRobot.executeCommand("ConsumerProducts.CleaningRobot.Command.CreateArea", area.groupId.get());

        GenericProperty currentMapId = cleaningRobot.getCurrentMapId();
        String areaKey = area.rootFmfKey.get();
        String areaMapKey = areaKey + ".MapId";
        // take(1) lets writability open the gate once. After that, each new MapId value runs the
        // callback again, which writes the map id again until the reported value matches. A
        // timeout rejects with 1095, as in changeArea.
        Subscription subscription = binder.trackOn(
                Observable.combineLatest(cleaningRobot.getValueObservable(areaMapKey),
                        cleaningRobot.isPropertyWritable(areaMapKey).filter(CleaningRobotMapViewModelImpl::onCreateAreaMapIdValueChanged).take(1),
                        CleaningRobotMapViewModelImpl::onCreateAreaMapIdChanged).timeout(MAP_EDIT_SAVE_TIMEOUT, TimeUnit.SECONDS)
                        .onErrorReturn(e -> onCreateAreaMapIdTimeout(deferred, e)),
                areaMapId -> {
                    log.verbose("createNewArea property changed to {}" , areaKey);
                    // The current map id is read on each callback, so it follows map changes made
                    // while waiting.
                    String mapId = currentMapId != null ? (String) currentMapId.value().get() : null;
                    cleaningRobot.changeProperty(areaMapKey, mapId);
                    if (areaMapId != null && areaMapId.equals(mapId)) {
                        log.verbose("createNewArea Area MapId applied and Finished");
                        if (deferred.isPending()) {
                            deferred.resolve(null);
                        }
                    }
                },
                Schedulers.computation(),
                Schedulers.computation());
        return deferred.always((s, v, r) -> binder.unbind(subscription));
    }

    /**
     * Filter predicate that lets only a writable state through.
     */
    private static Boolean onCreateAreaMapIdValueChanged(Boolean b) {
        return b;
    }

    /**
     * Keeps only the MapId value; the writability flag serves just as a gate.
     */
    private static Object onCreateAreaMapIdChanged(Object id, Boolean b) {
        return id;
    }

    /**
     * Same rejection rule as onChangeAreaTimeout; the null it returns replaces the failed value in
     * the stream.
     */
    static Object onCreateAreaMapIdTimeout(Deferred<Void, Integer, Void> d, Throwable e) {
        log.error("createNewArea set MapID timeout");
        if (d.isPending()) {
            d.reject(1095);
        }
        return null;
    }

    /**
     * Sends a delete command for every area first, then resolves once none of their groupIds
     * appear among the current map's areas. An empty list resolves at once.
     */
    private Promise<Void, Integer, Void> deleteUnneededAreas(@NonNull List<Area> unneededAreas) {
        if (ListUtils.isNullOrEmpty(unneededAreas)) {
            return new DeferredObject<Void, Integer, Void>().resolve(null);
        }

        CleaningRobotViewModel cleaningRobotViewModel = this.cleaningRobotViewModel.get();
        if (cleaningRobotViewModel == null) {
            return new DeferredObject<Void, Integer, Void>().reject(-1);
        }

        for (Area area : unneededAreas) {
            cleaningRobotViewModel.executeCommand("ConsumerProducts.CleaningRobot.Command.DeleteArea", area.groupId.get());
        }
        Deferred<Void, Integer, Void> deferred = new DeferredObject<>();
        // onDeleteUnneededAreasTimeout rejects the promise if the area list stops changing for
        // MAP_EDIT_SAVE_TIMEOUT seconds before all deletions show up.
        Subscription subscription = binder.trackOn(cleaningRobotViewModel.areasForCurrentMap().observe()
                        .timeout(MAP_EDIT_SAVE_TIMEOUT, TimeUnit.SECONDS)
                        .onErrorReturn(e -> onDeleteUnneededAreasTimeout(deferred, e)),
                (areas) -> {
                    // The search finds nothing only when no remaining area shares a groupId with
                    // any deleted one; only then is the step done.
                    if (ListUtils.findFirst(areas, oldArea -> {
                        return ListUtils.findFirst(unneededAreas, unneededArea -> oldArea.groupId.get().equals(unneededArea.groupId.get())) != null;
                    }) == null) {
                        log.verbose("deleteUnneededAreas Finished");
                        if (deferred.isPending()) {
                            deferred.resolve(null);
                        }
                    }
                },
                Schedulers.computation(),
                Schedulers.computation());
        return deferred.always((s, v, r) -> binder.unbind(subscription));
    }

    /**
     * Same rejection rule as the other timeout handlers, returning null in place of an area list.
     */
    static List<Area> onDeleteUnneededAreasTimeout(Deferred<Void, Integer, Void> d, Throwable e) {
        log.error("deleteUnneededAreas  timeout");
        if (d.isPending()) {
            d.reject(1095);
        }
        return null;
    }

    /**
     * Identity mapping used in getAreaModels.
     */
    static List onGetAreaModels(List areaModels) {
        return areaModels;
    }

    /**
     * The map size is combined only as a trigger, so the name waits for a first size and is sent
     * again when the size changes.
     */
    private Observable<String> getCurrentMapName() {
        CleaningRobotViewModel cleaningRobotViewModel = this.cleaningRobotViewModel.get();
        return Observable.combineLatest(getMapSize(), cleaningRobotViewModel.getCurrentMapName(), CleaningRobotMapViewModelImpl::onGetCurrentMapName);
    }

    static String onGetCurrentMapName(Size2D mapSize, String mapName) {
        return mapName;
    }

    /**
     * Produces grid JSON for display only outside edit mode and only when grid data exists.
     * Otherwise, and when parsing fails, it emits null.
     */
    private Observable<String> getCleaningGridData() {
        CleaningRobotViewModel cleaningRobotViewModel = this.cleaningRobotViewModel.get();
        return Observable.combineLatest(isEditMode.observe(),
                cleaningRobotViewModel.getCleaningGridData(),
                mapTransformationProperty.observe(),
                getMapSize(),
                (isEdit, gridData, mapTransformation, mapSize) -> {
                    if (!isEdit && !TextUtils.isEmpty(gridData)) {
                        Map gridMap;
                        try {
                            gridMap = GsonUtils.createGson(Map.class).fromJson(gridData, Map.class);
                        } catch (JsonSyntaxException e) {
                            log.warn("getCleaningGridData grid data could not be parsed: {}", e);
                            return null;
                        }
                        // llx and lly are read as the grid's lower-left point; a missing key
                        // throws when its value is converted to a double.
                        Point2D lowerLeft = new Point2D(((Number) gridMap.get(JSON_POSITION_X)).doubleValue(),
                                ((Number) gridMap.get(JSON_POSITION_Y)).doubleValue());
                        // With a transformation, the corner is rotated and flipped, and the angle
                        // is written into the JSON. Without one, only the flip is applied and any
                        // parsed angle entry is left as it was.
                        if (mapTransformation != null) {
                            Point2D rotatedLowerLeft = cleaningRobotViewModel.applyRotationMatrixWithAngle(lowerLeft, mapTransformation.getAngle());
                            gridMap.put(JSON_POSITION_X, invertPoint(rotatedLowerLeft, mapSize.height).getX());
                            gridMap.put(JSON_POSITION_Y, invertPoint(rotatedLowerLeft, mapSize.height).getY());
                            gridMap.put(JSON_ANGLE, mapTransformation.getAngle());
                        } else {
                            gridMap.put(JSON_POSITION_X, invertPoint(lowerLeft, mapSize.height).getX());
                            gridMap.put(JSON_POSITION_Y, invertPoint(lowerLeft, mapSize.height).getY());
                        }
                        return GsonUtils.createGson(Map.class).toJson(gridMap);
                    }
                    return null;
                });
    }

    /**
     * Builds a small square centered on the points' bounding box, with a half-side of 7.5% of the
     * box's larger dimension. For x from 0 to 200 and y from 0 to 100, the half-side is about 15,
     * so the square spans x 85 to 115 and y 35 to 65. An empty list gives a single-point square at
     * the origin.
     */
    private List<Point2D> getCenterAreaPoints(@NonNull List<Point2D> points){
        double minX = points.isEmpty() ? 0.0 : points.get(0).getX();
        double maxX = points.isEmpty() ? 0.0 : points.get(0).getX();
        double minY = points.isEmpty() ? 0.0 : points.get(0).getY();
        double maxY = points.isEmpty() ? 0.0 : points.get(0).getY();

        for (Point2D point : points) {
            if (point.getX() < minX) minX = point.getX();
            if (point.getY() < minY) minY = point.getY();
            if (point.getX() > maxX) maxX = point.getX();
            if (point.getY() > maxY) maxY = point.getY();
        }
        Double XRange = (maxX - minX) * 0.075f;
        Double YRange = (maxY - minY) * 0.075f;
        Double Range = XRange > YRange ? XRange : YRange;
        double X1 = (maxX + minX) / 2 - Range;
        double X2 = (maxX + minX) / 2 + Range;
        double Y1 = (maxY + minY) / 2 - Range;
        double Y2 = (maxY + minY) / 2 + Range;
        // Corners come in the order (min x, min y), (min x, max y), (max x, max y), (max x, min
        // y).
        return ListUtils.listOf(new Point2D(X1, Y1), new Point2D(X1,Y2), new Point2D(X2, Y2), new Point2D(X2, Y1));
    }

    /**
     * Flattens every polygon of the current map into one list for the size calculation; null areas
     * or polygons add nothing.
     */
    private Observable<List<Point2D>> getAreaPointsObservable()
    {
        return cleaningRobotViewModel.get().areasForCurrentMap().observe().map(areas -> {
            if (areas == null){
                return ListUtils.listOf();
            }
            return ListUtils.flatMapToList(areas, a -> {
                List<Point2D> e = a.polygon.get();
                if (e == null) {
                    e = ListUtils.listOf();
                }
                return e;
            });
        }) ;
    }

    /**
     * Cached so that every caller shares one size stream instead of building its own. The size is
     * the largest x and the largest y over outline points, area polygon points and plan line
     * endpoints, starting from 0. For example, an outline reaching (400,300) and a plan line
     * ending at (420,10) give 420 by 300. Negative coordinates never lower the size, and no points
     * at all give 0 by 0.
     */
    private Observable<Size2D> getMapSize() {
        if (observableCache.isCached("CleaningRobotMapViewModelImpl_getMapSize")) {
            return (Observable<Size2D>) observableCache.find("CleaningRobotMapViewModelImpl_getMapSize");
        }

        CleaningRobotViewModel cleaningRobotViewModel = this.cleaningRobotViewModel.get();

        Observable<List<Point2D>> planPointsObservable = cleaningRobotViewModel.getMapPlanData().map(planLineList -> {
            if (planLineList == null)
            {
                return ListUtils.listOf();
            }
            return ListUtils.flatMapToList(planLineList, a -> {
                return ListUtils.listOf(a.getStart(), a.getEnd());
            });
        });

        Observable<List<Point2D>> outlineObservable = cleaningRobotViewModel.getOutlineData();

        // The cached stream is the distinct-until-changed form, so a new size is emitted only when
        // Size2D.equals sees a different width or height.
        return observableCache.getOrCreate("CleaningRobotMapViewModelImpl_getMapSize",
                Observable.combineLatest(outlineObservable, getAreaPointsObservable(), planPointsObservable,
                        (outline, areas, planLineStart) -> {
                            List<Point2D> allPoints = ListUtils.listOf();
                            if (outline != null)
                            {
                                allPoints.addAll(outline);
                            }
                            if (areas != null)
                            {
                                allPoints.addAll(areas);
                            }
                            if (planLineStart != null)
                            {
                                allPoints.addAll(planLineStart);
                            }
                            Double maxX = 0d;
                            Double maxY = 0d;

                            for (Point2D point : allPoints) {
                                if (point.getX() > maxX) maxX = point.getX();
                                if (point.getY() > maxY) maxY = point.getY();
                            }
                            return new Size2D(maxX, maxY);
                        })::distinctUntilChanged
        );
    }

    /**
     * Always emits an empty list, so the map receives no control entities.
     */
    private Observable<List<MapEntityModel>> getCurrentMapControls() {
        List<MapEntityModel> models = ListUtils.listOf();

        return Observable.just(models);
    }

    /**
     * Collects the robot, the target spot and the dock, in that order, skipping any that are
     * absent. The spot is added only while the chosen program has a target spot option with a
     * value.
     */
    private Observable<List<MapEntityModel>> getMapObjectsObservable() {
        CleaningRobotViewModel cleaningRobotViewModel = this.cleaningRobotViewModel.get();
        return Observable.combineLatest(getMapSize(), cleaningRobotViewModel.chosenProgram().observe(),
                getRobotEntity(),
                getTargetSpot(),
                getDockingStation(),
                (mapSize, selectedProgramDescription, robotEntity, targetSpot, dockingEntity) -> {
                    List<MapEntityModel> models = ListUtils.listOf();
                    if (robotEntity != null) {
                        models.add(robotEntity);
                    }
                    if (targetSpot != null && isProgramWithTargetSpot(selectedProgramDescription)) {
                        models.add(targetSpot);
                    }
                    if (dockingEntity != null) {
                        models.add(dockingEntity);
                    }
                    return models;
                });
    }

    /**
     * With zoom enabled and a known size, the rule is built from true, 1 and the larger side
     * divided by MAX_ZOOM_FACTOR, so 3000 by 1500 gives 20. Disabled zoom or a missing size gives
     * a default MapZoomRuleModel.
     */
    private Observable<MapZoomRuleModel> getZoomRule() {
        return Observable.combineLatest(isZoomEnabled.observe(), getMapSize(), (isEnabled,  mapSize) -> {
            MapZoomRuleModel mapZoomRuleModel = new MapZoomRuleModel();
            if (Boolean.TRUE.equals(isEnabled) && mapSize != null && mapSize.width != null && mapSize.height != null) {
                double maxZoom = Math.max(mapSize.width, mapSize.height) / (double) MAX_ZOOM_FACTOR;
                mapZoomRuleModel = new MapZoomRuleModel(true, 1d, maxZoom);
            }
            return mapZoomRuleModel;
        });
    }

    /**
     * Reads the toggle once, as getLineModelList does. With a transformation, the outline is
     * rotated before the y flip.
     */
    private Observable<OutlineModel> getOutlineModel() {
        if(FeatureToggles.getFeatureToggle("FeatureToggle.HorizontalMapLayout", context).get()){
            CleaningRobotViewModel cleaningRobotViewModel = this.cleaningRobotViewModel.get();
            return Observable.combineLatest(
                    mapTransformationProperty.observe(),
                    cleaningRobotViewModel.getOutlineData(),
                    getMapSize().distinctUntilChanged(),
                    (mapRotationAndShift, outlineData, mapSize) -> {
                        if (mapRotationAndShift != null) {
                            List<Point2D> outlineDataRotation = this.cleaningRobotViewModel.get().applyRotationMatrixToPolygon(outlineData, mapRotationAndShift.getAngle());
                            return new OutlineModel(resourceHelper, invertPoints(outlineDataRotation, mapSize.height));
                        } else {
                            return new OutlineModel(resourceHelper, invertPoints(outlineData, mapSize.height));
                        }
                    });
        }
        return Observable.combineLatest(this.cleaningRobotViewModel.get().getOutlineData(),
                getMapSize(),
                (outline, mapSize) -> {
                    List<Point2D> points = invertPoints(outline, mapSize.height);
                    return new OutlineModel(resourceHelper, points);
                });
    }

    /**
     * Hidden in edit mode. The operation state is combined only so the entity is sent again when
     * that state changes. The SVG is read from assets on every emission.
     */
    private Observable<MapEntityModel> getRobotEntity() {

        return Observable.combineLatest(isEditMode.observe(),
                cleaningRobotViewModel.get().operationState().observe(),
                cleaningRobotViewModel.get().getRobotPosition(),
                getMapSize(), (isEdit, operationState, robotPosition, mapSize) -> {
                    if (!isEdit && robotPosition != null) {
                        return new MapEntityModel("robotEntity", invertPose(robotPosition, mapSize.height), AssetReader.readAssetText(context, "sprite_robot_robot.svg"));
                    }
                    return null;
                });
    }

    /**
     * The rotated spot gets an angle of minus the transformation angle, which invertPose turns
     * into 90 plus that angle. A transformation angle of 30 is therefore drawn as 120. Without a
     * transformation, the angle starts at 0 and is drawn as 90.
     */
    private Observable<MapEntityModel> getTargetSpot()
    {
         return Observable.combineLatest(isEditMode.observe(),
                 cleaningRobotViewModel.get().getTargetSpotPosition().value().observe(),
                cleaningRobotViewModel.get().getMapTransformationObservable(),
                getMapSize(), (isEdit, targetSpot, mapTransformation, mapSize) -> {
                    if (!isEdit && targetSpot != null) {
                        Pose2D tempTargetSpotPose;
                        if (mapTransformation != null)
                        {
                            Point2D pointRotate = cleaningRobotViewModel.get().applyRotationMatrixWithAngle(targetSpot, mapTransformation.getAngle());
                            tempTargetSpotPose = new Pose2D(pointRotate.getX(), pointRotate.getY(), 0 - mapTransformation.getAngle());
                        }
                        else
                        {
                            tempTargetSpotPose = new Pose2D(targetSpot.getX(), targetSpot.getY(), 0.0);
                        }

                        return new MapEntityModel("targetSpot", invertPose(
                                tempTargetSpotPose ,
                                mapSize.height),
                                AssetReader.readAssetText(context, "cleaning_robot_map_spot.svg"), false);
                    }
                    return null;
                });
    }

    /**
     * Hidden in edit mode, like the robot.
     */
    private Observable<MapEntityModel> getDockingStation() {
        return Observable.combineLatest(cleaningRobotViewModel.get().getDockPosition(), isEditMode.observe(),
                getMapSize(),
                (dockingStationPose, isEdit, mapSize) -> {
                    if (!isEdit && dockingStationPose != null) {
                        return new MapEntityModel("dockEntity", invertPose(dockingStationPose, mapSize.height), AssetReader.readAssetText(context, "sprite_robot_home.svg"));
                    }
                    return null;
                });
    }

    /**
     * Flips y against the map height: with a height of 300, y 40 becomes 260.
     */
    private static Point2D invertPoint(Point2D p, Double height) {
        return new Point2D(p.getX(), height - p.getY());
    }

    private List<Point2D> invertPoints(List<Point2D> points, Double height) {
        return ListUtils.mapToList(points, p -> invertPoint(p, height));
    }

    /**
     * Flips y as invertPoint does and mirrors the angle around 90, so an angle of 30 becomes 60.
     */
    private static Pose2D invertPose(Pose2D pose, Double height) {
        return new Pose2D(pose.getX(), height - pose.getY(), pose.getAngle() * -1 + 90);
    }

    /**
     * The map size is combined only as a trigger, as for the map name; the color itself is
     * resolved once.
     */
    private Observable<String> getOutlineBackgroundColor() {
        return  Observable.combineLatest(getMapSize(), Observable.just(resourceHelper.getColorHex(R.attr.backgroundColor)),
                        (mapSize, backgroundColor) ->
                        {
                            return backgroundColor;
                        });
    }

    /**
     * Marks areas before drawing them: in edit mode only the editing area, otherwise the chosen
     * program's target areas. The flag is set on the Area objects themselves, so in view mode it
     * changes the robot view model's own areas. Each area is drawn with its index in the
     * priority-sorted list as its z-index.
     */
    private Observable<List<CleaningRobotMapAreaModel>> getMapAreaModels() {

        return Observable.combineLatest(
                getMapSize(),
                getAreaModels(),
                getTargetAreas(),
                isEditMode.observe(),
                currentlyEditingAreaValuesChanged(),
                mapTransformationProperty.observe(),
                (mapSize, mapAreas, targetAreas, isEditMode, editingArea, mapTransformation) -> {
                    for (Area areaModel : mapAreas) {
                        if (Boolean.TRUE.equals(isEditMode)) {
                            areaModel.marked.set(editingArea != null && areaModel.groupId.get().equals(editingArea.groupId.get()));
                        } else {
                            areaModel.marked.set(targetAreas != null && targetAreas.contains(areaModel.groupId.get()));
                        }
                    }

                    List<Area> areas = getMapAreaSortedBySize(mapAreas, isEditMode);
                    return ListUtils.mapToList(areas, area -> mapAreaModelToSpecificType(area, isEditMode, areas.indexOf(area), mapTransformation, mapSize));
                });
    }

    /**
     * Sorts a copy with AreaPriorityComparator, whose ordering depends on edit mode; the input
     * list keeps its order.
     */
    private List<Area> getMapAreaSortedBySize(List<Area> mapAreas, boolean isEdit)
    {
        List<Area> areas = ListUtils.cloneToList(mapAreas);
        final AreaPriorityComparator comparator = new AreaPriorityComparator(isEdit);
        Collections.sort(areas, comparator);

        return areas;
    }

    /**
     * Picks the display model by precedence. First comes a restricted area that is marked while
     * editing, then any restricted area, then a marked area while editing, then a marked area, and
     * finally a normal one. A marked restricted area outside edit mode is therefore drawn as NoGo,
     * not Selected.
     */
    @NonNull
    private CleaningRobotMapAreaModel mapAreaModelToSpecificType(Area area,
                                                                 Boolean isEditMode,
                                                                 int zIndex,
                                                                 Pose2D mapTransformation,
                                                                 Size2D mapSize) {
        // Without a transformation, the rotation angle is 0.
        Double rotation = mapTransformation != null ? mapTransformation.getAngle() : 0d;
        List<Point2D> sortedPoints;
        if(FeatureToggles.getFeatureToggle("FeatureToggle.HorizontalMapLayout", context).get()){
            sortedPoints = invertPoints(
                    cleaningRobotViewModel.get().applyRotationMatrixToPolygon(area.polygon.get(), rotation),
                    mapSize.height);
        }else{
            sortedPoints = invertPoints(area.polygon.get(), mapSize.height);
        }
        // A null name is passed on as an empty string.
        String areaName = area.name.get() == null ? "" : area.name.get();
        boolean isNoGo = "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted".equals(area.type.get());

        if (isEditMode && isNoGo && area.marked.get()) {
            return new CleaningRobotNoGoEditMapAreaModel(resourceHelper,
                    sortedPoints,
                    areaName,
                    area.groupId.get(),
                    area.selectedPointIndexes.get(),
                    zIndex);
        } else if (isNoGo) {
            return new CleaningRobotNoGoMapAreaModel(resourceHelper,
                    sortedPoints,
                    areaName,
                    area.groupId.get(),
                    area.selectedPointIndexes.get(),
                    zIndex);
        } else if (area.marked.get() && isEditMode) {
            return new CleaningRobotEditMapAreaModel(resourceHelper,
                    sortedPoints,
                    areaName,
                    area.groupId.get(),
                    area.selectedPointIndexes.get(),
                    zIndex);
        } else if (area.marked.get()) {
            return new CleaningRobotSelectedMapAreaModel(resourceHelper,
                    sortedPoints,
                    areaName,
                    area.groupId.get(),
                    area.selectedPointIndexes.get(),
                    zIndex);
        } else {
            return new CleaningRobotNormalMapAreaModel(resourceHelper,
                    sortedPoints,
                    areaName,
                    area.groupId.get(),
                    area.selectedPointIndexes.get(),
                    zIndex);
        }
    }

    /**
     * Target areas pass through only while the chosen program is in
     * PROGRAMS_WITH_AREA_SELECTION_KEYS. Otherwise the list is empty, so no area is marked.
     */
    private Observable<List<String>> getTargetAreas() {
        CleaningRobotViewModel cleaningRobotViewModel = this.cleaningRobotViewModel.get();
        return Observable.combineLatest(cleaningRobotViewModel.getTargetAreas(),
                cleaningRobotViewModel.chosenProgram().observe(),
                (targetAreas, chosenProgram) -> {
                    if (chosenProgram != null && PROGRAMS_WITH_AREA_SELECTION_KEYS.contains(chosenProgram.getKey())) {
                        return targetAreas;
                    }
                    return ListUtils.listOf();

                });
    }


    /**
     * Handles taps outside edit mode; a touch without a position is ignored. A program with a
     * target spot takes precedence over area selection, and taps on restricted areas change
     * neither.
     */
    private void selectSpotOrMapArea(MapTouchResponseModel mapTouchResponseModel) {

        if (mapTouchResponseModel.getTouchPosition() != null) {
            ProgramDescription chosenProgram = cleaningRobotViewModel.get().chosenProgram().get();
            if (isProgramWithTargetSpot(chosenProgram) && !isNoGoArea(mapTouchResponseModel)) {
                Pose2D mapTransformation = mapTransformationProperty.get();
                // The touch is flipped against the current map height first and rotated by the
                // negated transformation angle second, reversing the display transform into device
                // coordinates.
                Point2D point = mapTransformation != null
                        ? cleaningRobotViewModel.get().applyRotationMatrixWithAngle(invertPoint(mapTouchResponseModel.getTouchPosition(), currentMapSize.height), 0 - mapTransformation.getAngle())
                        : invertPoint(mapTouchResponseModel.getTouchPosition(), currentMapSize.height);

                cleaningRobotViewModel.get().setTargetSpotPosition(point);
            } else if (isProgramWithSelectableArea(chosenProgram)) {
                GenericProperty targetAreas = cleaningRobotViewModel.get().getGenericProperty("ConsumerProducts.CleaningRobot.Option.TargetAreas");

                // The target areas option must exist and be writable, either read-write or
                // write-only.
                if (targetAreas != null &&
                        (targetAreas.access().get() == Access.READWRITE || targetAreas.access().get() == Access.WRITE)
                        && !isNoGoArea(mapTouchResponseModel)) {
                    List<String> newTargetAreas = selectArea(mapTouchResponseModel.getKey());
                    cleaningRobotViewModel.get().setTargetAreas(newTargetAreas);
                }
            } else {
                log.verbose("CleaningRobotMapViewModel: could not handle touch");
            }
        }
    }

    /**
     * Toggles the tapped key in the current target areas. With [A, B], tapping B gives [A] and
     * tapping C gives [A, B, C]; with no current value, tapping C gives [C]. An empty or null key,
     * or edit mode, gives an empty list.
     */
    private List<String> selectArea(String key) {
        List<String> newTargetAreas = ListUtils.listOf();
        if ((key != null) && !key.isEmpty() && !isEditMode.get()) {
            GenericProperty targetAreas = cleaningRobotViewModel.get().getGenericProperty("ConsumerProducts.CleaningRobot.Option.TargetAreas");

            if (targetAreas.value().get() == null) {
                newTargetAreas.add(key);
            } else {
                newTargetAreas = ListUtils.cloneToList((List<String>) targetAreas.value().get());
                if (newTargetAreas.contains(key)) {
                    newTargetAreas.remove(key);
                } else {
                    newTargetAreas.add(key);
                }
            }
        }
        return newTargetAreas;
    }

    /**
     * A program counts as having a target spot only if it has the TargetSpot option and that
     * option's property currently holds a value.
     */
    private static boolean isProgramWithTargetSpot(@Nullable ProgramDescription chosenProgram) {
        boolean withTargetSpot = false;
        if (chosenProgram != null) {
            OptionDescription targetSpotOption = chosenProgram.getOption("ConsumerProducts.CleaningRobot.Option.TargetSpot");
            if (targetSpotOption != null && targetSpotOption.getReferencedProperty().value().get() != null) {
                withTargetSpot = true;
            }
        }
        return withTargetSpot;
    }

    /**
     * Programs whose taps select areas and whose target areas are marked on the map.
     */
    private static final List<String> PROGRAMS_WITH_AREA_SELECTION_KEYS = ListUtils.listOf(
            "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanArea",
            "ConsumerProducts.CleaningRobot.Program.Cleaning.WallsAndCorners",
            "ConsumerProducts.CleaningRobot.Program.Cleaning.ProAnimal"
    );

    private static boolean isProgramWithSelectableArea(@Nullable ProgramDescription chosenProgram) {
        boolean withSelectableArea = false;
        if (chosenProgram != null) {
            withSelectableArea = PROGRAMS_WITH_AREA_SELECTION_KEYS.contains(chosenProgram.getKey());
        }
        return withSelectableArea;
    }

    /**
     * Registers a notification source with the robot view model's local notification manager.
     * handleOnResume calls this only when no source is registered.
     */
    private void registerEditModeNotificationDataSource() {
        CleaningRobotViewModel cleaningRobotViewModel = this.cleaningRobotViewModel.get();
        cleaningRobotMapNotificationDataSource = new CleaningRobotMapNotificationDataSource(resourceHelper, cleaningRobotViewModel, this);
        cleaningRobotViewModel.getLocalNotificationManager().addSource(cleaningRobotMapNotificationDataSource);
    }

    private void deregisterEditModeNotificationDataSource() {
        if(cleaningRobotMapNotificationDataSource != null) {
            cleaningRobotViewModel.get().getLocalNotificationManager().removeSource(cleaningRobotMapNotificationDataSource);
            cleaningRobotMapNotificationDataSource = null;
        }
    }

    /**
     * Outside edit mode, it just fires the close event. In edit mode, it asks whether to save or
     * discard. Saving runs saveAreaChanges: success leaves edit mode and closes, and failure shows
     * an error dialog. That dialog's confirm closes, or without a close event only re-enables the
     * buttons while edit mode stays on. Discarding drops the edits, then closes, or without a
     * close event leaves edit mode.
     */
    private Observable handleCloseRequest(EventSource<Void> closeEvent) {
        if (Boolean.TRUE.equals(isEditMode.get())) {
            CustomAlertDialogData dialogData = new CustomAlertDialogData(
                    resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_save_dialog_title),
                    resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_save_dialog_description),
                    resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_save_dialog_confirm_button),
                    () -> {
                        saveAreaChanges()
                                .then(__ -> {
                                    log.verbose("saveAreaChanges FINISHED") ;
                                    mapSavingInProgress.set(false);
                                    // Leaving edit mode triggers setupForDisplayEditMode, which
                                    // empties the editing list.
                                    isEditMode.set(false);
                                    if(closeEvent != null) {
                                        closeEvent.fire(CleaningRobotMapViewModelImpl.this);
                                    }
                                })
                                .fail(errorCode -> {
                                    log.debug("getCloseCommand saveAreaChanges FAIL errorCode:{}",errorCode);
                                    CustomAlertDialogData errorDialog = new CustomAlertDialogData(
                                            resourceHelper.getErrorTitle(1095),
                                            resourceHelper.getErrorMessage(1095),
                                            resourceHelper.getString(R.string.global_button_ok),
                                            () -> {
                                                if (closeEvent != null) {
                                                    closeEvent.fire(CleaningRobotMapViewModelImpl.this);
                                                } else {
                                                    mapSavingInProgress.set(false);
                                                }
                                            },
                                            null,
                                            () -> {});
                                    eventBus.post(new ShowAlertDialogEvent(errorDialog));
                                });
                    },
                    resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_save_dialog_discard_button),
                    () -> {
                        discardAreaChanges();
                        if(closeEvent != null) {
                            closeEvent.fire(CleaningRobotMapViewModelImpl.this);
                        } else {
                            isEditMode.set(false);
                        }
                    }
            );
            eventBus.post(new ShowAlertDialogEvent(dialogData));
        } else {
            if(closeEvent != null) {
                closeEvent.fire(CleaningRobotMapViewModelImpl.this);
            }
        }
        return null;
    }

    /**
     * Only empties the editing list; leaving edit mode is up to the caller.
     */
    private void discardAreaChanges() {
        editingCleaningRobotAreas.clear();
    }

    /**
     * Sets the saving flag, which disables the gated buttons until the caller clears it. Original
     * areas missing from the editing list, matched by groupId, are deleted. Editing areas with no
     * identical original are created if they are new and changed otherwise. A missing robot view
     * model rejects with -1.
     */
    private Promise<Void, Integer, Void> saveAreaChanges() {
        mapSavingInProgress.set(true);

        final CleaningRobotViewModel cleaningRobot = this.cleaningRobotViewModel.get();
        if (cleaningRobot != null) {
            final List<Area> originalAreas = cleaningRobot.areasForCurrentMap().get();

            final List<Area> freeAreas = ListUtils.filterToList(originalAreas, area -> ListUtils.findFirst(editingCleaningRobotAreas, editingArea -> area.groupId.get().equals(editingArea.groupId.get())) == null);

            // areAresSame compares key, name, type and polygon, so moving one point beyond the
            // tolerance, or renaming, makes an area count as modified.
            List<Area> modifiedAreas = ListUtils.filterToList(editingCleaningRobotAreas, area -> ListUtils.findFirst(originalAreas, oldArea -> areAresSame(oldArea, area)) == null);
            List<Area> addedAreas = ListUtils.listOf();
            List<Area> editedAreas = ListUtils.listOf();
            for (final Area area : modifiedAreas) {
                if (area.isNewArea) {
                    addedAreas.add(area);
                } else {
                    editedAreas.add(area);
                }
            }

            log.verbose("saveAreaChanges editingModifiedAreas count:{} addedAreas count:{} removedAreas count:{}",
                    modifiedAreas.size(), addedAreas.size(), freeAreas.size());


            // Deletion runs first, then creation, then changes; the first rejection skips the
            // remaining steps and reaches the caller.
            return deleteUnneededAreas(freeAreas)
                    .then((DonePipe<Void, Void, Integer, Void>) __ -> addNewAreas(addedAreas))
                    .then((DonePipe<Void, Void, Integer, Void>) __ -> saveModifiedAreas(editedAreas));
        }
        return new DeferredObject<Void, Integer, Void>().reject(-1);
    }

    /**
     * Enabled only in edit mode, while a free area key exists and outline data is present;
     * repeated equal states are dropped.
     */
    private Observable<Boolean> newAreaCreationPossibleObservable() {
        Observable<Boolean> result;
        Observable<Boolean> areaInitialisedObservable = cleaningRobotViewModel.get().getOutlineData().map(ObjectUtils::isNotNull);
        result = RxUtils.andAllOf(isEditMode.observe(),
                getFreeAreaAvailable(),
                areaInitialisedObservable).distinctUntilChanged();
        return result;
    }

    /**
     * Adds a new area as a small square at the center of the outline and selects it. The outline
     * is read by subscribing and unsubscribing at once, so it is used only if getOutlineData
     * delivers a value during subscription; otherwise nothing is added.
     */
    private void createNewArea() {
        Area newArea = getNewArea();
        Value2<List<Point2D>> outline = new Value2<>();
        Subscription subscription = binder.track(cleaningRobotViewModel.get().getOutlineData(), outline::set);
        if (newArea != null
                && outline.get() != null ) {

            Pose2D mapTransformation = mapTransformationProperty.get();
            // With the toggle on and a transformation present, the outline is flipped and rotated
            // by the negated angle before the square is built. The square is then rotated by the
            // angle and flipped again.
            if(FeatureToggles.getFeatureToggle("FeatureToggle.HorizontalMapLayout", context).get() && mapTransformation != null){
                List<Point2D> invertOutline = invertPoints(outline.get(), currentMapSize.height);
                List<Point2D> outlineNotRotated = cleaningRobotViewModel.get().applyRotationMatrixToPolygon(
                        invertOutline,
                        mapTransformation.getAngle() * -1d);
                List<Point2D> areaPoints = getCenterAreaPoints(outlineNotRotated);
                List<Point2D> areaPointsRotate = cleaningRobotViewModel.get().applyRotationMatrixToPolygon(
                        areaPoints, mapTransformation.getAngle());
                areaPoints = invertPoints(areaPointsRotate, currentMapSize.height);
                newArea.polygon.set(areaPoints);
            }else{
                newArea.polygon.set(getCenterAreaPoints(outline.get()));
            }
            editingCleaningRobotAreas.add(newArea);
            currentlyEditingArea.set(newArea);
        }

        binder.unbind(subscription);
    }

    /**
     * Returns null when no free key exists. The numeric suffix of the free key names both keys of
     * the new area: a free key ending in Area3 yields keys ending in OptionList.Area3 and
     * Option.Areas.Area3. The suffix must be an integer, or Integer.valueOf throws.
     */
    @Nullable
    private Area getNewArea() {
        Area newArea = null;
        final String freeAreaKey = getNextFreeAreaKey();
        if (freeAreaKey != null) {
            final Integer key = Integer.valueOf(freeAreaKey.replace("ConsumerProducts.CleaningRobot.OptionList.Area", ""));
            newArea = new Area("ConsumerProducts.CleaningRobot.OptionList.Area" + key, "ConsumerProducts.CleaningRobot.Option.Areas.Area" + key, Boolean.TRUE);
            newArea.name.set("");
            // Marked as new so saveAreaChanges creates the area on the appliance instead of only
            // changing it.
            newArea.isNewArea = Boolean.TRUE;
            newArea.marked.set(Boolean.TRUE);
        }
        return newArea;
    }

    /**
     * Unavailable areas are those whose available flag is false. Default areas belong to the
     * temporary map or to no map at all.
     */
    private String getNextFreeAreaKey() {
        List<Area> originAreas = cleaningRobotViewModel.get().getAllAreas();
        final List<Area> unavailableAreas = ListUtils.filterToList(originAreas, area -> Boolean.FALSE.equals(area.available.get()));
        List<Area> defaultAreas = ListUtils.filterToList(originAreas, area -> "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap".equals(area.mapId.get()) || area.mapId.get() == null);
        return freeAreaKeyForEditingCleaningRobotAreas(this.editingCleaningRobotAreas, unavailableAreas, defaultAreas);
    }

    /**
     * Prefers an unavailable default area whose rootFmfKey is not in the editing list. Failing
     * that, it takes any current-map area not in the editing list. Returns that area's groupId, or
     * null when every candidate is already being edited.
     */
    @Nullable
    private String freeAreaKeyForEditingCleaningRobotAreas(List<Area> editingAreas, List<Area> unavailableAreas, List<Area> defaultAreas) {

        Area area = ListUtils.findFirst(unavailableAreas, a ->
                !ListUtils.anyMatch(editingAreas, aa -> a.rootFmfKey.get().equals(aa.rootFmfKey.get())) && defaultAreas.contains(a));
        if (area == null) {
            area = ListUtils.findFirst(cleaningRobotViewModel.get().areasForCurrentMap().get(), a ->
            {
                return !ListUtils.anyMatch(editingAreas, aa -> aa.rootFmfKey.get().equals(a.rootFmfKey.get()));
            });
        }

        return area != null ? area.groupId.get() : null;
    }

    /**
     * Three points is the smallest polygon kept, so a triangle cannot lose a point.
     */
    private Observable<Boolean> deletePointAllowed() {
        Observable<Boolean> deletePointAllowed = Observable.just(false);
        Area area = currentlyEditingArea.get();
        if (area != null) {
            deletePointAllowed = Observable.just(area.polygon.get().size() > 3);
        }

        return deletePointAllowed;
    }

    /**
     * Inserts the midpoint of two adjacent selected vertices between them and clears the
     * selection. The first index must directly precede the second, or be the last vertex with the
     * second being the first. In a 4-point polygon, [1, 2] inserts at index 2 and [3, 0] inserts
     * at index 0, while [2, 1] changes nothing.
     */
    private Observable convertSelectedPoints() {
        Area area = currentlyEditingArea.get();
        if (area != null) {
            int i1 = area.selectedPointIndexes.get().get(0);
            int i2 = area.selectedPointIndexes.get().get(1);

            if (i1 != i2) {
                // Works on a copy and sets it back, so observers of the polygon receive a new
                // list.
                List<Point2D> polygon = ListUtils.cloneToList(area.polygon.get());

                Point2D p1 = polygon.get(i1);
                Point2D p2 = polygon.get(i2);

                Integer i1IndexInPolygon = polygon.indexOf(p1);
                Integer i2IndexInPolygon = polygon.indexOf(p2);

                if (p1 != null && p2 != null && (i2IndexInPolygon - i1IndexInPolygon == 1 || i1IndexInPolygon - i2IndexInPolygon == polygon.size() - 1)) {
                    Double x = (p1.getX() + p2.getX()) / 2;
                    Double y = (p1.getY() + p2.getY()) / 2;
                    Point2D newPoint = new Point2D(x, y);
                    polygon.add(i2IndexInPolygon, newPoint);
                    area.polygon.set(polygon);
                    area.selectedPointIndexes.set(ListUtils.listOf());
                }
            }
        }

        return null;
    }

    /**
     * Removes the vertex at the first selected index from a copy of the polygon and clears the
     * selection; the command gate allows this only above three points.
     */
    private Observable deleteSelectedPoint() {
        Area area = currentlyEditingArea.get();
        if (area != null) {
            int i = area.selectedPointIndexes.get().get(0);
            List<Point2D> polygon = ListUtils.cloneToList(area.polygon.get());
            polygon.remove(i);
            area.polygon.set(polygon);
            area.selectedPointIndexes.set(ListUtils.listOf());
        }
        return null;
    }

    /**
     * Removes the area only from the editing list; the appliance deletes it when the changes are
     * saved.
     */
    private Observable deleteSelectedArea() {
        Area area = currentlyEditingArea.get();
        if (area != null) {
            editingCleaningRobotAreas.remove(area);
            currentlyEditingArea.set(null);
        }
        return null;
    }

    /**
     * In edit mode the map shows the editing clones, otherwise the appliance's areas; null entries
     * are filtered out in both cases.
     */
    private Observable<List<Area>> getAreaModels() {
        return Observable.combineLatest(isEditMode.observe(),
                editingCleaningRobotAreas.asObservable().map(CleaningRobotMapViewModelImpl::onGetAreaModels),
                cleaningRobotViewModel.get().areasForCurrentMap().observe(),
                (isEdit, editingAreas, originalAreas) ->
                {
                    if (Boolean.TRUE.equals(isEdit)) {
                        return ListUtils.filterToList(editingAreas, ObjectUtils::isNotNull);
                    } else {
                        return ListUtils.filterToList(originalAreas, ObjectUtils::isNotNull);
                    }
                }
        );
    }

    /**
     * Emits the editing area again whenever its values change, so the map redraws during point
     * edits. Emits null when nothing is selected.
     */
    private Observable<Area> currentlyEditingAreaValuesChanged() {
        return currentlyEditingArea.observe().switchMap(cea -> {
            return cea != null
            ? cea.valuesChanged() : Observable.just((Area) null);
        });
    }


    /**
     * State of the round edge button: ADD inserts a point and DELETE removes one.
     */
    private enum MapRoundRightButtonState {
        ADD, DELETE
    }

    /**
     * Extent of the map in map units; equals compares width and height.
     */
    class Size2D {
        private final Double width;
        private final Double height;

        Size2D(Double width, Double height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Size2D && height.equals(((Size2D) obj).height) && width.equals(((Size2D) obj).width);
        }
    }

    /**
     * A null key, name, type or polygon on either side makes the areas differ. Names match when
     * they are equal or when either one is empty.
     */
    private boolean areAresSame(@NonNull Area firstArea, @NonNull Area secondArea) {
        final String rootFmfKey1 = firstArea.rootFmfKey.get();
        final String name1 = firstArea.name.get();
        final String type1 = firstArea.type.get();
        final List<Point2D> points1 = firstArea.polygon.get();

        final String rootFmfKey2 = secondArea.rootFmfKey.get();
        final String name2 = secondArea.name.get();
        final String type2 = secondArea.type.get();
        final List<Point2D> points2 = secondArea.polygon.get();

        return rootFmfKey1 != null && name1 != null && type1 != null && points1 != null
                && rootFmfKey2 != null && name2 != null && type2 != null && points2 != null
                && rootFmfKey1.equals(rootFmfKey2)
                && (name1.isEmpty() || name2.isEmpty() || name1.equals(name2))
                && type1.equals(type2)
                && arePoint2DListsTheSame(points1, points2);
    }
}
