/*
 * Runs a guided program finder for one home appliance: a JSON step model is read from the app
 * assets for the appliance type, and the user walks through its steps picking keys. The current
 * step and currentStepIndex are kept in step with each other. Indices 0 to count-1 are the steps
 * and index count is the result page. The observables feed the screen from these values. Every
 * selection change sends all selections to the REST client. The response is handled on a new
 * thread, which picks the first program the appliance knows, builds an option summary and turns
 * messages into notifications. The start and send commands then send that program and post
 * navigation back to the appliance control screen on the main thread.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.HomeNavDirections;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.model.easy_start.EasyStartCategory;
import com.telvivel.homeconnect.app.model.easy_start.EasyStartModel;
import com.telvivel.homeconnect.app.model.easy_start.EasyStartStep;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.AppNotificationAction;
import com.telvivel.homeconnect.app.notifications.NotificationImpl;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.notifications.NotificationOrigin;
import com.telvivel.homeconnect.app.notifications.NotificationScope;
import com.telvivel.homeconnect.app.notifications.NotificationSource;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartMessage;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartProgram;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartResponse;
import com.telvivel.homeconnect.app.tracking.TrackingEvent;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.impl.ApplianceInfo;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramCommands;
import com.telvivel.homeconnect.app.ui2019.navigation.NavControllerSafeKt;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.commandvalidation.text.ListFormatter;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.CombinedProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.RelayProperty;
import ma.bindings.property.Value2;

import org.jdeferred.Promise;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class EasyStartViewModel extends BaseViewModel implements NotificationsSource {

  private static final TagLogger logger = LoggerKt.getLoggerForClass(EasyStartViewModel.class);

  private final RestClient restClient;
  /**
   * Both are assigned at the end of the constructor, after the model load has set the first index,
   * so their first values already reflect step 0 (or -1 when loading failed).
   */
  public ObservableValue<Boolean> canGoNext, canGoBack;
  /**
   * Bound to the main looper; navigation and the delayed automatic start are posted here because
   * send callbacks and response processing may arrive on other threads.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final HomeApplianceController<HomeApplianceViewModel> applianceProvider;
  private final HomeApplianceModel applianceModel;
  /**
   * Used only to send the "Easy.Adjust" tracking event after a program has been sent.
   */
  private final TrackingManager commandSender;

  /**
   * Represents the current step; kept in sync with currentStepIndex.
   */
  public final BaseProperty<EasyStartStep> currentStep = new Value2<EasyStartStep>() {
    @Override
    public void set(EasyStartStep newValue) {
      // The step is stored first; the index is written back only when it differs, so once both
      // setters agree neither calls the other again.
      super.set(newValue);
      if (easyStartModel != null) {
        List<EasyStartStep> steps = easyStartModel.getSteps();
        if (steps != null) {
          // A step not in the model, including null, gives -1 and leaves the index untouched.
          int i = steps.indexOf(newValue);
          if (i != -1 && i != currentStepIndex.get()) {
            currentStepIndex.set(i);
          }
        }
      }
      // Re-read the step dependent values.
      selectedKeys.notifyChange();
      // Both relays read from the current step, so they must be re-read whenever the step object
      // changes.
      selectedCategoryKey.notifyChange();
    }
  };

  /**
   * Stays null when the asset cannot be read or parsed; the guarded helpers then see zero steps
   * and no current step.
   */
  private EasyStartModel easyStartModel;

  /**
   * Business logic holders
   */
  private final BaseProperty<Integer> currentStepIndex = new Value2<Integer>(-1) {
    @Override
    public void set(Integer newValue) {
      // Only an index in 0..count-1 selects a step; anything else, including count (the result
      // page) and -1, clears the step. With three steps, set(3) leaves currentStep null and the
      // index at 3.
      if (easyStartModel != null) {
        List<EasyStartStep> steps = easyStartModel.getSteps();
        if (steps != null && newValue < steps.size() && newValue >= 0) {
          EasyStartStep easyStartStep = steps.get(newValue);
          if (currentStep.get() != easyStartStep) {
            currentStep.set(easyStartStep);
          }
        } else {
          currentStep.set(null);
        }
      } else {
        currentStep.set(null);
      }
      // The new index is stored last, so while the step setter runs, currentStepIndex.get() still
      // returns the old index.
      super.set(newValue);
    }
  };
  /**
   * Reads the category from the current step and writes into it; with no current step (result page
   * or failed load) a write is dropped.
   */
  private final RelayProperty<String> selectedCategoryKey = RelayProperty.ofAccessors(this::getSelectedCategoryKey, new Action1<String>() {
    @Override
    public void call(String newValue) {
      EasyStartStep easyStartStep = currentStep.get();
      if (easyStartStep != null) {
        easyStartStep.setSelectedCategoryKey(newValue);
      }
    }
  });

  /**
   * Reads the current step's keys through getSelectedKeys; selections are edited on the step by
   * toggleSelectedKey and reset, which then call notifyChange so this relay re-reads.
   */
  private final RelayProperty<List<String>> selectedKeys = RelayProperty.ofAccessors(this::getSelectedKeys, new Action1<List<String>>() {
    @Override
    public void call(List<String> newValue) {
      // No-op: the selection is changed through the step model.
    }
  });

  /**
   * Written by processResponse on a background thread; null until a response names a program the
   * appliance supports.
   */
  private final BaseProperty<EasyStartProgram> selectedProgram = Value2.create();

  // Read-only properties
  private final BaseProperty<String> optionsSummary = Value2.create("");
  /**
   * processResponse replaces the whole list, while reset empties the current list in place.
   */
  private final BaseProperty<List<AppNotification>> notifications = Value2.create(new ArrayList<>());

  /**
   * The REST client, tracking manager and appliance controller are kept for later calls; the
   * appliance model is taken from the controller once and used for every appliance lookup.
   */
  public EasyStartViewModel(DatabaseManager databaseManager, ResourceHelper resourceHelper, AppSettings appSettings, Context context, RestClient restClient, TrackingManager commandSender, HomeApplianceController<HomeApplianceViewModel> applianceProvider) {
    super(databaseManager, resourceHelper, appSettings, context);
    this.restClient = restClient;
    this.commandSender = commandSender;
    this.applianceProvider = applianceProvider;
    applianceModel = applianceProvider.getHomeApplianceModel();

    InputStream inputStream = null;
    BufferedReader bufferedReader = null;
    try {
      StringBuilder buf = new StringBuilder();
      // The asset path is "easy_start/", then the capitalized appliance type, then
      // "EasyStart.json"; a missing file ends in the IOException branch.
      inputStream = context.getAssets().open("easy_start/" + StringUtils.capitalize(applianceModel.getApplianceInformation().type()) + "EasyStart.json");
      bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        // Lines are joined without line breaks, which the JSON parser does not need.
        buf.append(line);
      }

      try {
        easyStartModel = EasyStartModel.create(buf.toString(), resourceHelper);
        // Setting index 0 selects the first step through the setter before the first request is
        // sent, so the request flag is computed for step 0.
        currentStepIndex.set(0);
        syncRequestParams();
      } catch (JsonSyntaxException e) {
        // On a parse error the model stays null, the index stays -1 and no request is sent.
        logger.debug("Couldn't create EasyStart view model for home appliance '{}'. Failed with following exception\n", applianceModel.getApplianceInformation().getKey(), e);
      }
    } catch (IOException e) {
      logger.debug("Couldn't read EasyStart model for home appliance '{}'. Failed with following exception\n", applianceModel.getApplianceInformation().getKey(), e);
    } finally {
      // Each close has its own try, so a failure closing the stream still lets the reader be
      // closed.
      try {
        if (inputStream != null) inputStream.close();
      } catch (IOException e) {
        logger.verbose("Failed to close the input stream. Failed with the following exception", e);
      }
      try {
        if (bufferedReader != null) bufferedReader.close();
      } catch (IOException e) {
        logger.verbose("Failed to close the buffered. Failed with the following exception", e);
      }
    }

    // Next is enabled only when the current step is complete and the index is below count+1; see
    // computeCanGoNext.
    canGoNext = CombinedProperty.combineObservables2(observeCanProceed(), currentStepIndex.observe(), this::computeCanGoNext);
    // A null index counts as the first step, so Back is disabled there, as it is at index 0.
    canGoBack = CombinedProperty.mapProperty(currentStepIndex, index -> index != null ? index > 0 : false);
  }

  @NonNull
  public Command getNextCommand() {
    // onBackpressureLatest is applied to canGoNext's stream before it is handed to the command.
    return new FunctionCommand(this::goToNextStep, canGoNext.observe().onBackpressureLatest());
  }

  @NonNull
  public Command getBackCommand() {
    return new FunctionCommand(this::goToPreviousStep, canGoBack.observe());
  }

  /**
   * True as soon as any one step holds at least one selection.
   */
  public boolean hasSelectedKeys() {
    return easyStartModel != null && !ListUtils.filterToList(easyStartModel.getSteps(), easyStartStep -> !easyStartStep.getSelectedKeys().isEmpty()).isEmpty();
  }

  /**
   * One line per step that has selections, in step order: with step S holding x and y the line is
   * "title(S): title(x), title(y)" plus a newline; steps with no selections are left out. Needs a
   * loaded model.
   */
  public String buildSummaryText() {
    StringBuilder summaryStringBuilder = new StringBuilder();

    for (EasyStartStep step : easyStartModel.getSteps()) {
      List<String> selectedKeys = step.getSelectedKeys();
      int lastIndex = selectedKeys.size();
      if (lastIndex > 0) {
        summaryStringBuilder.append(resourceHelper.getExtTitle(step.getKey())).append(": ");
        for (int j = 0; j < lastIndex; j++) {
          summaryStringBuilder.append(resourceHelper.getExtTitle(selectedKeys.get(j)));
          if (j < lastIndex - 1) {
            // No separator after the last item
            summaryStringBuilder.append(", ");
          }
        }
        summaryStringBuilder.append("\n");
      }
    }
    return summaryStringBuilder.toString();
  }

  public void selectCategory(String key) {
    selectedCategoryKey.set(key);
  }

  public Observable<String> getTitle() {
    // The title is looked up on the computation scheduler from the stored step, not from the
    // emitted index alone.
    return currentStepIndex.observe().observeOn(Schedulers.computation()).map(this::getStepTitle);
  }

  public Observable<Integer> observeStepIndex() {
    return currentStepIndex.observe();
  }

  public Observable<String> observeStepCounterTitle() {
    // Counter text is 1-based and counts the result page: with three steps, index 0 formats as 1
    // of 4.
    return currentStepIndex.observe().observeOn(Schedulers.computation()).map(this::getStepCounterTitle);
  }

  public Observable<Boolean> observeIsLastStep() {
    // True only on the result page, where the index equals the step count.
    return currentStepIndex.observe().map(this::isLastStep);
  }

  /**
   * The emitted value is the appliance-ready flag: true gives the start title, false gives the
   * send title.
   */
  public Observable<String> observeNextButtonTitle() { return observeApplianceReady().map(this::getNextButtonTitle);}

  /**
   * Enabled when a program is selected and the appliance is either ready or can accept a program.
   */
  public Command getStartCommand(@Nullable View parentView) {
    return new FunctionCommand(() -> startProgram(parentView), observeCanStart());
  }

  /**
   * Enabled by canSendProgram alone, even before a program is selected.
   */
  public Command getSendCommand(@Nullable View parentView) {
    return new FunctionCommand(() -> startProgramDirect(parentView), canSendProgram());
  }

  /**
   * A new icon stream is made for each program and index pair; switchOnNext drops the previous one
   * so a stale icon cannot arrive after a newer choice.
   */
  public Observable<Drawable> observeProgramDrawable() {
    ApplianceInfo applianceInfo = applianceModel.getApplianceInformation();
    // Combines the program and the index, then switchOnNext flattens the inner icon observable that
    // loadProgramSetup returns for each pair.
    return Observable.switchOnNext(
        Observable.combineLatest(
            selectedProgram.observe().onBackpressureLatest().observeOn(Schedulers.computation()),
            currentStepIndex.observe().onBackpressureLatest().observeOn(Schedulers.computation()),
            (easyStartProgram, stepIndex) -> loadProgramSetup(applianceInfo, easyStartProgram, stepIndex)
        )
    );
  }

  public Observable<String> observeProgramName() {
    ApplianceInfo applianceInfo = applianceModel.getApplianceInformation();
    // Emits the program's feature name, or the "no program found" text while no program is
    // selected.
    return selectedProgram.observe().onBackpressureLatest().observeOn(Schedulers.computation())
        .map(easyStartProgram -> getProgramTitle(applianceInfo, easyStartProgram));
  }

  public Observable<String> getOptionsSummary() {
    return optionsSummary.observe().onBackpressureLatest();
  }

  @Override
  public Observable<List<AppNotification>> getNotifications() {
    return notifications.observe();
  }

  public Observable<Boolean> observeHasMultipleCategories() {
    // With one category or none, the category selector is reported as not needed.
    return observeCategories().map(categories -> categories.size() > 1);
  }

  public Observable<Boolean> observeMultipleSelection() {
    // With no current step (result page or failed load) multiple selection is reported as enabled.
    return currentStep.observe().observeOn(Schedulers.computation()).map(easyStartStep -> {
      if (easyStartStep != null) {
        return easyStartStep.isMultipleSelectionEnabled();
      }
      return true;
    });
  }

  public Observable<String> observeSelectedCategory() {
    return selectedCategoryKey.observe().onBackpressureLatest().observeOn(Schedulers.computation());
  }

  public Observable<Map<String, String>> observeCategories() {
    return currentStep.observe().observeOn(Schedulers.computation()).map(
        easyStartStep -> getCategoryLabels(easyStartStep));
  }

  public Observable<List<String>> observeDisabledKeys() {
    // Each selected key may name keys it disables in the step's disabling rules; the lists are
    // joined and not de-duplicated, and a key with no rule adds nothing.
    return Observable.combineLatest(
        currentStep.observe().observeOn(Schedulers.computation()),
        selectedKeys.observe().observeOn(Schedulers.computation()),
        (easyStartStep, selectedKeys) -> {
          List<String> disabledKeys = new ArrayList<>();
          if(easyStartStep != null && easyStartStep.getDisablingRules() != null) {
            for(String selectedKey : selectedKeys) {
              List<String> selectedKeyDisablingRules = easyStartStep.getDisablingRules().get(selectedKey);
              if(selectedKeyDisablingRules != null) {
                disabledKeys.addAll(selectedKeyDisablingRules);
              }
            }
          }
          return disabledKeys;
        });
  }

  public Observable<List<String>> observeSelectedKeys() {
    return selectedKeys.observe().observeOn(Schedulers.computation());
  }

  public Observable<Map<Integer, Drawable>> observeImages() {
    return selectedKeys.observe().observeOn(Schedulers.computation()).map(keys -> buildImageMap(keys));
  }

  public Observable<Map<String, String>> observeCategoryLabels() {
    // Recomputed when either the step or the chosen category changes; see getCategorySubKeys for
    // the property filter.
    return Observable.combineLatest(
        currentStep.observe().observeOn(Schedulers.computation()),
        selectedCategoryKey.observe().onBackpressureLatest().observeOn(Schedulers.computation()),
        (easyStartStep, easyStartCategoryKey) -> getCategorySubKeys(easyStartStep, easyStartCategoryKey)
    );
  }

  /**
   * Does nothing when there is no current step. After toggling, the relay is told to re-read and
   * every step's selections are sent again to the REST client.
   */
  public void toggleSelectedKey(String key) {
    if (currentStep.get() != null) {
      if (isKeySelected(key)) {
        deselectKey(key);
      } else {
        currentStep.get().selectKey(key);
      }
      selectedKeys.notifyChange();
      syncRequestParams();
    }
  }

  public void reset() {
    // Only a model with at least one step is reset; with no model nothing changes, and no request
    // is sent.
    if (getStepCount() > 0) {
      for (EasyStartStep step : easyStartModel.getSteps()) {
        step.resetSelectedKeys();
      }
      // Going back to index 0 also makes the first step current again through the index setter.
      currentStepIndex.set(0);
      selectedKeys.notifyChange();
      selectedCategoryKey.notifyChange();
      resetState();
      notifications.get().clear();

      syncRequestParams();
    }
  }

  /**
   * Recomputed on each selectedKeys emission, using the step current at that moment.
   */
  private Observable<Boolean> observeCanProceed() {
    return selectedKeys.observe()
        .map(this::isStepComplete);
  }

  private Observable<Boolean> observeApplianceReady() {
    return applianceModel.getProgramActions().observeReady();
  }

  private Observable<Boolean> observeCanStart() {
    // Emits only after all three sources have emitted once; a null program always disables start.
    return Observable.combineLatest(observeApplianceReady(),
        canSendProgram(),
        selectedProgram.observe(),
        (ready, canSendProgram, easyProgram) -> (ready || canSendProgram) && easyProgram != null);
  }

  private String getNextButtonTitle(Boolean isLastStep) {
    return !isLastStep
        ? resourceHelper.getString(R.string.appliance_easystart_send_button_title)
        : resourceHelper.getString(R.string.appliance_easystart_start_button_title);
  }

  private int getStepCount() {
    // Zero when the model failed to load, which makes the guarded helpers treat the model as
    // empty.
    return easyStartModel != null ? easyStartModel.getSteps().size() : 0;
  }

  private String getStepTitle(Integer index) {
    EasyStartStep step = currentStep.get();
    // Indices 0..count-1 give the current step's title, index count gives the result title, and -1
    // or anything past count gives an empty title.
    if (step != null && index < getStepCount() && index != -1) {
      return resourceHelper.getExtTitle(step.getKey());
    } else if (index == getStepCount()) {
      return resourceHelper.getString(R.string.appliance_easystart_result_title);
    }
    return "";
  }

  private String getStepCounterTitle(Integer currentStepIndex) {
    return resourceHelper.formatResString(R.string.appliance_easystart_step_counter_title,
        currentStepIndex + 1, getStepCount() + 1);
  }

  private String getSelectedCategoryKey() {
    EasyStartStep stepModel = currentStep.get();
    return stepModel == null ? null : stepModel.getSelectedCategoryKey();
  }

  private boolean isKeySelected(String key) {
    // Checks the current step's selection as read through the relay.
    return selectedKeys.get().contains(key);
  }

  private void deselectKey(String key) {
    EasyStartStep stepModel = currentStep.get();
    if (stepModel != null) {
      stepModel.deselectKey(key);
    }
  }

  private List getSelectedKeys() {
    EasyStartStep stepModel = currentStep.get();
    // With no current step an empty list is returned, so the selection checks and toggles see
    // nothing selected.
    return stepModel == null ? ListUtils.listOf(new String[0]) : stepModel.getSelectedKeys();
  }

  private Boolean isStepComplete(List selectedKeys) {
    // Optional steps are always complete; required steps need at least one key. With no current
    // step (the result page) this is false, which keeps Next disabled there.
    return currentStep.get() != null && (!currentStep.get().isRequired() || !selectedKeys.isEmpty());
  }

  private Boolean isLastStep(Integer currentStep) {
    return currentStep == getStepCount();
  }

  private Boolean computeCanGoNext(Boolean canProceed, Integer currentStep) {
    // With three steps, the index must be below 4 and the step complete; at index 3 there is no
    // step, so canProceed is false.
    return canProceed && currentStep != null && currentStep < getResultStepIndex();
  }

  private int getResultStepIndex() {
    return getStepCount() + 1;
  }

  /**
   * Pops back to the appliance dashboard (kept on the stack) and opens the appliance control
   * screen for this appliance; a view with no NavController is only logged.
   */
  private void navigateToMcp(@Nullable View parentView) {
    ApplianceInfo applianceInfo = applianceModel.getApplianceInformation();
    if (parentView != null) {
      NavDirections directions = HomeNavDirections.Actions.toApplianceControl(applianceInfo.getKey(), false, null, null);
      try {
        NavControllerSafeKt.navigateSafe(Navigation.findNavController(parentView), directions, new NavOptions.Builder().setPopUpTo(R.id.applianceDashFragment, false).setPopExitAnim(R.anim.slide_out_right).build());
      } catch (IllegalStateException e) {
        logger.info("could not find NavController");
      }
    } else {
      logger.error("navigateToMCP View is null");
    }
  }

  private Observable goToNextStep() {
    // Returns an empty observable, so the command completes right after the index moves; the index
    // setter picks the new step or clears it on the result page.
    currentStepIndex.set(currentStepIndex.get() + 1);
    return Observable.empty();
  }

  private Observable goToPreviousStep() {
    currentStepIndex.set(currentStepIndex.get() - 1);
    return Observable.empty();
  }

  private Map getCategoryLabels(EasyStartStep easyStartStep) {
    if (easyStartStep != null) {
      List<EasyStartCategory> easyStartCategories = easyStartStep.getCategories();
      // A LinkedHashMap keeps categories in model order for the selector.
      Map<String, String> categoryNameMap = new LinkedHashMap<>();
      if (easyStartCategories != null) {
        for (String key : ListUtils.mapToList(easyStartCategories, EasyStartCategory::getKey)) {
          categoryNameMap.put(key, resourceHelper.getExtTitle(key));
        }
      }
      return categoryNameMap;
    }
    // No step gives an empty map, so no categories are shown.
    return new HashMap();
  }

  private Map getCategorySubKeys(EasyStartStep easyStartStep, String categoryKey) {
    if (easyStartStep != null) {
      // Looks up the chosen category by key; an unknown or null key falls through to an empty map.
      EasyStartCategory category = ListUtils.findFirst(easyStartStep.getCategories(), c -> c.getKey().equals(categoryKey));
      if (category != null) {
        Map<String, String> subKeysMap = new LinkedHashMap<>();
        Map<String, String> rules = easyStartStep.getRules();
        for (String subKey : category.getSubKeys()) {
          if (rules != null && rules.get(subKey) != null) {
            // A rule lists property keys joined by " OR ": rule "A OR B" keeps the sub key when
            // the appliance has property A or property B. Sub keys without a rule are always kept.
            String[] ruleKeys = rules.get(subKey).split(" OR ");
            for (String ruleKey : ruleKeys) {
              // Putting the same sub key again for a second matching property just rewrites the
              // same entry.
              if (applianceModel.getBase().hasProperty(ruleKey)) {
                subKeysMap.put(subKey, resourceHelper.getExtTitle(subKey));
              }
            }
          } else {
            subKeysMap.put(subKey, resourceHelper.getExtTitle(subKey));
          }
        }
        return subKeysMap;
      }
    }
    return new HashMap();
  }

  private void syncRequestParams() {
    // The flag is false only on the result page, where the index equals the step count. The
    // response is handed to a new thread because processResponse sets several properties and looks
    // up names.
    restClient.updateEasyStart(applianceProvider, currentStepIndex.get() != getStepCount(), buildRequestParams())
        .then(this::handleResponseInBackground);
  }

  private Map<String, Object> buildRequestParams() {
    Map<String, Object> restParams = new HashMap<>();
    for (EasyStartStep step : easyStartModel.getSteps()) {
      List<String> keys = step.getSelectedKeys();
      if (step.isMultipleSelectionEnabled()) {
        // Multi-selection steps send a list (an empty one when nothing is chosen), keyed by the
        // step's request name.
        restParams.put(step.getRequestName(), keys.isEmpty() ? new ArrayList<>(0) : keys);
      } else {
        // Single-selection steps send their first key, or an empty string when nothing is chosen.
        restParams.put(step.getRequestName(), !keys.isEmpty() ? ListUtils.firstOrNull(keys) : "");
      }
    }
    return restParams;
  }

  private void handleResponseInBackground(EasyStartResponse response) {
    new Thread(() -> processResponse(response)).start();
  }

  private void processResponse(EasyStartResponse response) {
    // Clearing first means a response with no supported program leaves the program null and the
    // summary empty.
    resetState();

    Map<String, EasyStartMessage> notificationsMap = new HashMap<>();
    List<EasyStartProgram> programs = response.getPrograms();
    ApplianceInfo applianceInfo = applianceModel.getApplianceInformation();
    // Load first available program
    EasyStartProgram selectedProgram = null;
    // Programs are tried in response order; the first one the appliance's program functions know
    // is taken.
    for (EasyStartProgram program : programs) {
      if (applianceModel.getProgramFunctions().getProgram(program.getProgramKey()) != null) {
        selectedProgram = program;
        break;
      }
    }

    if (selectedProgram != null) {
      this.selectedProgram.set(selectedProgram);
      Map<String, Object> validOptions = applianceModel.getProgramActions().getValidOptions(selectedProgram.getHcCommandString());
      if (validOptions != null) {
        StringBuilder optionsSummary = new StringBuilder();
        for (Map.Entry<String, Object> entry : validOptions.entrySet()) {
          String optionName = null;
          // A String value is looked up as the feature key itself; any other value falls back to
          // the option's own key. Empty or missing names are skipped and the rest are joined with
          // ", ".
          if (entry.getValue() instanceof String) {
            optionName = applianceInfo.getFeatureName(((String) entry.getValue()));
          } else {
            optionName = applianceInfo.getFeatureName(entry.getKey());
          }
          if (optionName != null && !optionName.isEmpty()) {
            if (optionsSummary.length() > 0) {
              optionsSummary.append(", ");
            }
            optionsSummary.append(optionName);
          }
        }
        this.optionsSummary.set(optionsSummary.toString());
      }

      if (selectedProgram.getMessages() != null) {
        for (EasyStartMessage message : selectedProgram.getMessages()) {
          // Program messages go in first, so a response message with the same key replaces them.
          notificationsMap.put(message.getKey(), message);
        }
      }
    }

    if (response.getMessages() != null) {
      for (EasyStartMessage message : response.getMessages()) {
        notificationsMap.put(message.getKey(), message);
      }
    }
    List<EasyStartMessage> easyStartMessages = new ArrayList<>(notificationsMap.values());
    Collections.sort(easyStartMessages, new Comparators.EasyStartLevelComparator());
    // Messages are sorted by level with the shared comparator before being turned into
    // notifications.
    notifications.set(toNotifications(easyStartMessages));
  }

  private void resetState() {
    selectedProgram.set(null);
    optionsSummary.set("");
  }

  private List<AppNotification> toNotifications(List<EasyStartMessage> easyStartMessages) {
    List<AppNotification> notifications = new ArrayList<>(easyStartMessages.size());
    for (EasyStartMessage easyStartMessage : easyStartMessages) {
      StringBuilder messageText = new StringBuilder();
      StringBuilder titleText = new StringBuilder();
      // Text is the key's description plus, when items exist, a space and their titles joined with
      // ", ".
      messageText.append(resourceHelper.getExtDescription(easyStartMessage.getKey()));
      titleText.append(resourceHelper.getExtTitle(easyStartMessage.getKey()));

      if (easyStartMessage.getItems() != null) {
        int size = easyStartMessage.getItems().size();
        if (size > 0) {
          messageText.append(" ");
          for (int i = 0; i < size; i++) {
            messageText.append(resourceHelper.getExtTitle(easyStartMessage.getItems().get(i)));
            if (i != size - 1) {
              messageText.append(", ");
            }
          }
        }
      }
      NotificationLevel level;
      // "Warning" maps to WARNING and "Error" to CRITICAL; "Hint" and any other level map to INFO.
      switch (easyStartMessage.getLevel()) {
        case "Warning":
          level = NotificationLevel.WARNING;
          break;
        case "Error":
          level = NotificationLevel.CRITICAL;
          break;
        case "Hint":
        default:
          level = NotificationLevel.INFO;
      }
      ApplianceInfo applianceInfo = applianceModel.getApplianceInformation();
      // The message key is used as the notification id, so one notification exists per message
      // key.
      AppNotification notification = NotificationImpl.create(
          easyStartMessage.getKey(), // ID
          NotificationSource.HOME_APPLIANCE,
          applianceInfo.type(),
          applianceInfo.getKey(),
          titleText.toString(),
          messageText.toString(),
          level,
          NotificationScope.LOCAL,
          ListUtils.listOf(new AppNotificationAction[0]), // Actions
          NotificationOrigin.APP,
          null,
          null);

      notifications.add(notification);
    }
    return notifications;
  }

  private Observable startProgram(View parentView) {
    // The subject is what the command waits on; it is completed on each path, and with no program
    // it completes at once without navigating.
    BehaviorSubject subject = BehaviorSubject.create();
    EasyStartProgram selectedProgram = this.selectedProgram.get();
    if(selectedProgram != null) {
      String hcCommandString = selectedProgram.getHcCommandString();
      ProgramCommands programCommands = applianceModel.getProgramActions();
      // always runs for success and failure alike, so onProgramSent handles every outcome.
      programCommands.sendProgram(hcCommandString)
          .always((state,result, error) -> onProgramSent(programCommands, subject, hcCommandString, selectedProgram, parentView, state, result, error));
    } else {
      subject.onCompleted();
    }
    return subject;
  }

  private Observable startProgramDirect(@Nullable View parentView) {
    BehaviorSubject subject = BehaviorSubject.create();
    EasyStartProgram selectedProgram = this.selectedProgram.get();
    if(selectedProgram != null) {
      String hcCommandString = selectedProgram.getHcCommandString();
      ProgramCommands programCommands = applianceModel.getProgramActions();
      programCommands.sendProgram(hcCommandString)
          .always((state, result, error) ->
            onProgramSendSuccess(subject, hcCommandString, selectedProgram, parentView, state, result, error));
    } else {
      subject.onCompleted();
      // Even without a program the direct send leaves the screen, posting navigation to the main
      // thread.
      mainHandler.post(() -> navigateToDashboard(parentView));
    }
    return subject;
  }

  private rx.Observable<Boolean> canSendProgram() {
    return applianceModel.getProgramActions().canSendProgram();
  }

  private void onProgramSendSuccess(BehaviorSubject subject, String hcCommandString, EasyStartProgram selectedProgram, View parentView, Promise.State state, String result, Error error) {
    // Reached through always, so it runs for any outcome of the send; it completes the command
    // first, then tracks and navigates.
    subject.onCompleted();
    // Tracking data is the appliance info plus the program's valid options and the chosen program
    // key.
    Map<String, Object> features = applianceModel.getApplianceTracking().getInfo();
    Map<String, Object> validOptions = applianceModel.getProgramActions().getValidOptions(hcCommandString);
    if (validOptions != null) {
      features.putAll(validOptions);
    }
    features.put("BSH.Common.Root.SelectedProgram", selectedProgram.getProgramKey());
    TrackingEvent event = new TrackingEvent("Easy.Adjust", features);
    commandSender.trackAction(event);
    // Navigation is posted because the send callback may not run on the main thread.
    mainHandler.post(() -> navigateToDashboard(parentView));
  }

  private void navigateToDashboard(@Nullable View parentView) {
    navigateToMcp(parentView);
  }

  private void onProgramSent(ProgramCommands programCommands, BehaviorSubject subject, String hcCommandString, EasyStartProgram selectedProgram, View parentView, Promise.State state, String result, Error error) {
    // When the appliance is ready and offers the "Easy.Start" command, the program is started
    // after 2000 ms and the command completes only then. Otherwise the command completes at once
    // and the choice is tracked. Both paths return to the dashboard after 3000 ms.
    Command automaticStartCommand = programCommands.getStartCommand("Easy.Start");
    if (programCommands.isReady() && automaticStartCommand != null) {
      mainHandler.postDelayed(() -> {
        automaticStartCommand.executeWith(null);
        subject.onCompleted();
      }, 2000);
    } else {
      subject.onCompleted();
      Map<String, Object> features = applianceModel.getApplianceTracking().getInfo();
      Map<String, Object> validOptions = programCommands.getValidOptions(hcCommandString);
      if (validOptions != null) {
        features.putAll(validOptions);
      }
      features.put("BSH.Common.Root.SelectedProgram", selectedProgram.getProgramKey());
      TrackingEvent event = new TrackingEvent("Easy.Adjust", features);
      commandSender.trackAction(event);
    }

    // Return to the dashboard after a delay.
    mainHandler.postDelayed(() -> navigateBackToDashboard(parentView), 3000);
  }

  private void navigateBackToDashboard(@Nullable View parentView) {
    navigateToMcp(parentView);
  }

  private rx.Observable<Drawable> loadProgramSetup(ApplianceInfo applianceInfo, EasyStartProgram easyStartProgram, Integer currentStep) {
    // No icon is emitted before the result page or while no program is selected; null is emitted
    // instead so the image is cleared.
    if (currentStep < getStepCount()) {
      return rx.Observable.just(null);
    }
    if (easyStartProgram == null) {
      return rx.Observable.just(null);
    }

    String featureKey = easyStartProgram.getProgramKey();
    return applianceInfo.observeFeatureIcon(featureKey);
  }

  private String getProgramTitle(ApplianceInfo applianceInfo, EasyStartProgram program) {
    if (program != null) {
      // The program key is used as the feature key for its display name.
      return applianceInfo.getFeatureName(program.getProgramKey());
    }

    return resourceHelper.getString(R.string.appliance_easystart_no_program_found_title);
  }

  @Nullable
  public Drawable getApplianceIcon() {
    String iconName = "";
    // Washers and dryers share the laundry icon and dishwashers have their own; other groups leave
    // the name empty.
    switch (applianceModel.getApplianceInformation().getGroup()) {
      case WASHER:
      case DRYER:
        iconName = "easystart_laundrycare";
        break;
      case DISHWASHER:
        iconName = "easystart_dishcare";
        break;
    }
    return resourceHelper.getDrawableByName(iconName);
  }

  private Map buildImageMap(List keys) {
    /**
     * Collect the selected keys of all steps into a single list.
     */
    List<String> selectedKeys = new ArrayList<>();
    // The map is built from the selections of every step; the emitted list only triggers the
    // rebuild.
    for (EasyStartStep step : easyStartModel != null ? easyStartModel.getSteps() : new ArrayList<EasyStartStep>()) {
      selectedKeys.addAll(step.getSelectedKeys());
    }
    Map<Integer, Drawable> drawables = new HashMap<>();
    // When the controller provides an adapter, each key is rewritten with the full selection as
    // context before drawables are looked up.
    ListFormatter adapter = applianceProvider.getEasyStartImageMappingAdapter();
    List<String> easyStartImageMappingList;
    if(adapter != null) {
      easyStartImageMappingList = ListUtils.mapToList(selectedKeys, value -> adapter.format(value, selectedKeys));
    } else {
      easyStartImageMappingList = selectedKeys;
    }

    /**
     * Position used for drawables without a numbered variant; advanced each time it is taken.
     */
    int index = 1000;
    // Each key tries, in order: a type-specific drawable, then a numbered drawable for the full
    // key, then the same two for the key without its last segment, and finally a drawable named
    // after the normalized key.
    for (String key : easyStartImageMappingList) {
      Drawable drawable = null;
      int position = index;
      int numberedKeyIndex;
      // Numbered variants are tried at 10, 20, …, 100; the first hit also gives the map position.
      for (numberedKeyIndex = 10; numberedKeyIndex <= 100; numberedKeyIndex += 10) {
        drawable = resourceHelper.getDrawableForKeyPath(key, applianceModel.getApplianceInformation().type(), numberedKeyIndex);
        if (drawable != null) {
          position = numberedKeyIndex;
          break;
        }
      }
      if (drawable == null) {
        for (numberedKeyIndex = 10; numberedKeyIndex <= 100; numberedKeyIndex += 10) {
          drawable = resourceHelper.getNumberedDrawable(key, numberedKeyIndex);
          if (drawable != null) {
            position = numberedKeyIndex;
            break;
          }
        }
      }
      // Splits at the last dot only: "A.B.C" gives base key "A.B"; a key with no dot stays whole.
      String[] keyComponents = key.split("\\.(?=[^\\.]+$)");
      if (!selectedKeys.isEmpty()) {
        String baseKey = keyComponents[0];
        if (drawable == null) {
          for (numberedKeyIndex = 10; numberedKeyIndex <= 100; numberedKeyIndex += 10) {
            drawable = resourceHelper.getDrawableForKeyPath(baseKey, applianceModel.getApplianceInformation().type(), numberedKeyIndex);
            if (drawable != null) {
              position = numberedKeyIndex;
              break;
            }
          }
        }
        if (drawable == null) {
          for (numberedKeyIndex = 10; numberedKeyIndex <= 100; numberedKeyIndex += 10) {
            drawable = resourceHelper.getNumberedDrawable(baseKey, numberedKeyIndex);
            if (drawable != null) {
              position = numberedKeyIndex;
              break;
            }
          }
        }
        if (drawable == null) {
          drawable = resourceHelper.getDrawableByName(StringUtils.normalizeKey(key));
        }
        // The first drawable found for a position wins; later keys that map to the same numbered
        // position are dropped.
        if (drawable != null && drawables.get(position) == null) {
          drawables.put(position, drawable);
          // Unnumbered drawables take 1000, 1001 and so on, so they come after every numbered
          // position 10..100.
          if (position == index) {
            index++;
          }
        }
      }
    }
    return drawables;
  }
}
