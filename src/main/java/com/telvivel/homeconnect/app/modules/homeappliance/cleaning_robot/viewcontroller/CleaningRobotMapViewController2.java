/*
 * Shows a cleaning robot either as a web-rendered map with a footer of program buttons or as a
 * list of map actions, switching between the two whenever the view model's map-visible stream
 * emits. Each switch first unbinds every binding in the shared subscriptions list, inflates the
 * target layout once, hides the other layout and then binds the target's views to view model
 * streams and commands. activeView and footerRootView feed the base controller through getMainView
 * and getFooterView, so they must be set before super.showControl runs. The map view model is
 * paused when the actions view appears or the control is hidden, and finishes loading in
 * onPageFinished.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewcontroller;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.WebViewWrapperImpl;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.activities.CleaningRobotMapFullScreenActivity2;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotMapViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.base.BaseViewController;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.StickyScrollView;
import com.telvivel.homeconnect.app.widgets.listeners.ControlListener;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;

import java.util.List;
import java.util.Map;

import mvvm.core.collections.ObservableList;
import ma.bindings.command.Command;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CleaningRobotMapViewController2 extends BaseViewController<CleaningRobotModule> implements ControlListener {
    private static final Logger log = LoggerFactory.getLogger(CleaningRobotMapViewController.class);
    private static final String SELECTION_PICKER_VIEW_TAG = "SELECTION_PICKER_VIEW";

    /**
     * Shared cleaning robot state from the module; the source of every stream, command and
     * supported-feature flag bound below.
     */
    private final CleaningRobotViewModel viewModel;
    private final EventBus eventBus;
    private final ResourceHelper resourceHelper;
    private final LayoutInflater layoutInflater;

    /**
     * Created anew by each showMapView call around the current web view; stays null until the map
     * has been shown once, which is why the pause and page-finished paths check it.
     */
    private CleaningRobotMapViewModel robotMapViewModel;

    /**
     * Whichever root view the last visibility switch showed; null until the first emission of the
     * map-visible stream.
     */
    private View activeView;
    private View mapRootView;
    private View footerRootView;
    private View actionsRootView;
    // map view
    private WebView mapWebView;
    private IconTextView cleanAreaIconButton;
    private IconTextView cleanSpotIconButton;
    private IconTextView cleanMapIconButton;
    private IconTextView goToIconButton;
    private View programsButtonContainer;
    private TextView selectedProgramTextView;
    private TextButton rightButton;
    /**
     * Button bindings kept outside the shared subscriptions list, so unbindSubscriptions leaves
     * them alone; each is replaced when the next non-empty action list rebinds its button.
     */
    private Subscription rightButtonSubscription;
    private TextButton leftButton;
    private Subscription leftButtonSubscription;

    // actions view
    private View selectMapView;
    private View newMapView;
    private View cleanAllView;
    private View cleanSpotView;

    /**
     * Bindings of whichever view is currently shown, cleared on every switch so the map and
     * actions views never hold bindings at the same time.
     */
    private final List<Subscription> subscriptions = ListUtils.listOf();
    /**
     * Single tracking of the map-visible stream; showControl starts it only when it is absent or
     * already unsubscribed, so repeated calls do not stack callbacks.
     */
    private Subscription visibleMapSubscription;

    public CleaningRobotMapViewController2(Context context,
                                           CleaningRobotModule module,
                                           Bootstrapper appComponent,
                                           EventBus eventBus,
                                           ResourceHelper resourceHelper) {
        super(context, module);
        this.eventBus = eventBus;
        this.resourceHelper = resourceHelper;
        this.viewModel = module.getViewModel();
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getMainView() {
        return activeView;
    }

    @Override
    public void showControl(StickyScrollView stickyScrollView) {
        // Each emission swaps the layouts and only then calls the base showControl, so getMainView
        // and getFooterView already return the views picked for this emission.
        if (visibleMapSubscription == null || visibleMapSubscription.isUnsubscribed()) {
            visibleMapSubscription = binder.trackOn(viewModel.isMapVisible(), mapVisible -> {
                if (mapVisible) {
                    showMapView();
                    stickyScrollView.setAdjustMainHeight(true);
                } else {
                    showActionsView();
                    stickyScrollView.setAdjustMainHeight(false);
                }
                // The main-thread scheduler is passed to trackOn because this callback inflates,
                // hides and shows views.
                super.showControl(stickyScrollView);
            }, Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }

    @Override
    protected View getFooterView() {
        return this.footerRootView;
    }

    @Override
    public void hideControl() {
        // Pauses the map before the base controller hides the control; skipped when the map was
        // never shown.
        if (robotMapViewModel != null) {
            robotMapViewModel.handleOnPause();
        }
        super.hideControl();
    }

    private void showActionsView() {
        // Drops the map footer bindings before the actions bindings are added to the same list.
        unbindSubscriptions(subscriptions);

        if (robotMapViewModel != null) {
            robotMapViewModel.handleOnPause();
        }

        // Inflation and the click listener are set up only once; later switches reuse the same
        // views and only rebind them.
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
        // actionsRootView is never null here because the block above inflates it on first use.
        actionsRootView.setVisibility(View.VISIBLE);
        actionsViewBinding();
        activeView = actionsRootView;
    }

    private void showMapView() {
        unbindSubscriptions(subscriptions);

        if (mapRootView == null) {
            initMapView();
        }
        if (footerRootView == null) {
            initFooterView();
        }
        if (actionsRootView != null) {
            actionsRootView.setVisibility(View.GONE);
        }
        // A fresh wrapper around the same WebView is passed on every switch to the map, with this
        // controller as its listener for the page and error callbacks below.
        robotMapViewModel = viewModel.getMapViewModel(new WebViewWrapperImpl(mapWebView, this, resourceHelper), false);
        // Leaving for the full-screen activity drops this controller's bindings first, then starts
        // the activity through the event bus.
        robotMapViewModel.setFullscreenButtonAction(() -> {
            unbindSubscriptions(subscriptions);
            final Intent intent = CleaningRobotMapFullScreenActivity2.createIntent(context, viewModel.getHomeApplianceIdentifier(), false);
            eventBus.post(new StartActivityEvent(intent));
        });
        // Resumes the web view paused by showActionsView or hideControl before the map becomes
        // visible.
        robotMapViewModel.resumeWebView();
        mapRootView.setVisibility(View.VISIBLE);
        footerRootView.setVisibility(View.VISIBLE);

        footerBinding();
        activeView = mapRootView;
    }

    @Override
    public void onReceivedError() {
    }

    @Override
    public void onReceivedSslError(@androidx.annotation.NonNull final SslErrorHandler handler) {
    }

    @Override
    public void onPageFinished() {
        // Only once a map view model exists is the map switched to normal mode and marked as
        // loaded when the page finishes.
        if (viewModel != null) {
            if (robotMapViewModel != null) {
                robotMapViewModel.setMapScreenMode(CleaningRobotMapViewModel.ScreenMode.NORMAL);
                robotMapViewModel.mapLoaded();
            }
        }
    }

    private void showMapSelector() {
        // Keys of availableMaps are the map ids offered for selection; their values are the labels
        // the dialog shows through availableMaps::get.
        final Map<String, String> availableMaps = viewModel.availableMaps.get();
        List<String> mapIds = MapUtils.mapEntries(availableMaps, (key, value) -> key);
        // Choosing a map writes its id to the robot's current-map option through the view model.
        Action1<String> mapChangeAction = (selectedMapId) -> {
            viewModel.changePropertyAndTrack("ConsumerProducts.CleaningRobot.Option.CurrentMap", selectedMapId);
        };
        // The dialog's preselected entry is the first id in the order MapUtils.mapEntries returns.
        Observable defaultMapSingle = Observable.just(mapIds.get(0));

        SelectionDialog mapSelectionDialog = new SelectionDialog<>(resourceHelper, eventBus,
                Observable.just(resourceHelper.getString(R.string.appliance_cleaningrobot_actionsview_map_selection_dialog_title)),
                Observable.just(resourceHelper.getString(R.string.appliance_cleaningrobot_actionsview_map_selection_dialog_description)),
                ObservableList.create(mapIds), (Func1<String, String>) availableMaps::get,
                defaultMapSingle, mapChangeAction);
        // The dialog is not shown directly but posted on the event bus as a ShowDialogEvent2.
        eventBus.post(new ShowDialogEvent2(mapSelectionDialog));
    }

    private void initActionView() {
        // Inflated without a parent; the base controller places the view through getMainView.
        actionsRootView = layoutInflater.inflate(R.layout.cleaningrobot_actions_view, null);
        selectMapView = actionsRootView.findViewById(R.id.cleaningrobot_actions_view_map_actions_select_map_container);
        newMapView = actionsRootView.findViewById(R.id.cleaningrobot_actions_view_map_actions_new_map_container);
        cleanAllView = actionsRootView.findViewById(R.id.cleaningrobot_actions_view_map_actions_cleanall_container);
        cleanSpotView = actionsRootView.findViewById(R.id.cleaningrobot_actions_view_map_actions_cleanspot_container);
    }

    private void initActionsViewListener() {
        // Only the select-map entry gets a plain click listener; the other three entries are
        // driven by commands in actionsViewBinding.
        selectMapView.setOnClickListener(v -> showMapSelector());
    }

    private void initMapView() {
        mapRootView = layoutInflater.inflate(R.layout.cleaningrobot_map_view, null);
        mapWebView = (WebView) mapRootView.findViewById(R.id.cleaningrobot_map_view_web_view);
    }

    /**
     * Looks up every footer widget and sets its static appearance once; the live state is bound
     * later in footerBinding.
     */
    private void initFooterView() {
        footerRootView = layoutInflater.inflate(R.layout.cleaningrobot_footer_view, null);
        rightButton = (TextButton) footerRootView.findViewById(R.id.cleaningrobot_footer_view_button_right);
        leftButton = (TextButton) footerRootView.findViewById(R.id.cleaningrobot_footer_view_button_left);
        programsButtonContainer = footerRootView.findViewById(R.id.cleaningrobot_footer_view_programs_container);
        cleanMapIconButton = (IconTextView) footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_cleanmap_icon);
        cleanSpotIconButton = (IconTextView) footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_cleanspot_icon);
        cleanAreaIconButton = (IconTextView) footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_cleanarea_icon);
        goToIconButton = (IconTextView) footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_goto_icon);

        // Each program button is set visible only when the robot supports that feature; otherwise
        // it keeps the visibility it has in the layout.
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

        // In this mode every button shows a text label with a small margin; otherwise the labels
        // are hidden and the chosen program is shown in a separate text view, which is looked up
        // only in that branch.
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

            selectedProgramTextView = (TextView) footerRootView.findViewById(R.id.cleaningrobot_footer_view_program_text_view);
        }
    }

    private void actionsViewBinding() {
        // While no program can start, all four action entries and their children are dimmed and
        // disabled together.
        subscriptions.add(binder.trackOn(viewModel.canStartProgram(), canStartProgram -> {
            toggleViewState(selectMapView, canStartProgram);
            toggleViewState(newMapView, canStartProgram);
            toggleViewState(cleanAllView, canStartProgram);
            toggleViewState(cleanSpotView, canStartProgram);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        subscriptions.add(binder.trackOn(viewModel.mapsAvailable(), mapsAvailable -> {
            // The select-map entry appears only while the view model reports maps available, which
            // is the only path to showMapSelector.
            selectMapView.setVisibility(mapsAvailable ? View.VISIBLE : View.GONE);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        subscriptions.add(binder.bindCommand(viewModel.getCleanSpotActionCommand(), cleanSpotView));
        subscriptions.add(binder.bindCommand(viewModel.getCleanAllActionCommand(), cleanAllView));
        subscriptions.add(binder.bindCommand(viewModel.getNewMapActionCommand(), newMapView));
    }

    /**
     * Binds every footer button to its command, its icon, its selected state and the action
     * buttons; all of it goes into subscriptions, so the next view switch removes it.
     */
    private void footerBinding() {
        subscriptions.add(binder.bindCommand(viewModel.selectCleanAreaCommand, cleanAreaIconButton));
        // canExecute only sets the alpha here, full when true and half when false; the command
        // binding above deals with execution itself.
        subscriptions.add(binder.trackOn(viewModel.selectCleanAreaCommand.canExecute(), enabled -> {
            cleanAreaIconButton.setAlpha(enabled ? 1f : 0.5f);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        subscriptions.add(binder.bindCommand(viewModel.selectCleanSpotCommand, cleanSpotIconButton));
        subscriptions.add(binder.trackOn(viewModel.selectCleanSpotCommand.canExecute(), enabled -> {
            cleanSpotIconButton.setAlpha(enabled ? 1f : 0.5f);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        subscriptions.add(binder.bindCommand(viewModel.selectCleanMapCommand, cleanMapIconButton));
        subscriptions.add(binder.trackOn(viewModel.selectCleanMapCommand.canExecute(), enabled -> {
            cleanMapIconButton.setAlpha(enabled ? 1f : 0.5f);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        subscriptions.add(binder.bindCommand(viewModel.selectGoToCommand, goToIconButton));
        subscriptions.add(binder.trackOn(viewModel.selectGoToCommand.canExecute(), enabled -> {
            goToIconButton.setAlpha(enabled ? 1f : 0.5f);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        // One visibility value drives the program button row and, in the enabled-by-default mode,
        // the chosen program label too.
        subscriptions.add(binder.trackOn(viewModel.getProgramButtonsVisibility(), visibility -> {
            programsButtonContainer.setVisibility(visibility);
            if (DeviceUtils.isEnabledByDefault(context)) {
                selectedProgramTextView.setVisibility(visibility);
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        if (DeviceUtils.isEnabledByDefault(context)) {
            subscriptions.add(binder.trackOn(viewModel.getChosenProgramName(), (Action1<String>) selectedProgramTextView::setText, Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
        // Icons are bound only for supported programs, matching the visibility set in
        // initFooterView, and each is looked up by its program key.
        if (viewModel.isCleanMapSupported()) {
            subscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanMap"), (Action1<Drawable>) cleanMapIconButton::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
        if (viewModel.isCleanAreaSupported()) {
            subscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanArea"), (Action1<Drawable>) cleanAreaIconButton::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
        if (viewModel.isCleanSpotSupported()) {
            subscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanSpot"), (Action1<Drawable>) cleanSpotIconButton::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
        if (viewModel.isGoToSupported()) {
            subscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Basic.GoTo"), (Action1<Drawable>) goToIconButton::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
        subscriptions.add(binder.trackOn(viewModel.getCleanMapProgramSelected(), selected -> {
            // The selected flag is set before tinting because toggleButtonStateColor picks the
            // color from isSelected.
            cleanMapIconButton.setSelected(selected);
            toggleButtonStateColor(cleanMapIconButton);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        subscriptions.add(binder.trackOn(viewModel.getCleanSpotProgramSelected(), selected -> {
            cleanSpotIconButton.setSelected(selected);
            toggleButtonStateColor(cleanSpotIconButton);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        subscriptions.add(binder.trackOn(viewModel.getCleanAreaProgramSelected(), selected -> {
            cleanAreaIconButton.setSelected(selected);
            toggleButtonStateColor(cleanAreaIconButton);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        subscriptions.add(binder.trackOn(viewModel.getGoToProgramSelected(), selected -> {
            goToIconButton.setSelected(selected);
            toggleButtonStateColor(goToIconButton);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        // The first pair in the action list drives the right button and the second the left
        // button; a pair with a null command hides its button.
        subscriptions.add(binder.trackOn(viewModel.getActions().asObservable(), (Action1<List<Pair<String, Command>>>) actionList -> {
            // A null or empty list hides both buttons and leaves their earlier command bindings as
            // they are.
            if (actionList == null || actionList.isEmpty()) {
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
            } else {
                // right button
                if (rightButtonSubscription != null) {
                    // The earlier right-button binding is dropped before rebinding, so a tap runs
                    // only the latest command.
                    rightButtonSubscription.unsubscribe();
                }
                final Pair<String, Command> rightAction = actionList.get(0);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(rightAction.first);
                if (rightAction.second != null) {
                    rightButtonSubscription = binder.bindCommand(rightAction.second, rightButton);
                } else {
                    rightButton.setVisibility(View.GONE);
                }
                // left button
                if (actionList.size() == 2) {
                    if (leftButtonSubscription != null) {
                        leftButtonSubscription.unsubscribe();
                    }
                    final Pair<String, Command> leftAction = actionList.get(1);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(leftAction.first);
                    if (leftAction.second != null) {
                        leftButtonSubscription = binder.bindCommand(leftAction.second, leftButton);
                    } else {
                        leftButton.setVisibility(View.GONE);
                    }
                } else {
                    leftButton.setVisibility(View.GONE);
                }
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
    }

    /**
     * Applies the state to the view and, recursively, to every descendant; for a container holding
     * two labels, all three views become half transparent and disabled.
     */
    private static void toggleViewState(View view, boolean enabled) {
        view.setAlpha(enabled ? 1F : 0.5F);
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                toggleViewState(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }

    /**
     * Selected buttons take hc_blue and unselected ones blue1, and the icon and text are tinted
     * alike.
     */
    private void toggleButtonStateColor(IconTextView view) {
        int color = view.isSelected() ? resourceHelper.getColorInt(R.color.hc_blue) : resourceHelper.getColorInt(R.color.blue1);
        // Retints whatever icon the button currently holds.
        view.setIcon(DrawableUtils.tintDrawable(view.getIcon(), color));
        view.setTextColor(color);
    }

    /**
     * Removes each binding through the binder and then empties the list, so the list is ready for
     * the next view's bindings.
     */
    private void unbindSubscriptions(List<Subscription> subscriptions) {
        for (Subscription s : subscriptions) {
            binder.unbind(s);
        }
        subscriptions.clear();
    }
}
