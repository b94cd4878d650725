/*
 * Weight range item that binds a model's numeric settings to an inherited range slider and writes
 * slider movements back to the model. The title, minimum, maximum, step and value flow from the
 * model into the slider's properties. Changes to the slider value return to the model after the
 * first emission is dropped, sampled to the latest value per 100 ms. Weight labels fill the value
 * label, and the model's latest minimum and maximum together set the end labels on the slider.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;

import com.telvivel.homeconnect.app.services.unit_conversion.UnitDisplayProvider;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RangeSliderItem extends WeightItemComplexBase<DoubleSliderViewModel> {
  public RangeSliderItem(Context context, ResourceHelper resourceHelper) {
    super(context, resourceHelper);
    this.position = 960;
  }

  /**
   * Keys are slider positions as floats and values are formatted texts. A null bound is left out,
   * and equal bounds give one entry holding the maximum's label; with a minimum of 0.0 and a
   * maximum of 5.0, the map holds keys 0.0f and 5.0f.
   */
  private Map<Float, String> buildLabelMap(Double minimum, Double maximum) {
    Map<Float, String> data = MapUtils.mapOf();

    if (minimum != null) {
      String label = model.get().createFormattedValue(minimum, false).getText();
      data.put(minimum.floatValue(), label);
    }

    if (maximum != null) {
      String label = model.get().createFormattedValue(maximum, false).getText();
      data.put(maximum.floatValue(), label);
    }

    return data;
  }

  private void applyFirstLabelPosition(Double data) {
    rangeSlider.minimumProperty.set(data.floatValue());
  }

  private void applySecondLabelPosition(Double data) {
    rangeSlider.maximumProperty.set(data.floatValue());
  }

  /**
   * Sets the slider's step from the model's step size.
   */
  private void applyThirdLabelPosition(Double data) {
    rangeSlider.stepProperty.set(data.floatValue());
  }

  /**
   * Sets the slider's current value, which the value stream below also observes.
   */
  private void applyFourthLabelPosition(Double data) {
    rangeSlider.value.set(data.floatValue());
  }

  private void applySliderValue(Float data) {
    model.get().setValue(data.doubleValue());
  }

  @Override
  protected void onComplexViewCreated() {
    subscriptions.trackOn(observeNonNull((McpItemModel::getTitle)),
        titleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getMinimum),
        data -> applyFirstLabelPosition(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getMaximum),
        data -> applySecondLabelPosition(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getStepSize),
        data -> applyThirdLabelPosition(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getValue),
        data -> applyFourthLabelPosition(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    // skip(1) drops the first emitted slider value; throttleLast passes on at most the latest
    // value per 100 ms window, and onBackpressureLatest keeps only the newest value when the
    // consumer lags.
    subscriptions.trackOn(rangeSlider.value.observe().skip(1).throttleLast(100, TimeUnit.MILLISECONDS).onBackpressureLatest(),
        data -> applySliderValue(data), Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    subscriptions.trackOn(observeNonNullFlat(UnitDisplayProvider::observeWeightLabels),
        valueLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread()
    );

    // combineLatest waits until both bounds have emitted, then rebuilds the label map whenever
    // either one changes.
    subscriptions.trackOn(Observable.combineLatest(model.get().getMinimum(),
        model.get().getMaximum(),
        (minimum, maximum) -> buildLabelMap(minimum, maximum)
    ), rangeSlider::setLabelPositions, Schedulers.computation(), AndroidSchedulers.mainThread());
  }

}
