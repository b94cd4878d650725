/*
 * Builds a horizontally scrolling time ruler whose centre marks an offset in seconds from a base
 * calendar time, and keeps that offset in the currentValue property. Drags and flings go through a
 * GestureDetector and a Scroller. The arrow buttons step the value with an accelerating repeat
 * driven by a Handler, and accessibility scroll actions reuse the same step code. Each path
 * converts between pixel offset and seconds via pixelsPerSecond and then calls currentValue.set,
 * which rounds and clamps the value and refreshes the label and arrow alpha. An inner view draws
 * five-minute ticks and hourly labels around selectedValue, overscroll is allowed with resistance
 * and undone by a snap animation, and appResources must be assigned before initView runs.
 */
package com.telvivel.homeconnect.app.widgets;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.CalendarUtils;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.DoubleUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import rx.Observable;

/**
 * This class represents a widget that can be used to select a time of the day
 */
@SuppressWarnings("SuspiciousNameCombination")
public class TimeLine extends RelativeLayout implements GestureDetector.OnGestureListener {

    ////////////////////////////////////////////////////////////
    /// Class data private
    ////////////////////////////////////////////////////////////
    
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(TimeLine.class);

    /**
     * Milliseconds per second; also the base for Handler delays, e.g. 1000 / 100 = 10 ms between
     * held-button steps.
     */
    private static final int MILLIS_PER_SECOND = 1000;

    /**
     * Spacing of minor ticks: 5 minutes, which is 300 seconds.
     */
    private static final long TICK_INTERVAL_SECONDS = TimeUnit.MINUTES.toSeconds(5);

    private static final long MAJOR_TICK_SECONDS = 6 * TICK_INTERVAL_SECONDS; // 30 minutes
    /**
     * Labels fall on multiples of 3600 epoch seconds, which are whole hours in UTC.
     */
    private static final long LABEL_INTERVAL_SECONDS = MAJOR_TICK_SECONDS * 2; // 1 hour

    /**
     * Multiplier for the starting speed of a held button: 1 × 10 = 10 seconds per step.
     */
    private static final int DEFAULT_STEP_SCALE = 1;
    /**
     * Multiplier for a single click or accessibility scroll: 6 × 10 = 60 seconds, so one minute
     * per action.
     */
    private static final int MAX_STEP_SCALE = 6;

    /**
     * Each repeated step multiplies the speed by this factor. Starting at 10 s per step, it
     * reaches the 180 s cap after about 60 steps, roughly 0.6 s of holding at one step per 10 ms.
     */
    private static final double STEP_ACCELERATION = 1.05;

    /**
     * Upper bound, in seconds per step, for the accelerating held-button speed.
     */
    private static final double MAX_STEP_SPEED = 180;
    /**
     * Base step size in seconds, scaled by the step multiplier when a step sequence begins.
     */
    private static final double FAST_STEP_START = 10;


    ////////////////////////////////////////////////////////////
    /// Class data protected
    ////////////////////////////////////////////////////////////

    protected ResourceHelper appResources;


    ////////////////////////////////////////////////////////////
    /// Instance data private
    ////////////////////////////////////////////////////////////

    private TextView valueTextView;
    private View durationView;
    private ImageButton backButton;
    private ImageButton forthButton;
    private LinearLayout timeLineContainer;

    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already
     * available here.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), this);
    /**
     * Drives fling motion in the same pixel units as scrollOffset; it is advanced in
     * computeScroll.
     */
    private final Scroller scroller = new Scroller(getContext());
    /**
     * Reused for every hour label in onDraw, so no Calendar is created per label.
     */
    private final Calendar tickCalendar = Calendar.getInstance();

    /**
     * Inner view that draws the ruler; it is created in createScrollView and added to
     * timeLineContainer.
     */
    private View scrollContentView;
    /**
     * Horizontal scale; stays 1 until the first layout replaces it with the container width
     * divided by the visible seconds.
     */
    private double pixelsPerSecond = 1;
    /**
     * Pixel distance from the effective minValue to the centred value; it may drop below 0 or
     * exceed maxScrollOffset while overscrolling.
     */
    private double scrollOffset = 0;
    /**
     * Pixel length of the whole range, (max - min) * pixelsPerSecond, assigned in the
     * minimumDuration layout update.
     */
    private double maxScrollOffset;
    /**
     * Seconds offset drawn at the centre. Unlike currentValue it is not clamped, so overscroll
     * stays visible.
     */
    private double selectedValue;

    /**
     * Fills the already-past part of the visible window.
     */
    private final Paint backgroundPaint = new Paint();
    /**
     * Stroke for ticks; its colour and alpha are reset for each tick.
     */
    private final Paint tickPaint = new Paint();
    private final Paint labelPaint = new Paint();

    /**
     * Unrounded running value of a forward step sequence, kept apart from currentValue so that
     * steps smaller than valueStep still add up. With valueStep 60 and steps of 10, 10.5 and
     * 11.025, the sum 31.5 rounds to 60 on the third step.
     */
    private double forwardValue = 0;
    /**
     * Seconds added per forward step; it grows by STEP_ACCELERATION up to MAX_STEP_SPEED.
     */
    private double forwardSpeed = 0;

    /**
     * Backward counterpart of forwardValue, decreased on each step.
     */
    private double backwardValue = 0;
    private double backwardSpeed = 0;

    /**
     * Animates scrollOffset back into range after an overscroll.
     */
    private final ValueAnimator snapAnimator = new ValueAnimator();
    /**
     * Created on the constructing thread, so the repeating steps run on that thread's looper.
     */
    private final Handler handler = new Handler();

    /**
     * Runs one forward step, then reschedules itself every 10 ms until onForwardTouch removes it.
     */
    private final Runnable forwardRunnable = new Runnable() {
        @Override
        public void run() {
            stepForward();
            // Removing first ensures at most one pending copy, so the repeat rate cannot double.
            handler.removeCallbacks(this);
            handler.postDelayed(this, MILLIS_PER_SECOND / 100);
        }
    };

    /**
     * Backward counterpart of forwardRunnable, cancelled by onBackwardTouch.
     */
    private final Runnable backwardRunnable = new Runnable() {
        @Override
        public void run() {
            stepBackward();
            handler.removeCallbacks(this);
            handler.postDelayed(this, MILLIS_PER_SECOND / 100);
        }
    };


    ////////////////////////////////////////////////////////////
    /// Properties
    ////////////////////////////////////////////////////////////

    /**
     * A value-property (true/false) to indicate if the timeline should be handled reversed. Default is false.
     */
    public BaseProperty<Boolean> isReversed = new Value2<Boolean>(false) {
        // Changing direction only schedules a redraw; the duration view offset and fade direction
        // read isReversed again on later layout and drawing.
        @Override
        public void set(Boolean isReversed) {
            super.set(isReversed);
            postInvalidate();
        }
    };

    /**
     * A value-property (true/false) to indicate if the duration view is fading over time.
     */
    public BaseProperty<Boolean> isDurationFaded = new Value2<Boolean>(false) {
        @Override
        public void set(Boolean isDurationFaded) {
            super.set(isDurationFaded);
            // durationView is null until initView runs, and the null check on the Boolean avoids
            // an unboxing exception.
            if (durationView != null && isDurationFaded != null) {
                // Fully opaque when faded, where the fade comes from the generated bitmap
                // background; 60% opacity otherwise.
                durationView.setAlpha(isDurationFaded ? 1 : 0.6f);

                if (!isDurationFaded) {
                    // When fading is off, a plain primary colour replaces any generated faded
                    // bitmap.
                    durationView.setBackgroundColor(appResources.getColorInt(R.attr.primaryColor));
                }
            }
        }
    };

    /**
     * The base time (Calendar object) of the TimeLine
     */
    public BaseProperty<Calendar> baseTime = new Value2<Calendar>(Calendar.getInstance()) {
        @Override
        public void set(Calendar value) {
            super.set(value);
            // The label depends on baseTime plus currentValue, so it is rebuilt whenever either
            // changes.
            updateTimeLabel();
        }
    };

    /**
     * The currently selected relative time (double) of the TimeLine.
     * The default maximum value is 5 days (432000).
     */
    public BaseProperty<Double> currentValue = new Value2<Double>(0d) {
        @Override
        public void set(Double value) {
            // Nothing is stored while the value or any bound is still null.
            if (value == null || valueStep.get() == null || minValue.get() == null || maxValue.get() == null) {
                // Value is not initialized for usage
                return;
            }

            // Rounds to the nearest multiple of valueStep. For example, value 37 with step 15
            // gives round(2.47) = 2, so 30.
            double newValue = Math.round(value / valueStep.get()) * valueStep.get();

            // Clamping after rounding means a bound that is not a multiple of valueStep is still
            // reached exactly.
            newValue = Math.max(newValue, minValue.get());
            newValue = Math.min(newValue, maxValue.get());

            // Near-equal values are dropped here, so the scroll paths assign selectedValue and
            // scrollOffset themselves after calling set.
            if (super.get() != null && DoubleUtils.isApproximatelyEqual(newValue, super.get())) {
                // do not set the value if is approximately equal
                return;
            }

            // The drawn centre and pixel offset follow the clamped value; e.g. value 900, min 0
            // and 0.15 px/s give scrollOffset 135.
            selectedValue = newValue;
            scrollOffset = (newValue - minValue.get()) * pixelsPerSecond;
            scrollContentView.postInvalidate();

            super.set(newValue);
            // The label reads currentValue.get(), so this call must follow super.set.
            updateTimeLabel();

            // update button state
            backButton.setAlpha(newValue > minValue.get() ? 1 : 0.4f);
            // Only alpha changes here; enabling and disabling the arrows is handled by the step
            // methods.
            forthButton.setAlpha(newValue < maxValue.get() ? 1 : 0.4f);
        }

        @Override
        public Observable<Double> observe() {
            // Subscribers get at most the latest value of each 500 ms window, so a drag or a held
            // button does not flood them, while get() still returns the value at once.
            return super.observe().throttleLast(500, TimeUnit.MILLISECONDS);
        }
    };

    /**
     * The minimum value of the TimeLine (default is 0). If a minimumDuration value is set, the minValue value will be returned (internal) as minimum value of the duration
     */
    public BaseProperty<Double> minValue = new Value2<Double>(0d) {
        @Override
        public Double get() {
            // When reversed, or before isReversed exists, the stored minimum is returned
            // unchanged.
            if (isReversed == null || isReversed.get()) return super.get();

            // Otherwise the effective minimum is at least the minimum duration, e.g. stored 0 and
            // minimumDuration 900 give 900. Every pixel-to-seconds conversion uses this effective
            // minimum.
            if (minimumDuration != null && minimumDuration.get() > 0d) {
                return Math.max(minimumDuration.get(), super.get());
            } else {
                return super.get();
            }
        }

        @Override
        public void set(Double value) {
            super.set(value);
            // Raising the minimum pulls currentValue up with it; currentValue.set then rounds and
            // clamps again.
            if (currentValue.get() != null && (currentValue.get() < value)) {
                currentValue.set(value);
            }
            // Redraws so that ticks and shading reflect the new range.
            postInvalidate();
        }
    };

    /**
     * The maximum value of the TimeLine (default is 432000 which is equal to 5 days).
     */
    public BaseProperty<Double> maxValue = new Value2<Double>(432000d) {
        @Override
        public void set(Double value) {
            super.set(value);
            // Lowering the maximum pulls currentValue down to it.
            if (currentValue.get() != null && (currentValue.get() > value)) {
                currentValue.set(value);
            }
            postInvalidate();
        }
    };

    /**
     * The value step of the TimeLine which defines the amount of seconds the time shift should be rounded to (default is 1 second)
     */
    public BaseProperty<Double> valueStep = Value2.create(1d);

    /**
     * The visible minimum Duration of the TimeLine (default is 0). If minimumDuration is set, the minimumValue will get minValue (internal) as return value
     */
    public BaseProperty<Double> minimumDuration = new Value2<Double>(0d) {
        @Override
        public void set(Double value) {
            super.set(value);
            // Deferred with post, so the resize reads the container width from the message queue
            // rather than inside the setter.
            post(this::updateLayout);
        }

        private void updateLayout() {
            // Same scale as onLayout: the container spans 2 hours, or 5 hours when
            // DeviceUtils.isDisabledByDefault is true. For example, 1080 px / 7200 s = 0.15 px/s.
            setPixelPerSec(timeLineContainer.getWidth() / (TimeUnit.HOURS.toSeconds(1) * ((DeviceUtils.isDisabledByDefault(getContext())) ? 5f : 2f)));

            if (maxValue.get() != null && minValue.get() != null) {
                //set ScrollOffset
                maxScrollOffset = (maxValue.get() - minValue.get()) * pixelsPerSecond;

                //set duration
                long duration = Math.round(Math.min(minimumDuration.get() * pixelsPerSecond, timeLineContainer.getWidth() / 2f));
                // Duration width in pixels, capped at half the container. For example, 900 s at
                // 0.15 px/s gives 135 px, while 10 hours would be capped at 540 px in a 1080 px
                // container.
                durationView.getLayoutParams().width = (int) duration;
                // requestLayout applies the new width; the next layout of this widget then
                // reapplies the translation and the faded background in onLayout.
                durationView.requestLayout();
            }

            requestLayout();
        }
    };

    /**
     * A value-property (true/false) to define if the clock indicator has the flexible width shown. Default is false.
     */
    public BaseProperty<Boolean> isFlexBackgroundShown = new Value2<Boolean>(false) {
        @Override
        public void set(Boolean isShown) {
            // postInvalidate only schedules a redraw, so the draw that follows already sees the
            // value stored by super.set.
            scrollContentView.postInvalidate();
            super.set(isShown);
        }
    };


    ////////////////////////////////////////////////////////////
    /// Private methods
    ////////////////////////////////////////////////////////////

    private void enableForthButton() {
        forthButton.setEnabled(true);
    }

    /**
     * Builds a horizontal mask for DST_OUT, where opaque parts erase the destination and
     * transparent parts keep it. When not reversed, the first 20% of the width fades from erased
     * at the left edge to fully kept; when reversed, the last 20% fades out toward the right edge.
     */
    private LinearGradient createFadeGradient() {
        int[] gradientColors = isReversed.get() ? new int[]{0x00000000, 0x00000000, 0xFF000000} : new int[]{0xFF000000, 0x00000000, 0x00000000};
        float[] gradientPositions = isReversed.get() ? new float[]{0.0f, 0.8f, 1.0f} : new float[]{0.0f, 0.2f, 1.0f};
        // Uses the current view width, so it only works after layout has given durationView a
        // size.
        return new LinearGradient(0, 0, durationView.getWidth(), 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
    }

    /**
     * Fills an offscreen bitmap with the primary colour, erases it through the fade mask, and sets
     * the result as the duration view background.
     */
    private void applyFadedBackground() {
        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0;
        // drawFlexBackground catches it.
        Bitmap bitmap = Bitmap.createBitmap(durationView.getWidth(), durationView.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(appResources.getColorInt(R.attr.primaryColor));

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setShader(createFadeGradient());

        canvas.drawRect(0, 0, durationView.getWidth(), durationView.getHeight(), paint);

        durationView.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Tiles the flex drawable over the left half of the ruler, up to its centre. When not
     * reversed, it also regenerates the faded primary-colour duration background.
     */
    private void drawFlexBackground(Canvas canvas) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.time_line_flexbackground);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            bitmapDrawable.setBounds(0, 0, scrollContentView.getWidth() / 2, scrollContentView.getHeight());
            // REPEAT tiles the bitmap horizontally across the bounds instead of stretching it.
            bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
            bitmapDrawable.draw(canvas);

            if (!isReversed.get()) {
                applyFadedBackground();
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Cant draw flex start background ");
        }
    }

    /**
     * Uses the same masking as applyFadedBackground, but the base layer is the tiled
     * time_line_background drawable instead of a flat colour. It runs from onLayout, so the bitmap
     * matches the current size.
     */
    private void drawDurationBackground() {
        try {
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.time_line_background);

            final BitmapDrawable mapDrawing = new BitmapDrawable(getResources(), bitmap);
            mapDrawing.setBounds(0, 0, durationView.getWidth(), durationView.getHeight());
            mapDrawing.setTileModeX(android.graphics.Shader.TileMode.REPEAT);

            // Drawn offscreen so that DST_OUT erases only the tiled pattern, not whatever lies
            // beneath the view.
            Bitmap offscreenBitmap = Bitmap.createBitmap(durationView.getWidth(), durationView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas offscreenCanvas = new Canvas(offscreenBitmap);

            mapDrawing.draw(offscreenCanvas);

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setShader(createFadeGradient());

            offscreenCanvas.drawRect(0, 0, durationView.getWidth(), durationView.getHeight(), paint);

            durationView.setBackground(new BitmapDrawable(getResources(), offscreenBitmap));
        } catch (IllegalArgumentException e) {
            LOG.error("Cant draw vague Background because height oder with of duration view was <= 0");
        }
    }

    /**
     * Must run after inflation, since these ids come from the widgets_time_line layout.
     */
    private void findViews() {
        valueTextView = findViewById(R.id.widgets_time_line_value_text_view);
        durationView = findViewById(R.id.widgets_time_line_value_duration_view);
        backButton = findViewById(R.id.widgets_time_line_back_button);
        forthButton = findViewById(R.id.widgets_time_line_forth_button);
        timeLineContainer = findViewById(R.id.widgets_time_line_time_line_container);
    }

    private void beginForwardStep(int step) {
        // The opposite button is disabled while stepping so both directions cannot run at once; it
        // is re-enabled on ACTION_UP or ACTION_CANCEL or after a single scroll.
        backButton.setEnabled(false);
        // Starts from the current rounded value, so a new sequence never carries leftover
        // fractions.
        forwardValue = currentValue.get();
        // Step 1 gives 10 s and step 6 gives 60 s.
        forwardSpeed = step * FAST_STEP_START;
        // One step happens immediately, so a press always moves at least once, even if released
        // before the runnable fires.
        stepForward();
    }

    private void enableBackButton() {
        backButton.setEnabled(true);
    }

    /**
     * Moves backwardValue down by the current speed, applies it through currentValue.set (which
     * rounds and clamps), then speeds up: 10, 10.5, 11.025 and so on, up to 180 seconds per step.
     */
    private void stepBackward() {
        backwardValue -= backwardSpeed;
        currentValue.set(backwardValue);
        backwardSpeed = Math.min(backwardSpeed * STEP_ACCELERATION, MAX_STEP_SPEED);
    }

    /**
     * Forward counterpart of stepBackward; forwardValue itself is not clamped, only the value
     * passed through currentValue.set.
     */
    private void stepForward() {
        forwardValue += forwardSpeed;
        currentValue.set(forwardValue);
        forwardSpeed = Math.min(forwardSpeed * STEP_ACCELERATION, MAX_STEP_SPEED);
    }

    /**
     * Order matters: views must be found before the scroll view is added to timeLineContainer, and
     * tintButtons sets scrollContentView's background, so it must follow createScrollView.
     */
    private void initView(){
        inflate(getContext(), R.layout.widgets_time_line, this);
        findViews();
        createScrollView();
        tintButtons();
        setButtonListeners();
        initPaints();
        // Touches on the ruler go through onContainerTouch, which feeds the GestureDetector.
        timeLineContainer.setOnTouchListener(this::onContainerTouch);
        // Makes the snap back slow down as it reaches the bound.
        snapAnimator.setInterpolator(new DecelerateInterpolator());
    }

    private void initPaints() {
        backgroundPaint.setAntiAlias(true);

        tickPaint.setAntiAlias(true);
        // Tick width matches the app's standard divider height.
        tickPaint.setStrokeWidth(appResources.getDimensionPixels(R.dimen.standard_divider_height));

        labelPaint.setAntiAlias(true);

        Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
        labelPaint.setTypeface(font);
        // 12 scaled by screen density through ResourceHelper.
        labelPaint.setTextSize(appResources.scaleToDensity(12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Press-and-hold handler for the forward arrow. Because it returns true for every event, the
     * button's own click handling does not run for touches, so onForwardClick is reached only
     * through performClick, for example from accessibility services.
     */
    private boolean onForwardTouch(View v, MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginForwardStep(DEFAULT_STEP_SCALE);
                // The repeating step starts after 10 ms and is cancelled on ACTION_UP or
                // ACTION_CANCEL.
                handler.postDelayed(forwardRunnable, MILLIS_PER_SECOND / 100);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stops the repeat and re-enables the back arrow that beginForwardStep disabled.
                handler.removeCallbacks(forwardRunnable);
                enableBackButton();
        }
        return true;
    }

    /**
     * Handles clicks that bypass the touch listener with a single one-minute step.
     */
    private void onForwardClick(View view) {
        scrollForward();
    }

    /**
     * Mirror of onForwardTouch for the back arrow; it also consumes every event.
     */
    private boolean onBackwardTouch(View v, MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginBackwardStep(DEFAULT_STEP_SCALE);
                handler.postDelayed(backwardRunnable, MILLIS_PER_SECOND / 100);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(backwardRunnable);
                enableForthButton();
        }
        return true;
    }

    private void onBackwardClick(View view) {
        scrollBackward();
    }

    /**
     * If the finger lifts while overscrolled, the snap animation runs and the GestureDetector
     * never sees that lift, so no fling starts. Otherwise the event goes to the detector, whose
     * onDown returns true so the gesture keeps being delivered.
     */
    private boolean onContainerTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (scrollOffset < 0 || scrollOffset > maxScrollOffset) {
                snapToBounds();
                return true;
            }
        }
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Converts each animated pixel offset back to seconds; e.g. offset 135 at 0.15 px/s with min 0
     * gives 900.
     */
    private void onSnapAnimationUpdate(ValueAnimator animation) {
        Float offset = (Float) animation.getAnimatedValue();

        if (offset != null) {
            // currentValue.set may ignore near-equal values, so selectedValue and scrollOffset are
            // assigned directly to keep the drawing in step with the animation.
            currentValue.set(offset / pixelsPerSecond + minValue.get());
            selectedValue =  offset / pixelsPerSecond + minValue.get();
            scrollOffset = offset;
            scrollContentView.postInvalidate();
        }
    }

    /**
     * Animates over 500 ms from the current overscrolled offset to 0 when below the range,
     * otherwise to maxScrollOffset.
     */
    private void snapToBounds() {
        ValueAnimator.AnimatorUpdateListener listener = this::onSnapAnimationUpdate;

        float targetOffset = scrollOffset < 0 ? 0 : (float) maxScrollOffset;
        snapAnimator.setFloatValues((float) scrollOffset, targetOffset);
        snapAnimator.setDuration(MILLIS_PER_SECOND / 2);
        snapAnimator.addUpdateListener(listener);
        snapAnimator.start();
    }

    /**
     * Colours come from theme attributes resolved through ResourceHelper.
     */
    private void tintButtons() {
        DrawableUtils.tintDrawable(backButton.getDrawable(), appResources.getColorInt(R.attr.onSurfaceColor1));
        DrawableUtils.tintDrawable(forthButton.getDrawable(), appResources.getColorInt(R.attr.onSurfaceColor1));

        scrollContentView.setBackgroundColor(appResources.getColorInt(R.attr.surfaceCellColor));
    }

    /**
     * A single 60-second backward action used by clicks and accessibility. The immediate step in
     * beginBackwardStep does the move.
     */
    private void scrollBackward() {
        beginBackwardStep(MAX_STEP_SCALE);
        // the repeating step is cancelled again right after posting
        handler.postDelayed(backwardRunnable, MILLIS_PER_SECOND / 1000);
        handler.removeCallbacks(backwardRunnable);
        // Re-enables the arrow that beginBackwardStep disabled, since no repeat is left running.
        enableForthButton();

        // This sends an accessibility event to notify the TalkBack,
        // so it can let user know that timeline has been updated.
        this.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * A single 60-second forward action, the mirror of scrollBackward.
     */
    private void scrollForward() {
        beginForwardStep(MAX_STEP_SCALE);
        // the repeating step is cancelled again right after posting
        handler.postDelayed(forwardRunnable, MILLIS_PER_SECOND / 1000);
        handler.removeCallbacks(forwardRunnable);
        enableBackButton();

        // This sends an accessibility event to notify the TalkBack,
        // so it can let user know that timeline has been updated.
        this.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * Updates the time label (selected time) of the Timeline.
     * If the selected time is not today, a tomorrow, yesterday or date addition is appended.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateTimeLabel() {
        // Absolute selected time is base millis plus currentValue seconds × 1000; e.g. a value of
        // 5400 lies 90 minutes after baseTime.
        Calendar newTime = Calendar.getInstance();
        newTime.setTimeInMillis((long) (baseTime.get().getTimeInMillis() + currentValue.get() * MILLIS_PER_SECOND));

        // Time text comes from ResourceHelper; a day suffix is added only when the time is not
        // today.
        String startTimeText = appResources.getTimeString(newTime);

        // Tomorrow and yesterday get word suffixes; any other day gets a formatted date.
        if (CalendarUtils.isTomorrow(newTime)) {
            String additionText = appResources.getString(R.string.timeline_addition_tomorrow);
            if (additionText != null) {
                startTimeText += additionText;
            }
        } else if (CalendarUtils.isYesterday(newTime)) {
            String additionText = appResources.getString(R.string.timeline_addition_yesterday);
            if (additionText != null) {
                startTimeText += additionText;
            }
        } else if (!CalendarUtils.isToday(newTime)) {
            String dateFormatString = appResources.getString(R.string.timeline_addition_date);
            if (dateFormatString != null) {
                SimpleDateFormat dateFormat;
                try {
                    dateFormat = new SimpleDateFormat(dateFormatString);
                } catch (IllegalArgumentException e) {
                    LOG.error("Wrong Date Format: " + e.getMessage());
                    // If the date format string has the wrong pattern use the German format as fallback
                    dateFormat = new SimpleDateFormat(" | dd.MM.yy", Locale.GERMAN);
                }
                startTimeText += dateFormat.format(newTime.getTime());
            }
        }

        valueTextView.setText(startTimeText);
        // Screen readers hear the accessibility prefix followed by the same text shown on screen.
        valueTextView.setContentDescription(appResources.getString(R.string.start_time_accessibility_label) + startTimeText);
    }

    /**
     * Keeps the selected value centred when the scale changes by recomputing the offset from
     * currentValue; e.g. value 900 at a new 0.3 px/s gives 270 px.
     */
    private void setPixelPerSec(double pixelPerSec) {
        // Near-equal scales are ignored, so repeated layouts do not reset an offset that is
        // mid-overscroll.
        if (!DoubleUtils.isApproximatelyEqual(pixelPerSec, this.pixelsPerSecond)) {
            this.pixelsPerSecond = pixelPerSec;
            scrollOffset = (currentValue.get() - minValue.get()) * pixelPerSec;
        }
    }

    /**
     * Creates the ruler view. Each draw centres the window on baseTime plus selectedValue and
     * spans half the container width on each side; with 1080 px at 0.15 px/s, that is 3600 s
     * before and after.
     */
    private void createScrollView() {
        scrollContentView = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                // Current epoch seconds, used to shade the past and to dim past ticks and labels.
                long nowSeconds = System.currentTimeMillis() / MILLIS_PER_SECOND;

                // Integer division turns base millis into whole epoch seconds before the
                // fractional selectedValue is added.
                double selectedTime = baseTime.get().getTimeInMillis() / MILLIS_PER_SECOND + selectedValue;
                double startSeconds = selectedTime - timeLineContainer.getWidth() / 2f / pixelsPerSecond;
                double endSeconds = selectedTime + timeLineContainer.getWidth() / 2f / pixelsPerSecond;

                // Past shading is drawn only when now lies inside the window; if the whole window
                // is already past, nothing is shaded here.
                if (nowSeconds > startSeconds && nowSeconds <= endSeconds) {
                    //mark past times
                    backgroundPaint.setColor(appResources.getColorInt(R.attr.backgroundColor));
                    // Width is now's distance from the window start in pixels; e.g. 1200 s × 0.15
                    // = 180 px.
                    canvas.drawRect(0, 0, (float) ((nowSeconds - startSeconds) * pixelsPerSecond), scrollContentView.getHeight(), backgroundPaint);
                }


                // The first tick is the next multiple of 300 at or after startSeconds; e.g. start
                // 1000.5 gives ceil(3.34) × 300 = 1200. Ticks then follow every 300 s until
                // endSeconds.
                for (double iter = (long) (Math.ceil(startSeconds / TICK_INTERVAL_SECONDS) * TICK_INTERVAL_SECONDS); iter < endSeconds; iter += TICK_INTERVAL_SECONDS) {
                    // setColor also resets alpha, so the dimming below affects only past ticks.
                    int color = appResources.getColorInt(R.attr.onSurfaceColor1);
                    tickPaint.setColor(color);

                    if (iter < nowSeconds) {
                        // 76 of 255 is about 30% opacity.
                        tickPaint.setAlpha(76);
                    }

                    // getX adds the ruler view's offset within the container.
                    float xCoordinate = (float) ((iter - startSeconds) * pixelsPerSecond + scrollContentView.getX());
                    // Multiples of 1800 s get ticks 34% of the view height; the others get 17%.
                    float tickLength = getHeight() * (iter % MAJOR_TICK_SECONDS == 0 ? 0.34f : 0.17f);

                    // Ticks rise from 5 px above the bottom edge.
                    canvas.drawLine(xCoordinate, getHeight() - 5, xCoordinate, getHeight() - 5 - tickLength, tickPaint);

                    if (iter % LABEL_INTERVAL_SECONDS == 0) {
                        tickCalendar.setTimeInMillis((long) iter * MILLIS_PER_SECOND);
                        String text = appResources.getTimeString(tickCalendar);

                        labelPaint.setColor(color);

                        if (iter < nowSeconds) {
                            labelPaint.setAlpha(76);
                        }

                        // The label baseline sits at 40% of the height, centred on the tick.
                        canvas.drawText(text, xCoordinate, getHeight() / 2.5f, labelPaint);
                    }
                }

                // The flex background is drawn last, over the ticks and labels.
                if (isFlexBackgroundShown.get()) {
                    drawFlexBackground(canvas);
                }

            }
        };

        // Added once during initView; MATCH_PARENT makes it fill the container.
        timeLineContainer.addView(scrollContentView);
        scrollContentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each arrow gets a touch listener for press-and-hold and a click listener for single
     * one-minute steps.
     */
    private void setButtonListeners() {
        forthButton.setOnTouchListener(this::onForwardTouch);
        forthButton.setOnClickListener(this::onForwardClick);

        backButton.setOnTouchListener(this::onBackwardTouch);
        backButton.setOnClickListener(this::onBackwardClick);
    }

    /**
     * Mirror of beginForwardStep: disables the forth arrow, starts from currentValue and takes one
     * step of step × 10 seconds.
     */
    private void beginBackwardStep(int step) {
        forthButton.setEnabled(false);
        backwardValue = currentValue.get();
        backwardSpeed = step * FAST_STEP_START;
        stepBackward();
    }

    /**
     * Advances a running fling. An offset more than a quarter of the ruler width past either end
     * (e.g. 270 px for 1080 px) stops the fling and snaps back. Otherwise the Scroller position
     * becomes the new value, kept unclamped in scrollOffset and selectedValue.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        if (!scroller.isFinished()) {
            scroller.computeScrollOffset();
            double newOffset = scroller.getCurrX();

            if (newOffset < -scrollContentView.getWidth() / 4 || newOffset > maxScrollOffset + scrollContentView.getWidth() / 4) {
                scroller.abortAnimation();
                snapToBounds();
            } else {
                double newValue = newOffset / pixelsPerSecond + minValue.get();
                currentValue.set(newValue);

                selectedValue = newValue;
                scrollOffset = newOffset;
                scrollContentView.postInvalidate();
            }
        }
    }

    ////////////////////////////////////////////////////////////
    /// Methods inherited from OnGestureListener
    ////////////////////////////////////////////////////////////

    @Override
    public boolean onDown(MotionEvent event) {
        // Touching down stops a running fling; returning true lets the GestureDetector go on to
        // report scrolls and flings for this gesture.
        scroller.abortAnimation();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Velocity is negated because a rightward swipe should move to earlier times, lowering the
        // offset. The fling bounds extend twice the ruler width past either end, but computeScroll
        // snaps back once it passes a quarter width.
        scroller.fling((int) scrollOffset, 0, (int) -velocityX, 0, -scrollContentView.getWidth() * 2, (int) (maxScrollOffset + scrollContentView.getWidth() * 2), 0, 0);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * distanceX is the previous x minus the current x, so dragging left is positive and moves to
     * later times.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // stop a running fling before scrolling
        scroller.abortAnimation();

        double newOffset = scrollOffset + distanceX;

        // Past either bound the drag is damped to one fifth, e.g. 50 px of finger movement adds 10
        // px. The check uses the undamped offset.
        if (newOffset < 0 || newOffset > maxScrollOffset) {
            newOffset = scrollOffset + distanceX / 5.0f;
        }

        double newValue = newOffset / pixelsPerSecond + minValue.get();

        // currentValue.set clamps and rounds, but selectedValue and scrollOffset keep the
        // unclamped values, so the overscroll is drawn and onContainerTouch can snap it back.
        currentValue.set(newValue);
        selectedValue = newValue;
        scrollOffset = newOffset;
        scrollContentView.postInvalidate();
        this.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        return true;
    }

    ////////////////////////////////////////////////////////////
    /// Methods inherited from View
    ////////////////////////////////////////////////////////////

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // Reports the widget as a SeekBar so accessibility services present it as a slider with
        // scroll actions.
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {

        // Each scroll action moves by one minute; super is still called and its result is
        // returned.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            scrollForward();
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            scrollBackward();
        }

        return super.performAccessibilityAction(action, arguments);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputes the scale on each layout; with 1080 px and a 2-hour span, 1080 / 7200 = 0.15
        // px/s.
        setPixelPerSec(timeLineContainer.getWidth() / (TimeUnit.HOURS.toSeconds(1) * ((DeviceUtils.isDisabledByDefault(getContext())) ? 5f : 2f)));
        // Shifts the duration view by half its own width: left when not reversed, right when
        // reversed. The int width is halved with integer division, e.g. 135 px gives 67.
        durationView.setTranslationX((isReversed.get() ? durationView.getWidth() : -durationView.getWidth()) / 2);

        // recreate the faded background for the current size
        if (isDurationFaded.get() != null && isDurationFaded.get()) {
            // When durationView has no width or height yet, the bitmap allocation fails and is
            // only logged.
            drawDurationBackground();
        }

        scrollContentView.postInvalidate();
    }

    public TimeLine(Context context) {
        super(context);
        // appResources must be set before initView, which reads colours, dimensions and strings
        // from it.
        this.appResources = Bootstrapper.getInstance().getAssetReader();

        initView();
    }

    /**
     * Constructor used for inflation from XML; setup is the same as in the single-argument
     * constructor.
     */
    public TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.appResources = Bootstrapper.getInstance().getAssetReader();

        initView();
    }

    public TimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.appResources = Bootstrapper.getInstance().getAssetReader();

        initView();
    }

    ////////////////////////////////////////////////////////////
    /// Public methods
    ////////////////////////////////////////////////////////////

    public void setArrowsVisible(boolean visible) {
        // GONE also frees the arrows' layout space, unlike INVISIBLE.
        backButton.setVisibility(visible ? VISIBLE : GONE);
        forthButton.setVisibility(visible ? VISIBLE : GONE);
    }

}
