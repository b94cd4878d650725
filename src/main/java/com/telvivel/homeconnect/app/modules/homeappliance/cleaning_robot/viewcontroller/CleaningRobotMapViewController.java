/*
 * Shows the cleaning robot's control panel in one of two modes, chosen by
 * viewModel.isMapVisible(): an actions view with map and cleaning shortcuts, or a web-based map
 * view with a program footer. showControl subscribes once to that flag, and each value hides the
 * other mode, lazily inflates and shows the chosen one, then rebinds it. In map mode a
 * WebViewWrapperImpl and CleaningRobotMapApi pair is built on demand, and the map data bindings
 * are attached only in onPageFinished, after the page has loaded. Two subscription lists are kept
 * apart: one for the active actions or footer bindings, and one for the map bindings, so each can
 * be torn down on its own.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewcontroller;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.events.ShowDialogEvent2;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.control_dialogs.selection.SelectionDialog;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApi;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.WebViewWrapperImpl;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.activities.CleaningRobotMapFullScreenActivity;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.common.BaseViewController;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.StickyScrollView;
import com.telvivel.homeconnect.app.widgets.listeners.ControlListener;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import ma.bindings.command.Command;
import mvvm.core.collections.ChoiceList;

import static com.telvivel.homeconnect.app.utils.DrawableUtils.tint;
import static com.telvivel.homeconnect.app.utils.ListUtils.toList;
import static com.telvivel.homeconnect.app.utils.MapUtils.toList;
import static rx.android.schedulers.AndroidSchedulers.mainThread;
import static rx.schedulers.Schedulers.computation;

/**
 * Receives the web view's page callbacks as a ControlListener, because this instance is handed to
 * WebViewWrapperImpl together with the map WebView.
 */
public class CleaningRobotMapViewController extends BaseViewController<CleaningRobotModule> implements ControlListener {
    private static final String SELECTION_PICKER_VIEW_TAG = "SELECTION_PICKER_VIEW";
    private final CleaningRobotViewModel viewModel;
    /**
     * Null means the map bridge must be rebuilt. showActionsView sets it to null, showMapView
     * creates it when null, and onPageFinished binds the map only while it is non-null.
     */
    private CleaningRobotMapApi cleaningRobotMapApi;
    /**
     * Survives after cleaningRobotMapApi is set to null, so hideControl and showActionsView can
     * still stop the last web view. It is replaced whenever showMapView builds a new map api.
     */
    private WebViewWrapperImpl webViewWrapper;

    /**
     * Bindings of whichever of the actions view or the footer is currently shown. Each mode switch
     * clears the list before the new mode adds its bindings.
     */
    private final List<Subscription> subscriptions = toList();
    /**
     * Bindings between the view model and the map api. They are rebuilt on every onPageFinished
     * and released when the actions view is shown.
     */
    private final List<Subscription> webViewSubscriptions = toList();
    private static final Logger log = LoggerFactory.getLogger(CleaningRobotMapViewController.class);

    private View selectMapView;
    private View newMapView;
    private View cleanAllView;
    private View cleanSpotView;
    private View footerRootView;
    private View mapRootView;
    private View actionsRootView;
    private WebView mapWebView;
    /**
     * Set as the last step of showActionsView and showMapView. It stays null until isMapVisible()
     * first emits.
     */
    private View activeView;
    private IconTextView cleanSpotIconButton;
    private IconTextView cleanMapIconButton;
    private IconTextView goToIconButton;
    private IconTextView cleanAreaIconButton;
    private TextButton rightButton;
    private TextButton leftButton;
    private View programsButtonContainer;
    /**
     * Kept so that repeated showControl calls do not stack a second subscription to the
     * map-visibility flag.
     */
    private Subscription visibleMapSubscription;
    /**
     * The right and left footer buttons' command bindings are tracked outside the subscriptions
     * list. The actions callback in footerBinding unsubscribes the previous binding before it
     * binds a new command.
     */
    private Subscription rightButtonSubscription;
    private Subscription leftButtonSubscription;
    private TextView selectedProgramTextView;
    private final LayoutInflater layoutInflater;

    private final EventBus eventBus;
    private final ResourceHelper resourceHelper;

    /**
     * Takes the view model from the module once. No views are inflated here; each mode inflates
     * its layout the first time it is shown.
     */
    public CleaningRobotMapViewController(Context context, CleaningRobotModule module, Bootstrapper appComponent, EventBus eventBus, ResourceHelper resourceHelper) {
        super(context, module);
        this.eventBus = eventBus;
        this.resourceHelper = resourceHelper;
        this.viewModel = module.getViewModel();

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getMainView() {
        return activeView;
    }

    /**
     * Null until the map view is first shown. In actions mode it is still returned, but with its
     * visibility set to GONE.
     */
    @Override
    protected View getFooterView() {
        return footerRootView;
    }

    @Override
    public void showControl(final StickyScrollView scrollView) {
        if (visibleMapSubscription == null || visibleMapSubscription.isUnsubscribed()) {
            visibleMapSubscription = binder.trackOn(viewModel.isMapVisible(), (Action1<Boolean>) isMapVisible -> {
                if (isMapVisible) {
                    showMapView();
                    scrollView.setAdjustMainHeight(true);
                } else {
                    showActionsView();
                    scrollView.setAdjustMainHeight(false);
                }
                CleaningRobotMapViewController.super.showControl(scrollView);
            }, computation(), mainThread());
        }
    }

    @Override
    public void hideControl() {
        // webViewWrapper is null if the map view was never shown, hence the check.
        if (webViewWrapper != null) {
            webViewWrapper.stopWebView();
        }
        super.hideControl();
    }

    /**
     * Both lists are unbound before the web view is stopped, so no map update reaches the map api
     * during teardown. Clearing cleaningRobotMapApi forces showMapView to build a fresh wrapper
     * and api the next time the map is shown.
     */
    private void showActionsView() {
        unbindSubscriptions(subscriptions);
        unbindSubscriptions(webViewSubscriptions);
        if (webViewWrapper != null) {
            webViewWrapper.stopWebView();
        }
        cleaningRobotMapApi = null;
        // The click listener is attached only together with the first inflation, so it is never
        // set twice.
        if (actionsRootView == null) {
            initActionView();
            initActionsViewListener();
        }

        if (mapRootView != null) {
            mapRootView.setVisibility(View.GONE);
        }
        if (footerRootView != null) {
            footerRootView.setVisibility(View.GONE);
        }
        // actionsRootView is always non-null here, because the block above inflates it on first
        // use.
        actionsRootView.setVisibility(View.VISIBLE);
        // Runs after the subscriptions list was emptied at the top, so the action bindings are
        // never duplicated.
        actionsViewBinding();
        activeView = actionsRootView;
    }

    /**
     * Only the footer and actions bindings are released here. The map bindings in
     * webViewSubscriptions are replaced when the page reports onPageFinished.
     */
    private void showMapView() {
        unbindSubscriptions(subscriptions);
        if (mapRootView == null) {
            initMapView();
        }

        // Checked separately from mapRootView, although in the shown code both are created on the
        // same first call.
        if (footerRootView == null) {
            initFooterView();
        }

        if (actionsRootView != null) {
            actionsRootView.setVisibility(View.GONE);
        }

        // True on the first map show and after every switch back from the actions view. It is
        // false when the map is shown again without passing through the actions view.
        if (cleaningRobotMapApi == null) {
            webViewWrapper = new WebViewWrapperImpl(mapWebView, this);
            cleaningRobotMapApi = new CleaningRobotMapApi(webViewWrapper);

            // The fullscreen and edit actions open the same full-screen activity and differ only
            // in the final flag: false for fullscreen, true for edit. Both release the footer
            // bindings first.
            cleaningRobotMapApi.setFullscreenButtonAction(() -> {
                unbindSubscriptions(subscriptions);
                Intent mapFullscreenIntent = CleaningRobotMapFullScreenActivity.createIntent(context,
                        viewModel.getHomeApplianceIdentifier(), false);
                eventBus.post(new StartActivityEvent(mapFullscreenIntent));
            });
            cleaningRobotMapApi.setEditButtonAction(() -> {
                unbindSubscriptions(subscriptions);
                Intent mapFullscreenIntent = CleaningRobotMapFullScreenActivity.createIntent(context,
                        viewModel.getHomeApplianceIdentifier(), true);
                eventBus.post(new StartActivityEvent(mapFullscreenIntent));
            });
        }

        // Called every time the map is shown, including when the existing wrapper is reused after
        // hideControl stopped it.
        webViewWrapper.resumeWebView();
        mapRootView.setVisibility(View.VISIBLE);
        footerRootView.setVisibility(View.VISIBLE);
        footerBinding();
        activeView = mapRootView;
    }

    @Override
    public void onPageFinished() {
        // Clearing first keeps a page reload from stacking a second set of map bindings. If the
        // actions view was shown before loading finished, cleaningRobotMapApi is null and nothing
        // is bound.
        unbindSubscriptions(webViewSubscriptions);
        if (cleaningRobotMapApi != null && viewModel != null) {
            webViewBinding();
            // The screen mode is set only after all bindings are attached.
            cleaningRobotMapApi.setMapScreenMode(CleaningRobotMapApi.ScreenMode.NORMAL);
        }
    }

    @Override
    public void onReceivedError() {

    }

    @Override
    public void onReceivedSslError(@NonNull SslErrorHandler handler) {

    }

    /**
     * Map ids, the keys of availableMaps, become the choices, and their labels are read back
     * through availableMapOptions::get. For example, with key "A" mapped to "Kitchen", the dialog
     * lists "Kitchen", and picking it writes "A" to the CurrentMap option. The default selection
     * is the first key in the map's iteration order, so this expects at least one map. The
     * select-map view that opens it is hidden while mapsAvailable() is false.
     */
    private void showMapSelector() {
        final Map<String, String> availableMapOptions = viewModel.availableMaps.get();
        List<String> mapOptionsList = toList(availableMapOptions, (key, value) -> key);
        Action1<String> chosenMapCommand = mapId -> viewModel.changePropertyAndTrack("ConsumerProducts.CleaningRobot.Option.CurrentMap", mapId);
        Observable<String> defaultSelection = Observable.just(mapOptionsList.get(0));
        ResourceHelper options = resourceHelper;
        EventBus dialogEventBus = eventBus;
        Observable<String> consume = Observable.just(resourceHelper.getString(R.string.appliance_cleaningrobot_actionsview_map_selection_dialog_title));
        Observable<String> just = Observable.just(resourceHelper.getString(R.string.appliance_cleaningrobot_actionsview_map_selection_dialog_description));
        ChoiceList<String> ts = ChoiceList.create(mapOptionsList);

        SelectionDialog selectionDialog = new SelectionDialog<>(options, dialogEventBus, consume, just, ts, availableMapOptions::get, defaultSelection, chosenMapCommand);
        eventBus.post(new ShowDialogEvent2(selectionDialog));
    }

    private void initActionView() {
        // Inflated without a parent. getMainView hands it to the base class.
        actionsRootView = layoutInflater.inflate(R.layout.cleaningrobot_actions_view, null);
        selectMapView = actionsRootView.findViewById(R.id.cleaningrobot_actions_view_map_actions_select_map_container);
        newMapView = actionsRootView.findViewById(R.id.cleaningrobot_actions_view_map_actions_new_map_container);
        cleanAllView = actionsRootView.findViewById(R.id.cleaningrobot_actions_view_map_actions_cleanall_container);
        cleanSpotView = actionsRootView.findViewById(R.id.cleaningrobot_actions_view_map_actions_cleanspot_container);
    }

    private void initActionsViewListener() {
        selectMapView.setOnClickListener(v -> showMapSelector());
    }

    private void initMapView() {
        mapRootView = layoutInflater.inflate(R.layout.cleaningrobot_map_view, null);
        mapWebView = mapRootView.findViewById(R.id.cleaningrobot_map_view_web_view);
    }

    /**
     * Runs once, so the support flags and DeviceUtils.isDisabledByDefault are read only when the
     * footer is first created. When that check returns true, each program icon shows its title
     * with a small margin. Otherwise the icons hide their text, and the chosen program's name goes
     * to a separate text view.
     */
    private void initFooterView() {
        footerRootView = layoutInflater.inflate(R.layout.cleaningrobot_footer_view, null);
        rightButton = footerRootView.findViewById(R.id.cleaningrobot_footer_view_button_right);
        leftButton = footerRootView.findViewById(R.id.cleaningrobot_footer_view_button_left);
        programsButtonContainer = footerRootView.findViewById(R.id.cleaningrobot_footer_view_programs_container);
        cleanMapIconButton = footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_cleanmap_icon);
        cleanSpotIconButton = footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_cleanspot_icon);
        cleanAreaIconButton = footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_cleanarea_icon);
        goToIconButton = footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_goto_icon);

        // Each program icon becomes VISIBLE only if supported. Unsupported ones keep whatever
        // visibility the layout gives them.
        if (viewModel.isCleanMapSupported()) {
            cleanMapIconButton.setVisibility(View.VISIBLE);
        }

        if (viewModel.isCleanAreaSupported()) {
            cleanAreaIconButton.setVisibility(View.VISIBLE);
        }

        if (viewModel.isCleanSpotSupported()) {
            cleanSpotIconButton.setVisibility(View.VISIBLE);
        }

        if (viewModel.isGoToSupported()) {
            goToIconButton.setVisibility(View.VISIBLE);
        }

        if (DeviceUtils.isDisabledByDefault(context)) {
            cleanMapIconButton.setText(viewModel.getCleanMapTitle());
            cleanMapIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
            cleanAreaIconButton.setText(viewModel.getCleanAreaTitle());
            cleanAreaIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
            cleanSpotIconButton.setText(viewModel.getCleanSpotTitle());
            cleanSpotIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
            goToIconButton.setText(viewModel.getGoToTitle());
            goToIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
        } else {
            cleanMapIconButton.setTextViewGone(true);
            cleanSpotIconButton.setTextViewGone(true);
            cleanAreaIconButton.setTextViewGone(true);
            goToIconButton.setTextViewGone(true);
            selectedProgramTextView = footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_text_view);
        }
    }

    private void actionsViewBinding() {
        // canStartProgram drives all four action containers at once, dimming them to half alpha
        // and disabling them, including their children, whenever it is false.
        subscriptions.add(binder.trackOn(viewModel.canStartProgram(), (Action1<Boolean>) canStartProgram -> {
            toggleViewState(selectMapView, canStartProgram);
            toggleViewState(newMapView, canStartProgram);
            toggleViewState(cleanAllView, canStartProgram);
            toggleViewState(cleanSpotView, canStartProgram);
        }, computation(), mainThread()));
        subscriptions.add(binder.trackOn(viewModel.mapsAvailable(), (Action1<Boolean>) aBoolean -> selectMapView.setVisibility(aBoolean ? View.VISIBLE : View.GONE), computation(), mainThread()));
        // The three action commands are bound to their containers. Select-map has no command; it
        // uses the click listener set in initActionsViewListener.
        subscriptions.add(binder.bind(viewModel.getCleanSpotActionCommand(), cleanSpotView));
        subscriptions.add(binder.bind(viewModel.getCleanAllActionCommand(), cleanAllView));
        subscriptions.add(binder.bind(viewModel.getNewMapActionCommand(), newMapView));
    }

    private void webViewBinding() {
        // Each view model stream is pushed one way into the map api. Only currentMapName,
        // targetSpotPosition and selectedAreasGroupId flow back from the map into the view model.
        webViewSubscriptions.add(binder.trackOn(viewModel.getOutlineData(), cleaningRobotMapApi::setMapOutline, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getMapPlanData(), cleaningRobotMapApi::setPlanData, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getMapTransformation(), cleaningRobotMapApi::setMapTransformData, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getCleaningGridData(), cleaningRobotMapApi::setCleaningGridData, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getCurrentMapName(), cleaningRobotMapApi::setMapName, computation(), mainThread()));
        // skip(1) discards the first value currentMapName emits, so that value is not written back
        // through onSetMapName.
        webViewSubscriptions.add(binder.trackOn(cleaningRobotMapApi.currentMapName().observe().skip(1), viewModel::onSetMapName, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getAreasNameChanged(), cleaningRobotMapApi::setAreasName, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getAreasDataChanged(), cleaningRobotMapApi::setAreasData, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getActiveAreaIds(), cleaningRobotMapApi::setActiveAreaIds, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getAreaTypeChanged(), cleaningRobotMapApi::setAreaType, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getRobotPosition(), cleaningRobotMapApi::setRobotPosition, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getDockPosition(), cleaningRobotMapApi::setDockPosition, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getProgramType(), (Action1<CleaningRobotViewModel.ProgramTypes>) programType -> cleaningRobotMapApi.programType.set(programType), computation(), mainThread()));
        // The target spot is wired both ways. The view model's value is pushed into the map here,
        // and the map's own targetSpotPosition is reported back further down.
        webViewSubscriptions.add(binder.trackOn(viewModel.getTargetSpotPosition().value().observe(), cleaningRobotMapApi::setTargetSpotPosition, computation(), mainThread()));

        // Maps the chosen program key to the map's global state. The two spot-based programs,
        // CleanSpot and GoTo, also send the current target spot so the map can show it. A null
        // program or an unlisted key leaves the state unchanged.
        webViewSubscriptions.add(binder.bind(viewModel.chosenProgram().observe(), (Action1<ProgramDescription>) programDescription -> {
            if (programDescription != null) {
                switch (programDescription.getKey()) {
                    case "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanSpot":
                        cleaningRobotMapApi.globalState().set(CleaningRobotViewModel.GlobalState.SELECT_SPOT_CLEAN_SPOT);
                        cleaningRobotMapApi.sendTargetSpotPosition(viewModel.getTargetSpotPosition().value().get());
                        break;
                    case "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanArea":
                        cleaningRobotMapApi.globalState().set(CleaningRobotViewModel.GlobalState.SELECT_AREA);
                        break;
                    case "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanMap":
                        cleaningRobotMapApi.globalState().set(CleaningRobotViewModel.GlobalState.NONE);
                        break;
                    case "ConsumerProducts.CleaningRobot.Program.Basic.GoTo":
                        cleaningRobotMapApi.globalState().set(CleaningRobotViewModel.GlobalState.SELECT_SPOT_CLEAN_GOTO);
                        cleaningRobotMapApi.sendTargetSpotPosition(viewModel.getTargetSpotPosition().value().get());
                        break;
                    case "ConsumerProducts.CleaningRobot.Program.Basic.Explore":
                        cleaningRobotMapApi.globalState().set(CleaningRobotViewModel.GlobalState.EXPLORING);
                        break;
                }
            }
        }, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(cleaningRobotMapApi.targetSpotPosition.observe(), viewModel::onTargetSpotPositionChange, computation(), mainThread()));
        webViewSubscriptions.add(binder.trackOn(viewModel.getTargetAreas(), cleaningRobotMapApi::setTargetAreas, computation(), mainThread()));
        // Bound with track rather than trackOn, so no schedulers are passed. skip(1) drops the
        // first emitted group id, as for the map name.
        webViewSubscriptions.add(binder.track(cleaningRobotMapApi.selectedAreasGroupId().observe().skip(1), viewModel::onSelectedAreaChange));
    }

    /**
     * Every program icon gets its command binding plus an alpha of 1.0 or 0.5 that follows the
     * command's canExecute.
     */
    private void footerBinding() {
        subscriptions.add(binder.bind(viewModel.selectCleanAreaCommand, cleanAreaIconButton));
        subscriptions.add(binder.trackOn(viewModel.selectCleanAreaCommand.canExecute(), (Action1<Boolean>) canExecute -> cleanAreaIconButton.setAlpha(canExecute ? 1.0f : 0.5f), computation(), mainThread()));
        subscriptions.add(binder.bind(viewModel.selectCleanSpotCommand, cleanSpotIconButton));
        subscriptions.add(binder.trackOn(viewModel.selectCleanSpotCommand.canExecute(), (Action1<Boolean>) canExecute -> cleanSpotIconButton.setAlpha(canExecute ? 1.0f : 0.5f), computation(), mainThread()));
        subscriptions.add(binder.bind(viewModel.selectCleanMapCommand, cleanMapIconButton));
        subscriptions.add(binder.trackOn(viewModel.selectCleanMapCommand.canExecute(), (Action1<Boolean>) canExecute -> cleanMapIconButton.setAlpha(canExecute ? 1.0f : 0.5f), computation(), mainThread()));
        subscriptions.add(binder.bind(viewModel.selectGoToCommand, goToIconButton));
        subscriptions.add(binder.trackOn(viewModel.selectGoToCommand.canExecute(), (Action1<Boolean>) canExecute -> goToIconButton.setAlpha(canExecute ? 1.0f : 0.5f), computation(), mainThread()));
        subscriptions.add(binder.trackOn(viewModel.getProgramButtonsVisibility(), (Action1<Integer>) visibility -> {
            programsButtonContainer.setVisibility(visibility);
            // selectedProgramTextView is only looked up on non-tablet devices in initFooterView,
            // so it is only updated on those devices.
            if (!DeviceUtils.isDisabledByDefault(context)) {
                selectedProgramTextView.setVisibility(visibility);
            }
        }, computation(), mainThread()));
        // The chosen program name is bound only in the mode where initFooterView looked up
        // selectedProgramTextView. In the other mode that field stays null.
        if (!DeviceUtils.isDisabledByDefault(context)) {
            subscriptions.add(binder.trackOn(viewModel.getChosenProgramName(), (Action1<String>) selectedProgramTextView::setText, computation(), mainThread()));
        }
        // Icons are bound only for supported programs, matching the visibility set in
        // initFooterView.
        if (viewModel.isCleanMapSupported()) {
            subscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanMap"), cleanMapIconButton::setIcon, computation(), mainThread()));
        }
        if (viewModel.isCleanAreaSupported()) {
            subscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanArea"), cleanAreaIconButton::setIcon, computation(), mainThread()));
        }
        if (viewModel.isCleanSpotSupported()) {
            subscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanSpot"), cleanSpotIconButton::setIcon, computation(), mainThread()));
        }
        if (viewModel.isGoToSupported()) {
            subscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Basic.GoTo"), goToIconButton::setIcon, computation(), mainThread()));
        }
        // Each selection change marks the icon as selected and recolors it through
        // toggleButtonStateColor, which reads the new selected state.
        subscriptions.add(binder.trackOn(viewModel.getCleanMapProgramSelected(), (Action1<Boolean>) selected -> {
            cleanMapIconButton.setSelected(selected);
            toggleButtonStateColor(cleanMapIconButton);
        }, computation(), mainThread()));
        subscriptions.add(binder.trackOn(viewModel.getCleanSpotProgramSelected(), (Action1<Boolean>) selected -> {
            cleanSpotIconButton.setSelected(selected);
            toggleButtonStateColor(cleanSpotIconButton);
        }, computation(), mainThread()));
        subscriptions.add(binder.trackOn(viewModel.getCleanAreaProgramSelected(), (Action1<Boolean>) selected -> {
            cleanAreaIconButton.setSelected(selected);
            toggleButtonStateColor(cleanAreaIconButton);
        }, computation(), mainThread()));
        subscriptions.add(binder.trackOn(viewModel.getGoToProgramSelected(), (Action1<Boolean>) selected -> {
            goToIconButton.setSelected(selected);
            toggleButtonStateColor(goToIconButton);
        }, computation(), mainThread()));
        // distinctUntilChanged skips rebinding when an equal list is emitted again. The first pair
        // fills the right button and, only when the list has exactly two entries, the second pair
        // fills the left button; any further entries are ignored. A pair with a null command hides
        // its button. For example, [("Start", cmd), ("Stop", null)] shows "Start" on the right and
        // hides the left. An empty or null list hides both.
        subscriptions.add(binder.trackOn(viewModel.getActions().distinctUntilChanged(), (Action1<List<Pair<String, Command>>>) bigActions -> {
            if (bigActions != null && !bigActions.isEmpty()) {
                if (rightButtonSubscription != null) {
                    rightButtonSubscription.unsubscribe();
                }
                Pair<String, Command> rightAction = bigActions.get(0);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(rightAction.first);
                if (rightAction.second != null) {
                    rightButtonSubscription = binder.bind(rightAction.second, rightButton);
                } else {
                    rightButton.setVisibility(View.GONE);
                }
                if (bigActions.size() == 2) {
                    if (leftButtonSubscription != null) {
                        leftButtonSubscription.unsubscribe();
                    }
                    Pair<String, Command> leftAction = bigActions.get(1);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(leftAction.first);
                    if (leftAction.second != null) {
                        leftButtonSubscription = binder.bind(leftAction.second, leftButton);
                    } else {
                        leftButton.setVisibility(View.GONE);
                    }
                } else {
                    leftButton.setVisibility(View.GONE);
                }
            } else {
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
            }
        }, computation(), mainThread()));
    }

    /**
     * Recurses through every descendant of a ViewGroup, so each child is dimmed and enabled or
     * disabled together with its container.
     */
    private void toggleViewState(View v, boolean state) {
        v.setAlpha(state ? 1.0f : 0.5f);
        v.setEnabled(state);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View childView = ((ViewGroup) v).getChildAt(i);
                toggleViewState(childView, state);
            }
        }
    }

    /**
     * Selected buttons use hc_blue and unselected ones blue1. The tint is applied to the icon the
     * button currently holds, and the text gets the same color.
     */
    private void toggleButtonStateColor(IconTextView button) {
        int adjustedColor;
        if (button.isSelected()) {
            adjustedColor = resourceHelper.getColorInt(R.color.hc_blue);
        } else {
            adjustedColor = resourceHelper.getColorInt(R.color.blue1);
        }
        button.setIcon(tint(button.getIcon(), adjustedColor));
        button.setTextColor(adjustedColor);
    }

    /**
     * Each subscription is released through the binder, then the list is emptied so the next
     * binding pass can refill it from scratch.
     */
    private void unbindSubscriptions(final List<Subscription> subscriptions) {
        for (final Subscription subscription : subscriptions) {
            binder.unbind(subscription);
        }
        subscriptions.clear();
    }

}
