/*
 * Shows a cleaning robot's map full screen in a WebView and switches it between a
 * program-selection mode and an area-editing mode. onCreate finds the robot's module through the
 * HA_ID extra, builds the WebView wrapper and the map API, and gets an edit-mode view model tied
 * to that API. onResume binds the isEditMode-driven footer and close button. Once the WebView
 * resumes, or the page reports it has finished loading, webViewBindings pushes view-model streams
 * into the map and feeds map changes back. isEditMode is the switch for the whole screen:
 * webViewBindings tracks it and rebuilds the program or edit subscription groups on every change,
 * and leaving while editing shows a save dialog instead of closing.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ma.bindings.command.Command;
import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.events.ShowDialogEvent;
import com.telvivel.homeconnect.app.demo_mode.DemoMode;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApi;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.WebViewWrapperImpl;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotMapEditViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.widgets.AlertDialogs;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.alerts.AlertDialog;
import com.telvivel.homeconnect.app.widgets.callbacks.ControlListener;
import com.telvivel.homeconnect.app.widgets.callbacks.DialogResultCallback;
import com.telvivel.homeconnect.app.widgets.buttons.NavigationBarButton;
import com.telvivel.homeconnect.app.widgets.buttons.RoundButton;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBar;
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBarViews;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CleaningRobotMapFullScreenActivity extends BaseActivity implements ControlListener {

  /**
   * Tag sent with the ShowDialogEvent for the save-or-discard dialog.
   */
  private static final String SAVE_VIEW_TAG = "SAVE_VIEW";
  /**
   * Intent extra keys; createIntent writes them and onCreate reads them back.
   */
  private static final String HA_ID = "HA_ID";
  private static final String FULLSCREEN_ACTIVITY_INTENT_EDIT_MODE = "IS_EDITING";
  private static final Logger log = LoggerFactory.getLogger(CleaningRobotMapFullScreenActivity.class);

  private TextButton leftButton;
  private TextButton rightButton;
  private LinearLayout footerProgramsContainer;
  private View fullscreenViewContainer;
  private RoundButton leftBottomButton;
  private RoundButton centeredBottomButton;
  private RoundButton rightBottomButton;

  private TextView selectedProgramTextView;
  private IconTextView cleanMapIconButton;
  private IconTextView cleanAreaIconButton;
  private IconTextView cleanSpotIconButton;
  private IconTextView goToIconButton;
  private NavigationBar navigationBar;
  private WebViewWrapperImpl webViewWrapper;
  /**
   * Resolved once when the activity is constructed; onCreate uses it to turn the HA_ID extra into
   * a module.
   */
  private final ApplianceModuleRegistry moduleManager = Bootstrapper.getInstance().getDataService();
  private CleaningRobotViewModel viewModel;
  private CleaningRobotMapEditViewModel editModeViewModel;
  private CleaningRobotMapApi cleaningRobotMapApi;

  private NavigationBarButton closeButton;

  /**
   * Subscriptions are grouped so unbindSubscriptions can drop one group at once; this group is
   * rebuilt from scratch on every webViewBindings call.
   */
  private final List<Subscription> webViewSubscriptions = ListUtils.listOf();
  /**
   * Bindings that only apply outside edit mode; cleared on every mode switch before being rebuilt.
   */
  private final List<Subscription> programModeSubscriptions = ListUtils.listOf();
  /**
   * Cleared only when switching into program mode; the edit branch of
   * initCleaningRobotMapFullScreenActivity adds to it without clearing it first.
   */
  private final List<Subscription> editModeSubscriptions = ListUtils.listOf();
  /**
   * Two slots indexed by ButtonPosition.position (0 right, 1 left), each holding the current
   * command binding of that footer button or null; only set is used, so the size stays two.
   */
  private final List<Subscription> buttonSubscriptions = ListUtils.listOf(null, null);
  /**
   * Starts false and is overwritten from the intent in onCreate; every view and binding change
   * between the two modes is driven by this property.
   */
  private final BaseProperty<Boolean> isEditMode = Value2.create(false);

  /**
   * Builds the launch intent. haId must name a module known to ApplianceModuleRegistry, or onCreate finishes
   * the activity at once.
   */
  @NonNull
  public static Intent createIntent(@NonNull Context context, @NonNull String haId, boolean isEditMode) {
    Intent intent = new Intent(context, CleaningRobotMapFullScreenActivity.class);
    intent.putExtra(HA_ID, haId);
    intent.putExtra(FULLSCREEN_ACTIVITY_INTENT_EDIT_MODE, isEditMode);

    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be inflated before any findViewById call below, or they would all return
    // null.
    setContentView(R.layout.cleaningrobot_fullscreen_view);

    leftButton = (TextButton) findViewById(R.id.cleaningrobot_fullscreen_view_footer_button_left);
    rightButton = (TextButton) findViewById(R.id.cleaningrobot_fullscreen_view_footer_button_right);
    WebView webView = (WebView) findViewById(R.id.cleaningrobot_fullscreen_view_web_view);
    navigationBar = (NavigationBar) findViewById(R.id.cleaningrobot_fullscreen_view_navigationbar);

    // Created in code rather than found in the layout; initViews adds it to the navigation bar and
    // gives it its click handler.
    closeButton = NavigationBarViews.createStepsLeftButton(this);

    footerProgramsContainer = (LinearLayout) findViewById(R.id.cleaningrobot_fullscreen_view_footer_programs_container);
    cleanMapIconButton = (IconTextView) findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_cleanmap_icon);
    cleanSpotIconButton = (IconTextView)findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_cleanspot_icon);
    cleanAreaIconButton = (IconTextView)findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_cleanarea_icon);
    goToIconButton = (IconTextView)findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_goto_icon);

    leftBottomButton = (RoundButton) findViewById(R.id.cleaningrobot_fullscreen_view_left_round_button);
    centeredBottomButton = (RoundButton) findViewById(R.id.cleaningrobot_fullscreen_view_centered_round_button);
    rightBottomButton = (RoundButton) findViewById(R.id.cleaningrobot_fullscreen_view_right_round_button);

    fullscreenViewContainer = findViewById(R.id.cleaningrobot_fullscreen_view_footer_container);


    Intent intent = getIntent();
    // Without the extra the screen opens in program mode.
    isEditMode.set(intent.getBooleanExtra(FULLSCREEN_ACTIVITY_INTENT_EDIT_MODE, false));

    // A null result means no module is registered for the id; the cast assumes any module found
    // here is a CleaningRobotModule.
    CleaningRobotModule cleaningRobotModule = (CleaningRobotModule) moduleManager.getModuleByHaIdentifier(intent.getStringExtra(HA_ID));

    if (cleaningRobotModule != null) {
      viewModel = cleaningRobotModule.getViewModel();
      // The activity itself is passed as the ControlListener, so onPageFinished and the error
      // callbacks below belong to this wrapper.
      webViewWrapper = new WebViewWrapperImpl(webView, this);
      cleaningRobotMapApi = new CleaningRobotMapApi(webViewWrapper);
      // The edit-mode view model is created against this map API, so both view models steer the
      // same WebView page.
      editModeViewModel = viewModel.getEditModeViewModel(cleaningRobotMapApi);
      // initViews must run before the round buttons are set up and before onResume, because it
      // also assigns selectedProgramTextView, which later bindings use.
      initViews();
      leftBottomButton.setViewModel(editModeViewModel.getMapLeftRoundButtonViewModel());
      centeredBottomButton.setViewModel(editModeViewModel.getMapCenteredRoundButtonViewModel());
      rightBottomButton.setViewModel(editModeViewModel.getMapRightRoundButtonViewModel());
    }
    else {
      log.error("cleaningRobotModule not found");
      // viewModel, webViewWrapper and editModeViewModel stay null here, which is why onResume,
      // onPause and onDestroy check them before use.
      finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Runs on every resume, before the WebView check, so the footer and close button follow the
    // mode even if the map page is not ready yet.
    initBasicBindings();

    if (webViewWrapper != null) {
      // webViewBindings only runs now if the wrapper reports the WebView resumed; otherwise
      // onPageFinished runs it once the page has loaded.
      boolean webViewResumed = webViewWrapper.resumeWebView();
      if (webViewResumed) {
        webViewBindings();
      }
    }

  }

  @Override
  protected void onPause() {
    super.onPause();

    if (webViewWrapper != null) {
      // Stops the WebView while the screen is hidden; onResume resumes it.
      webViewWrapper.stopWebView();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (editModeViewModel != null) {
      // Only set when the module was found in onCreate.
      editModeViewModel.shutdown();
    }
  }

  @Override
  public void onBackPressed() {
    // Back in edit mode asks whether to save area changes instead of leaving; the close button
    // does the same.
    if (shouldShowSaveAlertView()) {
      showSaveAlertView();
    }
    else {
      super.onBackPressed();
    }
  }

  @Override
  public void onPageFinished() {
    // The page must be loaded before it can take the screen mode and data; webViewBindings unbinds
    // its old group first, so running it from both here and onResume does not stack duplicate
    // subscriptions.
    cleaningRobotMapApi.setMapScreenMode(CleaningRobotMapApi.ScreenMode.FULLSCREEN);
    webViewBindings();
  }

  @Override
  public void onReceivedError() {

  }

  @Override
  public void onReceivedSslError(@NonNull SslErrorHandler sslErrorHandler) {

  }

  private void initBasicBindings() {

    // In edit mode the program footer is hidden and the close button reads "done"; in program mode
    // the footer is shown and it reads "close". The main-thread scheduler is passed so these view
    // changes reach the UI thread. selectedProgramTextView is only assigned in initViews when
    // isEnabledByDefault is false, so this branch relies on isDisabledByDefault matching that
    // case.
    binder.trackOn(isEditMode.observe(), inEditMode -> {
      footerProgramsContainer.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
      if (DeviceUtils.isDisabledByDefault(this)) {
        selectedProgramTextView.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
      }
      closeButton.setText(inEditMode ? resourceHelper.getString(R.string.appliance_cleaningrobot_fullmapview_done_button) : resourceHelper.getString(R.string.appliance_cleaningrobot_fullmapview_close_button));
    }, Schedulers.computation(), AndroidSchedulers.mainThread());

  }

  /**
   * Called for every isEditMode value through the binding at the end of webViewBindings. Going
   * false removes both groups, rebinds program controls and sets the map to READY. Going true
   * removes only the program group, marks the map EDITING and sets EDIT_AREA. Both paths then add
   * the edit-mode bindings, e.g. false then true leaves one set of program-mode and edit-mode
   * bindings from the first call, drops the program ones, and adds a second edit-mode set.
   */
  private void initCleaningRobotMapFullScreenActivity(boolean editMode) {

    if (!editMode) {
      unbindSubscriptions(editModeSubscriptions);
      unbindSubscriptions(programModeSubscriptions);
      initProgramBindings();
      initProgramWebViewBindings();
      // The map's edit button flips isEditMode, which comes back into this method through the
      // tracking binding and switches the mode.
      cleaningRobotMapApi.setEditButtonAction(() -> isEditMode.set(true));
      cleaningRobotMapApi.editAction().set(CleaningRobotViewModel.AppActionTypes.READY);
    }
    else {
      unbindSubscriptions(programModeSubscriptions);
      cleaningRobotMapApi.setEditButtonAction(() -> isEditMode.set(false));
      cleaningRobotMapApi.globalState().set(CleaningRobotViewModel.GlobalState.EDITING);
      cleaningRobotMapApi.editAction().set(CleaningRobotViewModel.AppActionTypes.EDIT_AREA);
    }
    initEditModeBindings();
  }

  private void initViews() {

    // Only programs the robot supports get a visible footer button; the icon and availability
    // bindings in initProgramBindings use the same checks.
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

    cleanMapIconButton.setText(viewModel.getCleanMapTitle());
    cleanAreaIconButton.setText(viewModel.getCleanAreaTitle());
    cleanSpotIconButton.setText(viewModel.getCleanSpotTitle());
    goToIconButton.setText(viewModel.getGoToTitle());

    // Sets the starting footer visibility before the isEditMode binding from onResume fires.
    footerProgramsContainer.setVisibility(isEditMode.get() ? View.GONE : View.VISIBLE);

    // With isEnabledByDefault the icon buttons keep their labels with a small margin. Otherwise
    // their labels are hidden and the single text view showing the chosen program's name is looked
    // up instead.
    if (DeviceUtils.isEnabledByDefault(this)) {
      cleanMapIconButton.setText(viewModel.getCleanMapTitle());
      cleanMapIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
      cleanAreaIconButton.setText(viewModel.getCleanAreaTitle());
      cleanAreaIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
      cleanSpotIconButton.setText(viewModel.getCleanSpotTitle());
      cleanSpotIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
      goToIconButton.setText(viewModel.getGoToTitle());
      goToIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
    }
    else {
      cleanMapIconButton.setTextViewGone(true);
      cleanSpotIconButton.setTextViewGone(true);
      cleanAreaIconButton.setTextViewGone(true);
      goToIconButton.setTextViewGone(true);
      // The only place selectedProgramTextView is assigned; code that uses it first checks
      // DeviceUtils.isDisabledByDefault.
      selectedProgramTextView = (TextView) findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_text_view);
    }

    navigationBar.setBackgroundColor(resourceHelper.getColorDeprecated(R.color.gray1));
    navigationBar.addButton(closeButton);
    // Same rule as onBackPressed: in edit mode the save dialog decides whether to finish.
    closeButton.setOnClickListener(view -> {
      if(shouldShowSaveAlertView()) {
        showSaveAlertView();
      } else {
        finish();
      }
    });
  }

  /**
   * Target spot position is linked both ways between the map and the view model. Robot and dock
   * positions only flow from the view model into the map.
   */
  private void initProgramWebViewBindings() {
    programModeSubscriptions.add(binder.track(cleaningRobotMapApi.targetSpotPosition.observe(), viewModel::setTargetSpotPosition));
    programModeSubscriptions.add(binder.track(viewModel.getTargetSpotPosition().value().observe(), cleaningRobotMapApi.targetSpotPosition::set));
    programModeSubscriptions.add(binder.track(viewModel.getRobotPosition(), cleaningRobotMapApi::sendRobotPosition));
    programModeSubscriptions.add(binder.track(viewModel.getDockPosition(), cleaningRobotMapApi::sendDockPosition));

    // Maps the chosen program's key to a map global state. A null program, or a key not listed,
    // leaves the map's current global state unchanged; e.g. CleanMap sets NONE and Explore sets
    // EXPLORING.
    programModeSubscriptions.add(binder.bind(viewModel.chosenProgram().observe(), programDescription -> {
          if(programDescription != null) {
            CleaningRobotViewModel.GlobalState globalState = null;
            switch (programDescription.getKey()) {
              case "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanArea":
                globalState = CleaningRobotViewModel.GlobalState.SELECT_AREA;
                break;
              case "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanMap":
                globalState = CleaningRobotViewModel.GlobalState.NONE;
                break;
              case "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanSpot":
                globalState = CleaningRobotViewModel.GlobalState.SELECT_SPOT_CLEAN_SPOT;
                // Spot and GoTo also push the stored target position so the map's marker starts at
                // the last chosen spot rather than a stale one.
                cleaningRobotMapApi.targetSpotPosition.set(viewModel.getTargetSpotPosition().value().get());
                break;
              case "ConsumerProducts.CleaningRobot.Program.Basic.GoTo":
                globalState = CleaningRobotViewModel.GlobalState.SELECT_SPOT_CLEAN_GOTO;
                cleaningRobotMapApi.targetSpotPosition.set(viewModel.getTargetSpotPosition().value().get());
                break;
              case "ConsumerProducts.CleaningRobot.Program.Basic.Explore":
                globalState = CleaningRobotViewModel.GlobalState.EXPLORING;
                break;
            }
            if(globalState != null) {
              cleaningRobotMapApi.globalState().set(globalState);
            }
          }

        }
        , Schedulers.computation(), AndroidSchedulers.mainThread()));
  }

  private void initProgramBindings() {

    // Tapping a footer icon runs the view model's select command for that program; these bindings
    // are dropped and rebuilt on each switch back to program mode.
    programModeSubscriptions.add(binder.bind(viewModel.selectCleanAreaCommand, cleanAreaIconButton));
    programModeSubscriptions.add(binder.bind(viewModel.selectCleanSpotCommand, cleanSpotIconButton));
    programModeSubscriptions.add(binder.bind(viewModel.selectCleanMapCommand, cleanMapIconButton));
    programModeSubscriptions.add(binder.bind(viewModel.selectGoToCommand, goToIconButton));

    if (DeviceUtils.isDisabledByDefault(this)) {
      programModeSubscriptions.add(binder.trackOn(viewModel.getChosenProgramName(), selectedProgramTextView::setText, Schedulers.computation(), AndroidSchedulers.mainThread()));
    }

    // The view model can hide the whole program footer, and the program name text with it in the
    // text-view layout, on top of the edit-mode hiding.
    programModeSubscriptions.add(binder.trackOn(viewModel.getProgramButtonsVisibility(), visibility -> {
      footerProgramsContainer.setVisibility(visibility);
      if (DeviceUtils.isDisabledByDefault(this)) {
        selectedProgramTextView.setVisibility(visibility);
      }
    }, Schedulers.computation(), AndroidSchedulers.mainThread()));

    programModeSubscriptions.add(binder.trackOn(viewModel.getCurrentMapName(), navigationBar::setTitle, Schedulers.computation(), AndroidSchedulers.mainThread()));

    // Each selection change recolors the button; toggleButtonStateColor reads the new selected
    // state, so setSelected must come first.
    programModeSubscriptions.add(binder.trackOn(viewModel.getCleanMapProgramSelected(), selected -> {
      cleanMapIconButton.setSelected(selected);
      toggleButtonStateColor(cleanMapIconButton);
    }, Schedulers.computation(), AndroidSchedulers.mainThread()));

    programModeSubscriptions.add(binder.trackOn(viewModel.getCleanSpotProgramSelected(), selected -> {
      cleanSpotIconButton.setSelected(selected);
      toggleButtonStateColor(cleanSpotIconButton);
    }, Schedulers.computation(), AndroidSchedulers.mainThread()));

    programModeSubscriptions.add(binder.trackOn(viewModel.getCleanAreaProgramSelected(), selected -> {
      cleanAreaIconButton.setSelected(selected);
      toggleButtonStateColor(cleanAreaIconButton);
    }, Schedulers.computation(), AndroidSchedulers.mainThread()));

    programModeSubscriptions.add(binder.trackOn(viewModel.getGoToProgramSelected(), selected -> {
      goToIconButton.setSelected(selected);
      toggleButtonStateColor(goToIconButton);
    }, Schedulers.computation(), AndroidSchedulers.mainThread()));

    // Icons and availability are bound only for supported programs, matching the buttons initViews
    // made visible.
    if (viewModel.isCleanMapSupported()) {
      programModeSubscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanMap"), cleanMapIconButton::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread()));
      // Unavailable programs are disabled and shown in the faded color; setEnabled runs before the
      // recolor for the same reason as setSelected above.
      programModeSubscriptions.add(binder.trackOn(viewModel.isCleanMapAvailable(), b -> {
        cleanMapIconButton.setEnabled(b);
        toggleButtonStateColor(cleanMapIconButton);
      }, Schedulers.computation(), AndroidSchedulers.mainThread()));
    }

    if (viewModel.isCleanAreaSupported()) {
      programModeSubscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanArea"), cleanAreaIconButton::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread()));
      programModeSubscriptions.add(binder.trackOn(viewModel.isCleanAreaAvailable(), b -> {
        cleanAreaIconButton.setEnabled(b);
        toggleButtonStateColor(cleanAreaIconButton);
      }, Schedulers.computation(), AndroidSchedulers.mainThread()));
    }

    if (viewModel.isCleanSpotSupported()) {
      programModeSubscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanSpot"), cleanSpotIconButton::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread()));
      programModeSubscriptions.add(binder.trackOn(viewModel.isCleanSpotAvailable(), b -> {
        cleanSpotIconButton.setEnabled(b);
        toggleButtonStateColor(cleanSpotIconButton);
      }, Schedulers.computation(), AndroidSchedulers.mainThread()));
    }

    if (viewModel.isGoToSupported()) {
      programModeSubscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Basic.GoTo"), goToIconButton::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread()));
      programModeSubscriptions.add(binder.trackOn(viewModel.isGoToAvailable(), b -> {
        goToIconButton.setEnabled(b);
        toggleButtonStateColor(goToIconButton);
      }, Schedulers.computation(), AndroidSchedulers.mainThread()));
    }

  }

  private void initEditModeBindings() {

    // In both modes the navigation bar title can come from the edit view model; in program mode
    // the current map name binding also sets it.
    editModeSubscriptions.add(binder.trackOn(editModeViewModel.getFullscreenTitle(), navigationBar::setTitle, Schedulers.computation(), AndroidSchedulers.mainThread()));

    // switchMap drops the previous inner stream on each mode change. In edit mode an empty list
    // goes to configureButtons, hiding both footer text buttons; otherwise the view model's
    // actions go through, and repeated equal lists are skipped by distinctUntilChanged.
    editModeSubscriptions.add(binder.trackOn(isEditMode.observe().switchMap(inEditMode -> {
      if (inEditMode) {
        return Observable.just(ListUtils.listOf());
      }
      return viewModel.getActions().distinctUntilChanged();
    }), actions -> configureButtons(actions), Schedulers.computation(), AndroidSchedulers.mainThread()));
  }

  private void webViewBindings() {
    // Dropping the old group first keeps repeated calls from onResume and onPageFinished from
    // sending every update to the map twice.
    unbindSubscriptions(webViewSubscriptions);

    // View-model map data flows one way into the page: outline, plan, transformation, grid and map
    // name.
    webViewSubscriptions.add(binder.track(viewModel.getOutlineData(), cleaningRobotMapApi::sendOutlineData));
    webViewSubscriptions.add(binder.track(viewModel.getMapPlanData(), cleaningRobotMapApi::sendMapPlanData));
    webViewSubscriptions.add(binder.track(viewModel.getMapTransformation(), cleaningRobotMapApi::sendMapTransformation));
    webViewSubscriptions.add(binder.track(viewModel.getCleaningGridData(), cleaningRobotMapApi::sendCleaningGridData));
    webViewSubscriptions.add(binder.track(viewModel.getCurrentMapName(), cleaningRobotMapApi::sendMapName));
    // skip(1) ignores the first value emitted on subscribing, so only later renames made in the
    // map are written back to the view model, not the value it already holds.
    webViewSubscriptions.add(binder.track(cleaningRobotMapApi.currentMapName().observe().skip(1), viewModel::setCurrentMapName));
    webViewSubscriptions.add(binder.trackOn(viewModel.getAreasNameChanged(), cleaningRobotMapApi::sendAreaName, Schedulers.computation(), AndroidSchedulers.mainThread()));

    // Area data and active area ids come from the edit view model and are delivered on the main
    // thread like the other page calls that use trackOn.
    webViewSubscriptions.add(binder.trackOn(editModeViewModel.getAreasDataChanged(), cleaningRobotMapApi::sendAreaData, Schedulers.computation(), AndroidSchedulers.mainThread()));
    webViewSubscriptions.add(binder.trackOn(editModeViewModel.getActiveAreaIds(), cleaningRobotMapApi::sendActiveAreaIDs, Schedulers.computation(), AndroidSchedulers.mainThread()));

    webViewSubscriptions.add(binder.track(viewModel.getAreaTypeChanged(), cleaningRobotMapApi::sendAreaType));

    webViewSubscriptions.add(binder.track(viewModel.getTargetAreas(), cleaningRobotMapApi::sendTargetAreas));
    // As with the map name, the first emitted group id is skipped so only selections the user
    // makes in the map reach setTargetAreas.
    webViewSubscriptions.add(binder.track(cleaningRobotMapApi.selectedAreasGroupId().observe().skip(1), viewModel::setTargetAreas));

    webViewSubscriptions.add(binder.track(viewModel.getProgramType(), cleaningRobotMapApi.programType::set));

    // Mode setup is tracked here rather than in onCreate, so it only starts once the map page can
    // take commands, and reruns for every later mode change.
    webViewSubscriptions.add(binder.trackOn(isEditMode, this::initCleaningRobotMapFullScreenActivity, Schedulers.computation(), AndroidSchedulers.mainThread()));
  }

  /**
   * Takes a list of (label, command) pairs where index 0 drives the right button and index 1 the
   * left. One pair shows only the right button, two show both, and null or empty hides both. Three
   * or more also show only the right button, since the left is shown only when the size is exactly
   * two.
   */
  private void configureButtons(List<Pair<String, Command>> buttonConfigs) {

    if (buttonConfigs != null && buttonConfigs.size() > 0) {
      configureButton(ButtonPosition.RIGHT, buttonConfigs);

      if (buttonConfigs.size() == 2) {
        configureButton(ButtonPosition.LEFT, buttonConfigs);
      }
      else {
        hideButton(ButtonPosition.LEFT);
      }
    }
    else {
      hideButton(ButtonPosition.LEFT);
      hideButton(ButtonPosition.RIGHT);
    }
  }

  /**
   * position doubles as the index into both buttonConfigs and buttonSubscriptions.
   */
  private enum ButtonPosition {
    RIGHT(0), LEFT(1);

    int position;

    ButtonPosition(int position) {
      this.position = position;
    }
  }

  /**
   * Shows the button with its label and binds its command, replacing any earlier binding in that
   * slot. A pair with a null command, or a missing button, hides it instead.
   */
  private void configureButton(ButtonPosition buttonPosition, List<Pair<String, Command>> buttonConfigs) {

    TextButton button = getButton(buttonPosition);

    if (button != null) {
      int index = buttonPosition.position;
      Pair<String, Command> buttonsConfig = buttonConfigs.get(index);
      button.setVisibility(View.VISIBLE);
      button.setText(buttonsConfig.first);
      Command command = buttonsConfig.second;
      if (command != null) {
        Subscription subscriptionForPosition = buttonSubscriptions.get(index);
        // Unsubscribing the previous binding for the slot keeps one button from running two
        // commands after the action list changes.
        if (buttonSubscriptions.contains(subscriptionForPosition) && subscriptionForPosition != null) {
          subscriptionForPosition.unsubscribe();
        }

        buttonSubscriptions.set(index, binder.bind(command, button));
      }
      else {
        hideButton(buttonPosition);
      }
    }
    else {
      hideButton(buttonPosition);
    }
  }

  /**
   * Hides the button, ends its command binding and clears the slot, so the next configureButton
   * finds nothing to unsubscribe.
   */
  private void hideButton(@NonNull  ButtonPosition buttonPosition) {
    TextButton button = getButton(buttonPosition);
    if (button != null) {
      int index = buttonPosition.position;
      Subscription oldSubscription = buttonSubscriptions.get(index);
      button.setVisibility(View.GONE);

      if(oldSubscription != null) {
        oldSubscription.unsubscribe();
      }

      buttonSubscriptions.set(index, null);
    }
  }

  @Nullable
  private TextButton getButton(@NonNull ButtonPosition buttonPosition) {

    TextButton button;

    // Any position other than LEFT gets the right button.
    switch (buttonPosition) {

      case LEFT:
        button = leftButton;
        break;
      case RIGHT:
      default:
        button = rightButton;
        break;
    }
    return button;
  }

  /**
   * Disabled buttons get the 50 percent blue, enabled selected buttons hc_blue, and enabled
   * unselected ones plain blue1. The same color tints the icon and the label.
   */
  private void toggleButtonStateColor(@NonNull IconTextView iconTextView) {

    int blue1_color;

    if (!iconTextView.isEnabled()) {
      blue1_color = resourceHelper.getColorDeprecated(R.color.blue1_50_percent);
    }
    else {
      if (iconTextView.isSelected()) {
        blue1_color = resourceHelper.getColorDeprecated(R.color.hc_blue);
      }
      else {
        blue1_color = resourceHelper.getColorDeprecated(R.color.blue1);
      }
    }

    iconTextView.setIcon(DrawableUtils.tintDrawable(iconTextView.getIcon(), blue1_color));
    iconTextView.setTextColor(blue1_color);
  }

  /**
   * Each subscription goes back through binder.unbind, then the list is emptied so its group can
   * be refilled by the next bind call.
   */
  private void unbindSubscriptions(@NonNull List<Subscription> subscriptions) {
    for (Subscription subscription : subscriptions) {
      binder.unbind(subscription);
    }
    subscriptions.clear();
  }

  /**
   * Only edit mode has unsaved area changes to ask about.
   */
  private boolean shouldShowSaveAlertView() {
    return isEditMode.get();
  }

  private void showSaveAlertView() {
    // result 1 is the confirm button, any other result discards the changes
    DialogResultCallback callback = (result, dialog) -> {
      if(result == 1) {
        // Saving is asynchronous; the activity finishes only in the then callback, after
        // saveAreaChanges completes.
        editModeViewModel.saveAreaChanges().then(r -> finish());
      } else {
        editModeViewModel.discardAreaChanges();
        finish();
      }
    };

    // Discard comes first and confirm second in the button array, which is why the callback treats
    // result 1 as confirm. Demo mode is passed to the dialog as well.
    AlertDialog alert = new AlertDialogs.Builder()
        .setTitle(resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_save_dialog_title))
        .setDescription(resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_save_dialog_description))
        .setButtons(new String[]{resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_save_dialog_discard_button), resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_fullscreen_save_dialog_confirm_button)})
        .setDemoMode(DemoMode.getInstance());

    // The dialog is shown through the event bus rather than directly; the callback above receives
    // the chosen button.
    eventBus.post(new ShowDialogEvent(alert, SAVE_VIEW_TAG, callback));
  }
}
