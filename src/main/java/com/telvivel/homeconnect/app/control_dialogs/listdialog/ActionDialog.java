/*
 * Base model for a two-button dialog that lets the user pick a value of type T and then runs a
 * callback with it. The value lives in selectedValue; subclasses write to it when the user picks
 * an option, and setCloseListener can also feed it from initialValue. The left button runs
 * cancelAction and the right button runs confirmAction, each with the current selection, and then
 * closes the dialog. Closing also unbinds every subscription tracked in subscriptions, which stops
 * initialValue from writing to the selection afterwards.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class ActionDialog<T> extends BaseControlDialogModel {

  private static final TagLogger logger = LoggerKt.getLoggerForClass(ActionDialog.class);

  /**
   * Holds subscriptions that live only while the dialog is open; close() unbinds all of them.
   */
  protected final CommandBinder subscriptions = new LoggingBinder();

  /**
   * The one shared selection: pickers in subclasses write it, and runAction reads it when a button
   * is pressed.
   */
  protected final BaseProperty<T> selectedValue = new Value2<>();

  protected final Observable<String> title;
  protected final Observable<String> description;
  protected final ObservableValue<List<T>> options;
  protected final Func1<T, String> labelMapper;
  /**
   * Source of the preselected value; when null, the selection stays as it is until the user picks
   * something.
   */
  @Nullable
  private final Observable<T> initialValue;
  @Nullable
  protected final Func1<T, Observable<Drawable>> iconProvider;

  /**
   * Either action may be null; runAction then logs an error instead of calling it, and the dialog
   * still closes.
   */
  private final Action1<T> confirmAction;
  private final Action1<T> cancelAction;

  public ActionDialog(ResourceHelper resources,
                      EventBus eventBus,
                      Observable<String> title,
                      Observable<String> description,
                      ObservableValue<List<T>> options,
                      Func1<T, String> labelMapper,
                      @Nullable Observable<T> initialValue,
                      @Nullable Action1<T> confirmAction) {
    // This short form passes null for iconProvider and cancelAction, so Cancel only logs an error
    // and closes.
    this(resources, eventBus, title, description, options, labelMapper, null, initialValue, confirmAction, null);
  }

  public ActionDialog(ResourceHelper resources,
                      EventBus eventBus,
                      Observable<String> title,
                      Observable<String> description,
                      ObservableValue<List<T>> options,
                      Func1<T, String> labelMapper,
                      @Nullable Func1<T, Observable<Drawable>> iconProvider,
                      @Nullable Observable<T> initialValue,
                      @Nullable Action1<T> confirmAction,
                      @Nullable Action1<T> cancelAction) {
    super(resources, eventBus);
    this.title = title;
    this.description = description;
    this.options = options;
    this.labelMapper = labelMapper;
    this.iconProvider = iconProvider;
    this.initialValue = initialValue;

    this.confirmAction = confirmAction;
    this.cancelAction = cancelAction;
  }

  /**
   * Passes the value selected at the moment of the click, which may still be unset if neither the
   * user nor initialValue supplied one.
   */
  private void runAction(Action1<T> action) {
    if (action != null) {
      action.call(selectedValue.get());
    } else {
      logger.error("Action for button is not set. No action will be performed");
    }
  }

  /**
   * Runs the action before close(), so the action still reads the selection before the
   * subscriptions are unbound.
   */
  private Observable onConfirm() {
    runAction(confirmAction);
    close();
    return Observable.empty();
  }

  private Observable onCancel() {
    runAction(cancelAction);
    close();
    return Observable.empty();
  }

  @Override
  @NonNull
  public Observable<Boolean> isRightButtonVisible() {
    // The confirm button is always shown; the left text below labels the cancel button.
    return Observable.just(true);
  }

  @Override
  @NonNull
  public Observable<String> getLeftText() {
    return Observable.just(resources.getString(R.string.list_control_dialog_button_cancel));
  }

  @Override
  @NonNull
  public Observable<String> getDescription() {
    return description;
  }

  @Override
  @NonNull
  public Observable<String> getTitle() {
    return title;
  }

  @Override
  @NonNull
  public Command getLeftCommand() {
    // Cancel and confirm share the same order of steps, run the action and then close, and differ
    // only in which action runs.
    return new FunctionCommand(this::onCancel);
  }

  @Override
  @NonNull
  public Observable<String> getRightText() {
    return Observable.just(resources.getString(R.string.list_control_dialog_button_confirm));
  }

  @Override
  public void close() {
    // Unbinding here ends the initialValue subscription started in setCloseListener, so the
    // selection stops following it once the dialog is closed.
    super.close();
    subscriptions.unbindAll();
  }

  @Override
  @NonNull
  public Command getRightCommand() {
    return new FunctionCommand(this::onConfirm);
  }

  @Override
  public void setCloseListener(@NonNull CloseListener closeListener) {
    super.setCloseListener(closeListener);
    // Tracking starts only here, after a close listener is attached, not in the constructor; each
    // emission of initialValue overwrites the selection, including any choice the user made
    // earlier.
    if (initialValue != null) {
      subscriptions.track(initialValue, selectedValue::set);
    }
  }
}
