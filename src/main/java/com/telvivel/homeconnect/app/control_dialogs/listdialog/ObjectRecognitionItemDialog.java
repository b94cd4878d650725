/*
 * Shows a list dialog for one camera image, with rows for toggling recommendations, sending
 * feedback and sharing the thumbnail; the caller supplies the title. setCloseListener seeds
 * checkedState from the image's stored recommendations flag. It then saves every value
 * checkedState emits back to the image's database record through saveRecognitionState. Each set of
 * checkedState to true also asks RestClient for data about the image path. Row flags combine the
 * caller's processedState with the image's recognition state observable.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel.CloseListener;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels.ObjectRecognitionFeedbackViewModelImpl;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.object_recognition.ObjectRecognitionState;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.EmailUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.io.File;
import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ObjectRecognitionItemDialog extends ScheduledItemsDialog {

  /**
   * Supplied by the caller and combined with the image's recognition state in isNotUnprocessable
   * and isProcessedObservable.
   */
  private final rx.Observable<Boolean> processedState;
  private final RestClient restClient;
  private final CommandBinder disposables;
  private final CameraImage recognizedItem;
  private final FileManager fileManager;
  /**
   * Has no equality guard, so every set notifies observers. A set to TRUE also starts a fetch with
   * the image path: fetchAccountByName when the image format equals the PROCESSED key,
   * fetchDetails otherwise.
   */
  private final BaseProperty<Boolean> checkedState = new Value2<Boolean>() {
    @Override
    public void set(Boolean val) {
      super.set(val);
      if (Boolean.TRUE.equals(val)) {
        if (ObjectRecognitionState.PROCESSED
                .getKey()
                .equals(recognizedItem.getImageFormat())){
          restClient.fetchAccountByName(recognizedItem.getImagePath());
        } else {
          restClient.fetchDetails(recognizedItem.getImagePath());
        }
      }
    }
  };
  private final Context context;
  private final Account account;
  private final rx.Observable<String> title;
  /**
   * When true, isProcessable emits only false and the share row's fifth argument is false.
   */
  private final boolean isProcessing;
  /**
   * Supplies the DAO session used to persist the camera image.
   */
  private final DatabaseManager appliance;

  public ObjectRecognitionItemDialog(
      ResourceHelper resources,
      EventBus eventBus,
      DatabaseManager appliance,
      Context context,
      RestClient restClient,
      @NonNull CameraImage recognizedItem,
      rx.Observable<Boolean> processedState,
      FileManager fileManager,
      Account account,
      boolean isProcessing,
      @NonNull rx.Observable<String> title) {
    super(resources, eventBus);
    this.appliance = appliance;
    this.context = context;
    this.restClient = restClient;
    this.recognizedItem = recognizedItem;
    this.processedState = processedState;
    this.fileManager = fileManager;
    this.account = account;
    this.isProcessing = isProcessing;
    this.disposables = new LoggingBinder();
    this.title = title;
  }

  /**
   * Unlike the other object-recognition dialog, this completes without emitting a value.
   */
  private Observable<Void> closeDialog() {
    close();
    return Observable.empty();
  }

  @Override
  @NonNull
  public Observable<Boolean> isLeftButtonVisible() {
    return Observable.just(false);
  }

  @NonNull
  @Override
  public Observable<Boolean> isRightButtonVisible() {
    return Observable.just(true);
  }

  @NonNull
  @Override
  public Observable<String> getLeftText() {
    return Observable.just(null);
  }

  @NonNull
  @Override
  public Observable<String> getDescription() {
    return Observable.just(null);
  }

  @NonNull
  @Override
  public Observable<String> getTitle() {
    return title;
  }

  @NonNull
  @Override
  public Observable<String> getRightText() {
    return Observable.just(resources.getString(R.string.controldialog_dismiss_button_title));
  }

  @NonNull
  @Override
  public Command getRightCommand() {
    return new FunctionCommand(this::closeDialog);
  }

  /**
   * No recognition info is available here, so the feedback view model gets null for it.
   */
  private Observable<Void> openFeedbackDialog() {
    eventBus.post(
        new OpenModalViewEvent(
            new ModalViewSequence(
                ListUtils.listOf(
                    new ModalView[] {
                      new ObjectRecognitionFeedbackViewModelImpl(
                          context, resources, restClient, eventBus, recognizedItem, null)
                    }))));
    return Observable.empty();
  }

  /**
   * Its fifth flag comes from isProcessedObservable, which is true only when the image is
   * processed and in the PROCESSED state.
   */
  private SettingItemViewModel createFeedbackItem() {
    Command feedbackCommand = new FunctionCommand(this::openFeedbackDialog);
    return new SimpleSettingButtonItemViewModel(
        null,
        Observable.just(
            resources.getString(R.string.refrigeration_object_recognition_feedback_title)),
        Observable.just(resources.getDrawableById(R.drawable.feedback_icon)),
        Observable.just(null),
        Observable.just(true),
        isProcessedObservable(),
        Observable.just(
            resources.getString(
                R.string.refrigeration_object_recognition_feedback_button_title)),
        feedbackCommand,
        SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
        0);
  }

  /**
   * Emits false while isProcessing. Otherwise it maps each state to true when it equals the
   * PROCESSED or PROCESSABLE key; for example, the UNPROCESSABLE key or null gives false.
   */
  private Observable<Boolean> isProcessable() {
    if (isProcessing) {
      return Observable.just(false);
    }
    return recognizedItem
        .getRecognitionStateObservable()
        .map(
            state ->
                state != null
                    && ObjectRecognitionState.PROCESSED.getKey().equals(state)
                    || ObjectRecognitionState.PROCESSABLE.getKey().equals(state));
  }

  /**
   * Is true while processedState is true and the state is not the UNPROCESSABLE key. combineLatest
   * emits only after both sources have emitted at least once.
   */
  private Observable<Boolean> isNotUnprocessable() {
    return Observable.combineLatest(
        processedState,
        recognizedItem.getRecognitionStateObservable(),
        (processed, state) ->
            processed && !ObjectRecognitionState.UNPROCESSABLE.getKey().equals(state));
  }

  private Observable<Boolean> isProcessedObservable() {
    return Observable.combineLatest(
        processedState,
        recognizedItem.getRecognitionStateObservable(),
        (processed, state) -> processed && ObjectRecognitionState.PROCESSED.getKey().equals(state));
  }

  /**
   * The icon is tinted with the theme's onBackgroundColor1 attribute, and checkedState is bound as
   * the toggle's value.
   */
  private SettingItemViewModel createStatusItem() {
    return new BooleanSettingItemViewModel(
        null,
        Observable.just(
            resources.getString(
                R.string.refrigeration_object_recognition_show_recommendations_button_title)),
        Observable.just(
            DrawableUtils.tintDrawable(
                resources.getDrawableById(R.drawable.object_recognition_hide_icon),
                resources.getColorInt(R.attr.onBackgroundColor1))),
        Observable.just(null),
        isProcessable(),
        isNotUnprocessable(),
        checkedState,
        0);
  }

  /**
   * Writes the flag, marks the image dirty, and stores it with insertOrReplace, which overwrites
   * any existing row with the same key.
   */
  private void saveRecognitionState(Boolean recommendationsEnabled) {
    recognizedItem.setRecommendationsEnabled(recommendationsEnabled);
    recognizedItem.setDirty(true);
    appliance.getDaoSession().getCameraImageDao().insertOrReplace(recognizedItem);
  }

  /**
   * Runs shareItem and returns at once.
   */
  public Observable shareRecognizedItem() {
    shareItem();
    return null;
  }

  private Observable<Void> shareItem() {
    // Does nothing when there is no thumbnail path.
    if ((recognizedItem != null) && (recognizedItem.getThumbnailPath() != null)) {
      File thumbnailFile =
          fileManager.getCameraImageFile(
              account, recognizedItem.getThumbnailPath());
      // The thumbnail file is offered as image/jpeg, with the application instance as the context.
      Intent emailIntent =
          EmailUtils.createFileIntent(HomeConnectApplication.getInstance(), thumbnailFile, "image/jpeg");
      Intent intent =
          Intent.createChooser(
              emailIntent, resources.getString(R.string.button_share_title));
      // The chooser is posted as an event, so a listener on the bus starts the activity.
      eventBus.post(new StartActivityEvent(intent));
    }
    return null;
  }

  /**
   * Three rows in a fixed order: recommendations toggle, feedback, share. New view models are
   * built on each call.
   */
  @Override
  protected Observable<List<SettingItemViewModel>> observeItems() {
    return Observable.just(
        ListUtils.listOf(
            new SettingItemViewModel[] {
              createStatusItem(),
              createFeedbackItem(),
              createShareItem()
            }));
  }

  /**
   * Title and icon are empty observables; only the button text and the SHARE button type describe
   * this row.
   */
  private SettingItemViewModel createShareItem() {
    Command shareCommand = new FunctionCommand(this::shareRecognizedItem);
    return new SimpleSettingButtonItemViewModel(
        null,
        Observable.empty(),
        Observable.empty(),
        Observable.just(null),
        Observable.just(!isProcessing),
        Observable.just(true),
        Observable.just(resources.getString(R.string.button_share_title)),
        shareCommand,
        SettingButtonItemViewModel.ButtonType.SHARE,
        0);
  }

  @Override
  public void setCloseListener(@NonNull CloseListener closeListener) {
    super.setCloseListener(closeListener);
    // Seeds the toggle before subscribing. If the stored flag is true, this set already starts a
    // fetch.
    checkedState.set(recognizedItem.getRecommendationsEnabled());
    // Subscribes after seeding, and every emitted value is written to the database.
    disposables.track(checkedState.observe(), this::saveRecognitionState);
  }

  @Override
  public void shutdown() {
    // Releases the save subscription.
    disposables.unbindAll();
  }

  public int getPosition() {
    return 0;
  }
}
