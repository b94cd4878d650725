package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The Slider-Widget is a UI element made from components to display a value that has minimum and maximum values.
 * The widget consists of a Slider (HorizontalSlider),
 * a textview to display the value and
 * textviews to show minimum and maximum values.
 * <p>
 * The slider itself works with a value relative to the minimum.
 * The getter returns the absolute value, the setter overwrites it.
 */
public class Slider extends RelativeLayout {

    private final BehaviorSubject<Float> valueSubject = BehaviorSubject.create();

    protected ResourceHelper settings = Bootstrapper.getInstance().getAssetReader();

    private HorizontalSlider horizontalSlider;
    private TextView minimumLabel;
    private TextView maximumLabel;
    private TextView valueLabel;

    private float minimum = 0;
    private float maximum = 100;
    /**
     * The value relative to the minimum, as shown by the horizontal slider
     */
    private float relativeValue = 0;
    /**
     * The absolute value, as returned by getValue()
     */
    private float value = 0;
    private float stepSize = 1;

    public Slider(Context context) {
        super(context);
        initView(null, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, null);
    }

    public Slider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * Clamps the value into the range [minimum, maximum]. The slider update is posted so that it
     * runs after layout.
     */
    private void applyValue(float newValue) {
        if (newValue < minimum) {
            this.relativeValue = 0;
            this.value = minimum;
        } else if (newValue > maximum) {
            this.relativeValue = maximum - minimum;
            this.value = maximum;
        } else {
            this.relativeValue = newValue - minimum;
            this.value = newValue;
        }

        post(this::applyRelativeValue);
    }

    private void refreshMax() {
        post(this::applyMax);
    }

    private void initView(AttributeSet attrs, Integer defStyle) {
        inflate(getContext(), R.layout.widgets_slider, this);
        minimumLabel = findViewById(R.id.widgets_slider_minimum);
        valueLabel = findViewById(R.id.widgets_slider_value);
        maximumLabel = findViewById(R.id.widgets_slider_maximum);
        horizontalSlider = findViewById(R.id.widgets_slider_horizontal_slider);

        TypedArray sliderAttributes = null;

        if (attrs != null) {
            sliderAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.Slider);
        } else if (defStyle != null) {
            sliderAttributes = getContext().obtainStyledAttributes(defStyle, R.styleable.Slider);
        }

        if (sliderAttributes != null) {
            // The indices 10, 9 and 17 are positions in R.styleable.Slider. Missing minimum and
            // maximum attributes give 0; a missing step size keeps the current step size, since a
            // step size of 0 makes the rounding in onValueChanged divide by zero.
            setMinimum(sliderAttributes.getInt(10, 0));
            setMaximum(sliderAttributes.getInt(9, 0));
            setStepSize(sliderAttributes.getInt(17, (int) stepSize));
            setTextStyle(sliderAttributes);

            sliderAttributes.recycle();
        }

        horizontalSlider.setOnHorizontalSliderChangeListener(new HorizontalSlider.HorizontalSliderChangeListener() {
            @Override
            public void onStartTrackingTouch(HorizontalSlider slider) {
            }

            @Override
            public void onStopTrackingTouch(HorizontalSlider slider) {
                // Publishes once more when the drag ends, using the last snapped position.
                float value = relativeValue + minimum;
                publishValue(value);
            }

            @Override
            public void onValueChanged(HorizontalSlider slider, float value, boolean fromUser) {
                if (fromUser) {
                    // Snaps the raw value to the nearest multiple of the step size. For example,
                    // with a step of 5 a raw 12.4 becomes 10.
                    relativeValue = Math.round(value / stepSize) * stepSize;
                    slider.setValue(relativeValue);
                    publishValue(relativeValue + minimum);
                }
            }
        });
    }

    private void applyRelativeValue() {
        horizontalSlider.setValue(relativeValue);
    }

    private void applyMax() {
        horizontalSlider.setMax(maximum - minimum);
    }

    private void publishValue(float value) {
        this.value = value;
        valueSubject.onNext(value);
    }

    private void setTextStyle(TypedArray sliderAttributes) {
        // Index 15 is read both as the label style resource and as the label colour.
        int labelStyle = sliderAttributes.getResourceId(15, R.style.font_caption1);
        int valueStyle = sliderAttributes.getResourceId(14, R.style.font_body);

        TextViewCompat.setTextAppearance(minimumLabel, labelStyle);
        TextViewCompat.setTextAppearance(maximumLabel, labelStyle);
        TextViewCompat.setTextAppearance(valueLabel, valueStyle);

        int labelColor = sliderAttributes.getColor(15, settings.getColorInt(R.attr.onBackgroundColor2));
        int valueColor = sliderAttributes.getColor(16, settings.getColorInt(R.attr.primaryColor));

        minimumLabel.setTextColor(labelColor);
        maximumLabel.setTextColor(labelColor);
        valueLabel.setTextColor(valueColor);
    }

    public float getValue() {
        return value;
    }

    public Observable<Float> valueObservable() {
        return valueSubject;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        horizontalSlider.setEnabled(enabled);
        minimumLabel.setAlpha(enabled ? 1f : 0.5f);
        maximumLabel.setAlpha(enabled ? 1f : 0.5f);
        valueLabel.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setFormattedMaximum(String value) {
        if (value != null) {
            maximumLabel.setText(value);
        }
        // Both null and empty input hide the label. A null value keeps the previous text.
        maximumLabel.setVisibility(value != null && !value.equals("") ? View.VISIBLE : View.GONE);
    }

    public void setFormattedMinimum(String value) {
        if (value != null) {
            minimumLabel.setText(value);
        }
        minimumLabel.setVisibility(value != null && !value.equals("") ? View.VISIBLE : View.GONE);
    }

    public void setFormattedValue(String value) {
        if (value != null) {
            valueLabel.setText(value);
        }
        valueLabel.setVisibility(value != null && !value.equals("") ? View.VISIBLE : View.GONE);
    }

    public void setMaximum(float value) {
        // Lowering the maximum below the minimum pulls the minimum down with it, so maximum never
        // ends up below minimum.
        if (value < minimum) {
            minimum = value;
        }
        maximum = value;

        if (this.value > value) {
            // When the current value is above the new maximum, it is clamped to the maximum.
            applyValue(value);
        } else {
            applyValue(this.value);
        }

        refreshMax();
    }

    public void setMinimum(float value) {
        if (value > maximum) {
            maximum = value;
        }
        minimum = value;

        if (this.value < value) {
            // When the current value is below the new minimum, it is clamped to the minimum.
            applyValue(value);
        } else {
            applyValue(this.value);
        }

        refreshMax();
    }

    public void setStepSize(float value) {
        stepSize = value;
        this.refreshMax();
    }

    public void setValue(float value) {
        applyValue(value);
    }
}
