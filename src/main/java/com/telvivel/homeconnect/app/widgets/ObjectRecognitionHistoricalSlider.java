/*
 * A horizontal timeline slider made of a code-drawn track with tick marks, a draggable knob, a
 * camera-position label and a time label. setTimeStamps supplies an ordered list of timestamps,
 * and the knob's x translation maps linearly to an index in that list, from index 0 at minKnobX to
 * the last index at maxKnobX. A drag or tap moves the knob, snapKnobToNearestTimeStamp turns its
 * translation into the nearest index and writes selectedTimeStamp, and that property's setter
 * updates the time label and animates the knob onto the exact tick. The knob bounds are only known
 * after onLayout, which repositions the knob whenever they change.
 */
package com.telvivel.homeconnect.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import static java.lang.Math.max;
import static java.lang.Math.min;

public class ObjectRecognitionHistoricalSlider extends ViewGroup implements View.OnTouchListener
{
    private static final Integer ANIMATION_DURATION_MS = 100;
    /**
     * Track height in dp; initViews converts it once to pixels, which become the fixed height of
     * the track child and part of the desired height.
     */
    private static final Integer TRACK_HEIGHT_DP = 4;
    private final ResourceHelper resourceHelper;

    private View sliderBackground;
    private ImageView knob;
    private TextView cameraPositionLabel;
    private TextView timeLabel;
    private int trackHeight;
    /**
     * Translation bounds that put the knob's centre on the track's left and right ends; they stay
     * -1 until the first layout sets them.
     */
    private float minKnobX = -1, maxKnobX = -1;
    /**
     * The knob position depends on an entry's index in this list, not its time value, so uneven
     * gaps between timestamps still give evenly spaced ticks.
     */
    private List<Long> timeStamps = ListUtils.listOf(new Long[0]);

    public ObjectRecognitionHistoricalSlider(Context context)
    {
        super(context);
        resourceHelper = Bootstrapper.getInstance().getAssetReader();
        initViews();
    }

    public ObjectRecognitionHistoricalSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        resourceHelper = Bootstrapper.getInstance().getAssetReader();
        initViews();
    }

    public ObjectRecognitionHistoricalSlider(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        resourceHelper = Bootstrapper.getInstance().getAssetReader();
        initViews();
    }

    /**
     * The track is created in code and added after inflation, so bringToFront keeps the knob drawn
     * above it. Clipping is disabled because the knob's centre can sit on either track end,
     * leaving half of it outside the track. The group and the knob both send touches to onTouch,
     * which tells them apart by its view argument.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews()
    {
        ViewGroup.inflate(getContext(), R.layout.widgets_object_recognition_historical_slider, this);

        cameraPositionLabel = findViewById(R.id.widgets_historical_slider_camera_position_label);
        timeLabel = findViewById(R.id.widgets_historical_slider_time_label);
        knob = findViewById(R.id.widgets_historical_slider_knob);

        trackHeight = resourceHelper.scaleToDensity(TRACK_HEIGHT_DP);

        sliderBackground = new SliderBackGroundView(getContext());
        LayoutParams backGroundLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, trackHeight);
        addView(sliderBackground, backGroundLayoutParams);
        knob.bringToFront();

        timeLabel.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);

        setOnTouchListener(this);
        setClipChildren(false);
        setClipToPadding(false);

        knob.setOnTouchListener(this);
    }

    /**
     * Setting a value that differs from the current one reformats the time label and animates the
     * knob to its tick. Equal values are ignored, so repeated snaps during a drag do not restart
     * the animation. Null always passes through and clears the label text.
     */
    public final BaseProperty<Long> selectedTimeStamp = new Value2<Long>(0L)
    {
        // Interprets the value as epoch milliseconds in the default time zone and lets the
        // resource helper format it; null yields null.
        private String formatTimeLabel(Long timeStamp)
        {
            if(timeStamp != null)
            {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTimeInMillis(timeStamp);
                return resourceHelper.getTimelineDate(calendar);
            }
            else
            {
                return null;
            }
        }

        @Override
        public void set(@Nullable Long value)
        {
            if(value == null || !value.equals(get()))
            {
                super.set(value);
                timeLabel.setText(formatTimeLabel(value));
                moveKnobToSelection();
            }
        }
    };

    /**
     * Returns minKnobX plus the entry's index times the track width divided by (count - 1). For
     * example, 5 timestamps, a 400 px track and minKnobX = -12 put index 2 at -12 + 100 * 2 = 188.
     * Returns 0 when there are fewer than two entries or the value is not in the list.
     */
    private float positionOf(long timeStamp)
    {
        int timeStampCount = timeStamps.size();
        if(timeStampCount > 1 && timeStamps.contains(timeStamp))
        {
            int actualSliderWidth = sliderBackground.getWidth();
            return minKnobX + (actualSliderWidth / (float)(timeStampCount - 1) * timeStamps.indexOf(timeStamp));
        }
        else
        {
            return 0;
        }
    }

    /**
     * The target is clamped to [minKnobX, maxKnobX] before the animation starts; a null selection
     * leaves the knob where it is.
     */
    private void moveKnobToSelection()
    {
        Long timeStamp = selectedTimeStamp.get();
        if(timeStamp != null)
        {
            float newX = positionOf(timeStamp);
            newX = min(maxKnobX, max(minKnobX, newX));
            knob.animate()
                .translationX(newX)
                .setDuration(ANIMATION_DURATION_MS)
                .start();
        }
    }

    /**
     * Rounds the knob's offset from minKnobX to the nearest index by adding half a tick spacing
     * before integer division. With a 400 px track and 5 timestamps the spacing is 100, so an
     * offset of 149 gives (149 + 50) / 100 = 1 and an offset of 150 gives 2. An index outside the
     * list is ignored, and with fewer than two timestamps nothing is selected.
     */
    private void snapKnobToNearestTimeStamp()
    {
        int timeStampCount = timeStamps.size();
        if(timeStampCount > 1)
        {
            int positionSpace = (int) ((sliderBackground.getWidth() / (float) (timeStampCount - 1)));
            int halfSpace = positionSpace / 2;
            int index = (int) ((knob.getTranslationX() - minKnobX + halfSpace) / positionSpace);
            if(0 <= index && index < timeStamps.size())
            {
                long closestTimeStamp = timeStamps.get(index);
                selectedTimeStamp.set(closestTimeStamp);
            }
        }
    }

    /**
     * Returns the same list instance the slider reads, not a copy.
     */
    public List<Long> getTimeStamps()
    {
        return timeStamps;
    }

    /**
     * The track spans the padded width at the top, and both labels sit one space_m margin below
     * it: the camera label at the left and the time label at the right. The knob is laid out at
     * the origin and placed only through translation: its Y centres it on the track and its X
     * comes from the selection. When either knob bound changes, the knob is moved again because
     * any earlier target was computed against the old bounds.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int margin = resourceHelper.getDimensionPixels(R.dimen.space_m);

        int backgroundTop = 0 + paddingTop;
        sliderBackground.layout(
            0 + paddingLeft,
            backgroundTop,
            right - left - paddingRight,
            backgroundTop + sliderBackground.getMeasuredHeight());

        int cameraPositionLabelTop = backgroundTop + sliderBackground.getMeasuredHeight() + margin;
        cameraPositionLabel.layout(
            0 + paddingLeft,
            cameraPositionLabelTop,
            0 + paddingLeft + cameraPositionLabel.getMeasuredWidth(),
            cameraPositionLabelTop + cameraPositionLabel.getMeasuredHeight());

        timeLabel.layout(
            right - left - paddingRight - paddingRight - timeLabel.getMeasuredWidth(),
            cameraPositionLabelTop,
            right - left - paddingRight - paddingRight,
            cameraPositionLabelTop + timeLabel.getMeasuredHeight());

        knob.layout(0, 0, knob.getMeasuredWidth(), knob.getMeasuredHeight());
        knob.setTranslationY(
            backgroundTop + sliderBackground.getMeasuredHeight() / 2.0f - knob.getHeight() / 2.0f);
        float oldMinKnobX = minKnobX, oldMaxKnobX = maxKnobX;

        minKnobX = paddingLeft - knob.getWidth() / 2f;
        maxKnobX = minKnobX + sliderBackground.getWidth();
        if(minKnobX != oldMinKnobX || maxKnobX != oldMaxKnobX)
        {
            moveKnobToSelection();
        }
    }

    /**
     * The labels and the knob are measured at their natural size, and the track gets exactly the
     * padded width. The desired height counts only padding, track height and the camera-position
     * label. The height honours EXACTLY, caps the desired height under AT_MOST, and otherwise uses
     * at least the suggested minimum.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int horizontalPaddings = getPaddingLeft() + getPaddingRight();
        int verticalPaddings = getPaddingTop() + getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        measureChild(cameraPositionLabel, unspecified, unspecified);
        measureChild(knob, unspecified, unspecified);
        measureChild(timeLabel, unspecified, unspecified);

        int availableWidth = widthSize - horizontalPaddings;
        int widthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY);
        measureChild(sliderBackground, widthSpec, unspecified);

        int desiredHeight = verticalPaddings
            + trackHeight
            + cameraPositionLabel.getMeasuredHeight();

        int width;
        if (widthMode == MeasureSpec.EXACTLY)
        {
            width = widthSize;
        }
        else if (widthMeasureSpec == MeasureSpec.AT_MOST)
        {
            width = min(widthSize, 0);
        }
        else
        {
            width = max(getSuggestedMinimumWidth(), 0);
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY)
        {
            height = heightSize;
        }
        else if (heightMode == MeasureSpec.AT_MOST)
        {
            height = min(heightSize, desiredHeight);
        }
        else
        {
            height = max(getSuggestedMinimumHeight(), desiredHeight);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Only state of this class's own type carries a timestamp list. Its framework part still goes
     * to super. The selection and the enabled state are not part of the saved state.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if (!(state instanceof TimeStampsSavedState))
        {
            super.onRestoreInstanceState(state);
        }
        else
        {
            TimeStampsSavedState savedState = (TimeStampsSavedState) state;
            Parcelable baseSavedState = savedState.getSuperState();
            super.onRestoreInstanceState(baseSavedState);

            timeStamps = savedState.timeStamps;
        }
    }

    /**
     * Wraps the framework state together with the current timestamp list.
     */
    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        TimeStampsSavedState savedState = new TimeStampsSavedState(superState);
        savedState.timeStamps = timeStamps;
        return savedState;
    }

    /**
     * The group itself reacts only to ACTION_UP: a tap within the track's horizontal extent
     * centres the knob under the finger. The knob then snaps to the nearest timestamp and animates
     * onto it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(v.equals(this))
        {
            if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
            {
                float x = event.getX();
                if(x >= sliderBackground.getLeft() && x <= sliderBackground.getRight())
                {
                    float knobX = x - knob.getMeasuredWidth() / 2.f;
                    knobX = min(maxKnobX, max(minKnobX, knobX));
                    knob.setTranslationX(knobX);

                    snapKnobToNearestTimeStamp();
                    moveKnobToSelection();
                }
            }

            // Returning true consumes the gesture from ACTION_DOWN on, so the group keeps
            // receiving events until ACTION_UP arrives.
            return true;
        }

        // Knob drags record, on DOWN, the knob's starting translation and raw screen x as view
        // tags. MOVE applies the finger's displacement from that start, clamped to the knob range,
        // and snaps the selection live so the time label follows the finger. UP or CANCEL glides
        // the knob onto the selected tick. Raw coordinates are used because the knob's local
        // coordinates shift as it is translated.
        float x;
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                x = event.getRawX();
                v.setTag(R.id.X_TRANSLATION_START, v.getTranslationX());
                v.setTag(R.id.X_ACTUAL_START, x);

                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // Relies on ACTION_DOWN having stored both tags on this view earlier in the same
                // gesture.
                float translationXStart = (Float) v.getTag(R.id.X_TRANSLATION_START);
                float actualXStart = (Float) v.getTag(R.id.X_ACTUAL_START);
                x = event.getRawX();

                v.setTranslationX(min(maxKnobX, max(minKnobX, translationXStart + x - actualXStart)));

                snapKnobToNearestTimeStamp();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                moveKnobToSelection();
                break;
            }
            default:
                break;
        }
        return true;
    }

    public void setCameraPositionLabelText(@Nullable String text)
    {
        cameraPositionLabel.setText(text);
    }

    public void setCenterLabelVisibility(boolean isVisible)
    {
        timeLabel.setVisibility(isVisible ? VISIBLE : View.GONE);
    }

    /**
     * Besides the framework flag, the knob is hidden with GONE while disabled.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        knob.setVisibility(enabled ? VISIBLE : View.GONE);
    }

    public void setLabelsVisibility(boolean isVisible)
    {
        cameraPositionLabel.setVisibility(isVisible ? VISIBLE : View.GONE);
    }

    /**
     * The knob is enabled only with at least two timestamps, since one point leaves nothing to
     * slide between. Both labels are hidden for an empty list, the track redraws its ticks, and
     * the knob moves to the current selection under the new list. Null is ignored and keeps the
     * previous list; a non-null list is stored by reference.
     */
    public void setTimeStamps(@Nullable List<Long> timeStamps)
    {
        if(timeStamps != null)
        {
            this.timeStamps = timeStamps;
            setEnabled(timeStamps.size() > 1);
            setCenterLabelVisibility(!this.timeStamps.isEmpty());
            setLabelsVisibility(!this.timeStamps.isEmpty());
            sliderBackground.invalidate();
            moveKnobToSelection();
        }
    }

    /**
     * The parcel holds the framework state, then a count, then that many longs. writeToParcel and
     * the Parcel constructor must keep this same order.
     */
    private static class TimeStampsSavedState extends BaseSavedState
    {
        List<Long> timeStamps = ListUtils.listOf(new Long[0]);

        TimeStampsSavedState(Parcelable superState)
        {
            super(superState);
        }

        private TimeStampsSavedState(Parcel in)
        {
            super(in);

            int entryCount = in.readInt();
            for(int i = 0; i < entryCount; i++)
            {
                timeStamps.add(in.readLong());
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(timeStamps.size());
            for(int i = 0; i < timeStamps.size(); i++)
            {
                out.writeLong(timeStamps.get(i));
            }
        }

        public static final Parcelable.Creator<TimeStampsSavedState> CREATOR = new Parcelable.Creator<TimeStampsSavedState>()
        {
            @Override
            public TimeStampsSavedState createFromParcel(Parcel in)
            {
                return new TimeStampsSavedState(in);
            }

            @Override
            public TimeStampsSavedState[] newArray(int size)
            {
                return new TimeStampsSavedState[size];
            }
        };
    }

    /**
     * Draws the track's background drawable plus one tick for each timestamp except the first and
     * last, which fall on the track ends.
     */
    private class SliderBackGroundView extends View
    {
        private final Paint tickPaint;
        private final int tickWidth;

        public SliderBackGroundView(Context context)
        {
            super(context);

            setBackgroundResource(R.drawable.historical_slider_background);

            tickPaint = new Paint();
            tickPaint.setColor(
                resourceHelper.getColorInt(R.attr.onBackgroundColor3));
            tickPaint.setAntiAlias(true);

            tickWidth = resourceHelper.scaleToDensity(2);
        }

        /**
         * Uses the same spacing as positionOf but in the track's own coordinates. For example, 5
         * timestamps on a 400 px track put index 1 at 100 - 0.5 = 99.5.
         */
        private float tickPosition(int index)
        {
            int tickCount = timeStamps.size();
            if(tickCount > 1)
            {
                return index * (getWidth() / (float) (tickCount - 1)) - 0.5f;
            }
            else
            {
                return 0;
            }
        }

        /**
         * With two or fewer timestamps only the background is drawn. Each tick is tickWidth wide,
         * spans the full track height and starts at its computed x.
         */
        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            int tickCount = timeStamps.size();
            if (tickCount > 2)
            {
                for (int i = 1; i <= tickCount - 2; i++)
                {
                    float x = tickPosition(i);
                    canvas.drawRect(x, 0, x + tickWidth, getHeight(), tickPaint);
                }
            }
        }
    }
}
