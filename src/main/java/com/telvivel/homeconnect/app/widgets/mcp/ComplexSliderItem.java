/*
 * Numeric picker item whose expanded view combines a circular slider, a read-only value field and
 * a unit chooser. Model observables for minimum, maximum, step, value, labels and units drive
 * these views on the main thread. Dragging the slider only rewrites the text. Releasing it
 * schedules a commit to the model after a 500 ms delay, and each new release cancels the commit
 * still pending. A value picked in the chooser is written to the model at once. Every apply helper
 * uses views assigned in createExtensionView, so that method must run before any model value
 * arrives.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.unit_conversion.FormattedValue;
import com.telvivel.homeconnect.app.services.unit_conversion.UnitDisplayProvider;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ComplexCircularSlider;
import com.telvivel.homeconnect.app.widgets.EditText;
import com.telvivel.homeconnect.app.widgets.ScrollView;
import com.telvivel.homeconnect.app.widgets.ValueChooser;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplexSliderItem<S extends Number, T extends NumericViewModel<S>> extends NumericPickerItem<T> {
  private static final int DEBOUNCE_DELAY_MS = 500;
  /**
   * The single scheduled commit; each release replaces it, so only the last value within the delay
   * reaches the model.
   */
  private Runnable pendingRunnable;
  private final InputMethodManager inputMethodManager;
  /**
   * Bound to the main looper, so delayed commits run on the UI thread.
   */
  private final Handler handler;
  /**
   * Focus target that pulls focus away from the value field.
   */
  protected LinearLayout container;
  protected ComplexCircularSlider slider;
  /**
   * Never assigned here and may stay null; createExtensionView checks it before use.
   */
  protected TextView titleView;
  private EditText valueEdit;
  protected ValueChooser valueChooser;
  /**
   * Last value from the model; its runtime type (Integer, Float or Double) decides how a slider
   * double is converted before it is committed.
   */
  private S currentValue;
  private S minValue;
  private S maxValue;
  private S defaultValue;

  public ComplexSliderItem(Context context, ResourceHelper resourceHelper) {
    super(context, resourceHelper);

    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    handler = new Handler(Looper.getMainLooper());
    position = 970;
  }

  /**
   * Moving focus to the container and then hiding the soft keyboard of valueEdit's window
   * dismisses any keyboard left over from the field.
   */
  private void clearFocusAndHideKeyboard() {
    container.requestFocus();
    inputMethodManager.hideSoftInputFromWindow(valueEdit.getWindowToken(), 0);
  }

  /**
   * The cast to S is unchecked; because of erasure no check or conversion happens here.
   */
  private void applyDefaultValue(Number defaultValue) {
    this.defaultValue = (S) defaultValue;
  }

  private void applyMinimum(Number minimum) {
    this.minValue = (S) minimum;
    // The slider works in doubles, so the bound is widened: an Integer 16 becomes 16.0.
    slider.setMinimum(minimum.doubleValue());
  }

  private void applyMaximum(Number maximum) {
    this.maxValue = (S) maximum;
    slider.setMaximum(maximum.doubleValue());
  }

  private void applyValues(List values) {
    valueChooser.setValues(values);
  }

  private void applyChooserVisibility(Boolean isAvailable) {
    valueChooser.setVisibility(isAvailable ? View.VISIBLE : View.INVISIBLE);
  }

  private void applyIncrement(Number value) {
    slider.setIncrement(value.doubleValue());
  }

  /**
   * Every model value resets the slider and hides the keyboard; currentValue is stored first
   * because it chooses the conversion for the next commit.
   */
  private void applyValue(Number value) {
    currentValue = (S) value;
    slider.setValue(value.doubleValue());
    clearFocusAndHideKeyboard();
  }

  /**
   * After the text is updated, the accessibility event makes the new value get reported.
   */
  private void announceValue(String value) {
    updateValueText(value);
    valueEdit.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
  }

  /**
   * A null chooser result is ignored; otherwise its value goes to the model through an unchecked
   * cast, with no conversion.
   */
  private void onValueChosen(ValueChooser chooser, FormattedValue formatted) {
    if (formatted != null) {
      S userValue = (S) formatted.getValue();
      model.get().setValue(userValue);
    }
  }

  private void updateValueText(String value) {
    valueEdit.setText(value);
    // The content description is the label string with the value appended directly, with no
    // separator added here.
    valueEdit.setContentDescription(themeResources.getString(R.string.current_value_accessibility_label) + value);
  }

  @Override
  protected View createExtensionView() {
    // Inflated with no parent; the base class attaches the returned view.
    View extensionView = LayoutInflater.from(context).inflate(R.layout.mcp_abstract_circular_slider_item_complex, null);

    container = extensionView.findViewById(R.id.mcp_temperature_item_items_container);
    slider = extensionView.findViewById(R.id.mcp_temperature_item_complex_slider);
    valueEdit = extensionView.findViewById(R.id.mcp_temperature_item_complex_value);
    valueChooser = extensionView.findViewById(R.id.mcp_temperature_item_complex_value_chooser);
    // Initial focus goes to the container so that the value field does not start focused.
    container.requestFocus();
    slider.setListener(new ComplexCircularSlider.ValueListener() {
      // intValue truncates toward zero: a slider value of 21.7 commits 21.
      private void commitInt(double value) {
        model.get().setValue((S) (Number) ((Double) value).intValue());
      }

      // Narrows to float precision before committing.
      private void commitFloat(double value) {
        model.get().setValue((S) (Number) ((Double) value).floatValue());
      }

      private void commitDouble(double value) {
        model.get().setValue((S) (Number) value);
      }

      // While dragging, only the displayed text follows the slider; the model is not written.
      @Override
      public void onUserValueChanged(double value) {
        String formatted = model.get().formatLabel(value, false);
        updateValueText(formatted);
      }

      // Cancels the pending commit and posts a new one: releases at 0, 200 and 400 ms produce a
      // single commit at 900 ms, carrying the last value.
      @Override
      public void onValueApplied(double value) {
        handler.removeCallbacks(pendingRunnable);

        if (currentValue instanceof Integer) {
          pendingRunnable = () -> commitInt(value);
        } else if (currentValue instanceof Float) {
          pendingRunnable = () -> commitFloat(value);
        } else if (currentValue instanceof Double) {
          pendingRunnable = () -> commitDouble(value);
        }

        handler.postDelayed(pendingRunnable, DEBOUNCE_DELAY_MS);
        valueEdit.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
      }
    });

    if (titleView != null) {
      titleView.setText(model.get().getTitle());
    }

    // Every model stream below is observed on the computation scheduler and applied on the main
    // thread.
    subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getDefaultValue),
        data -> applyDefaultValue(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    // The editable flag is fed to the slider's setInverse.
    subscriptions.trackOn(observeNonNull(NumericViewModel::isEditable),
        slider::setInverse, Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getMinimum),
        data -> applyMinimum(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericViewModel::getLabelObservable),
        slider::setLeftLabel, Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getMaximum),
        data -> applyMaximum(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericViewModel::getUnitObservable),
        slider::setRightLabel, Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericViewModel::getAvailableUnits),
        data -> applyValues(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericViewModel::isAvailableObservable),
        data -> applyChooserVisibility(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getStepSize),
        number -> applyIncrement(number), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    // Each incoming value also hides the keyboard, through applyValue.
    subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getValue),
        number -> applyValue(number), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    // Chooser values are debounced by 500 ms, so only a value followed by 500 ms of quiet is
    // shown.
    subscriptions.trackOn(observeNonNullFlat(UnitDisplayProvider::observeValues).debounce(500, TimeUnit.MILLISECONDS),
        valueChooser::setValue,
        Schedulers.computation(),
        AndroidSchedulers.mainThread()
    );

    // Liquid labels are set as the value text and also announced for accessibility.
    subscriptions.trackOn(observeNonNullFlat(UnitDisplayProvider::observeLiquidLabels),
        text -> announceValue(text), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    valueChooser.setValueChangedListener((chooser, formatted) -> onValueChosen(chooser, formatted));

    // Disabled so that the field only displays values and takes no input.
    valueEdit.setEnabled(false);
    valueEdit.setSelected(true);
    valueEdit.setTextColor(themeResources.getColorInt(R.attr.primaryColor));

    ScrollView scrollView = extensionView.findViewById(R.id.mcp_temperature_item_scrollview);
    scrollView.setVerticalScrollBarEnabled(true);

    return extensionView;
  }

}
