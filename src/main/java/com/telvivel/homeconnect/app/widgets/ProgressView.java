/*
 * Shows a horizontal gauge whose labels and styling follow a State value given to setState. A
 * superior label sits above the bar, elapsed time or a percentage sits on the left, remaining time
 * sits on the right, and a status label serves the delayed, aborting and finished states. The time
 * and progress setters store their values and rebuild the left and right labels through
 * updateLabels, but only when a value changes. Whether labels use long or short wording is decided
 * by fitsWidth, which reruns when the width changes and when exactTime changes. A ResourceHelper,
 * either supplied or built in the constructor, provides every string, color, dimension and time
 * format.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

/**
 * This view displays a {@link ProgressBar} that includes labels
 * with elapsed and remaining time.
 *
 */
public class ProgressView extends ConstraintLayout {

    /**
     * Sample interval that fitsWidth formats into each long label to estimate its width; the real
     * elapsed and remaining values are not used for that measurement.
     */
    private final static int SAMPLE_TIME = 1000;
    /**
     * Marker for an unknown time; a null Integer passed to setElapsedTime or setRemainingTime is
     * stored as this value.
     */
    private final static int NO_VALUE = -1;
    private final ResourceHelper formatter;
    private ProgressBar progressBar;
    private TextView leftLabel;
    private TextView rightLabel;
    private TextView statusLabel;
    private TextView superiorLabel;
    /**
     * Null until initViews calls setState, so that first call is never skipped as unchanged.
     */
    private State state;
    private boolean progressOnly = false;
    private int elapsedTime = NO_VALUE;
    private int remainingTime = NO_VALUE;
    private int startsIn = NO_VALUE;
    private boolean exactTime = true;
    private boolean percentMode = false;
    private boolean indeterminateMode = false;
    /**
     * True when the long wording fits; computed by fitsWidth and read by updateLeftLabel and
     * updateRightLabel.
     */
    private boolean longFormat = false;
    private String indeterminateRightText;

    private void applyIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
        // The cast requires the layout's indeterminate drawable to be an AnimationDrawable.
        AnimationDrawable loadingAnimation = (AnimationDrawable) progressBar.getIndeterminateDrawable();
        if (indeterminate) {
            int duration = formatter.getIntegerResource(R.integer.progress_view_animation);
            // With a resource value of 1500 ms, each frame fades in over 100 ms and out over 1500
            // ms.
            loadingAnimation.setEnterFadeDuration(duration/15);
            loadingAnimation.setExitFadeDuration(duration);
            loadingAnimation.start();
        } else {
            loadingAnimation.stop();
        }
    }

    /**
     * Runs at the end of every constructor, after formatter is assigned, because the initial
     * setState call reads colors and strings from it.
     */
    private void initViews() {
        // Instantiate the base view
        View baseView = inflate(getContext(), R.layout.widgets_progress_view, this);

        // Store references to inner views
        progressBar = baseView.findViewById(R.id.widgets_progress_view_progress_bar);
        leftLabel = baseView.findViewById(R.id.widgets_progress_view_left_label);
        rightLabel = baseView.findViewById(R.id.widgets_progress_view_right_label);
        statusLabel = baseView.findViewById(R.id.widgets_progress_view_status_label);
        superiorLabel = baseView.findViewById(R.id.widgets_progress_view_superior_label);

        // Updates the graphical state of the gauge
        setState(State.PROGRESS_VIEW_STATE_UNAVAILABLE);
    }

    /**
     * True only in the running or paused state, and only when there is something to show on the
     * left: a percentage, or a known elapsed time.
     */
    private boolean isTimerActive() {
        return (state == State.PROGRESS_VIEW_STATE_RUNNING || state == State.PROGRESS_VIEW_STATE_PAUSED)
                && (percentMode || elapsedTime != NO_VALUE);
    }

    /**
     * Re-measures after a width change and rebuilds the labels only when the long/short choice
     * flips.
     */
    private void updateTimeFormat() {
        boolean longFormatNow = fitsWidth();
        if (longFormatNow != longFormat){
            longFormat = longFormatNow;
            updateLabels();
        }
    }

    /**
     * Percent mode takes precedence over elapsed time; if neither applies the old text stays, but
     * isTimerActive is then false and the label is set to GONE.
     */
    private void updateLeftLabel() {
        if (percentMode)
            leftLabel.setText(formatter.format(formatter.getString(R.string.progress_view_progress_label), getProgress()));
        else if (elapsedTime != NO_VALUE)
            leftLabel.setText(formatter.format(formatter.getString(longFormat ? R.string.content_elapsed_time_format : R.string.content_short_elapsed_time_format),
                                                        formatter.formatTimeInterval(elapsedTime)));
        leftLabel.setVisibility(isTimerActive() ? VISIBLE : GONE);
    }

    private void updateLabels() {
        updateLeftLabel();
        updateRightLabel();
    }

    /**
     * Sets the right label's text only; its visibility is left to setState and setProgressOnly. A
     * known remaining time shows either the percentage or the remaining time, worded by exactTime
     * and longFormat; an unknown one clears the text.
     */
    private void updateRightLabel() {
        if (remainingTime != NO_VALUE) {
            if (percentMode)
                rightLabel.setText(formatter.format(formatter.getString(R.string.progress_view_progress_label), getProgress()));
            else
                rightLabel.setText(formatter.format(formatter.getString(exactTime
                                ? (longFormat ? R.string.content_remaining_time_exact_format : R.string.content_short_remaining_time_exact_format)
                                : (longFormat ? R.string.content_remaining_time_notexact_format : R.string.content_short_remaining_time_notexact_format)),
                         formatter.formatTimeInterval(remainingTime)));
        } else
            rightLabel.setText("");
    }

    /**
     * Measures the long elapsed and remaining wording filled with SAMPLE_TIME, each at its own
     * label's text size, and checks that both plus a space_m gap fit the current width. For
     * example, widths of 120 and 150 with a 16-pixel gap need 286 pixels, so a 300-pixel view gets
     * the long format and a 280-pixel view the short one. An unknown time contributes an empty
     * string of width zero, and percent mode is not considered.
     */
    private boolean fitsWidth() {
        Paint textPainter = new Paint();
        String remainingTimeFormatString = null;
        String elapsedTimeFormatString = elapsedTime != NO_VALUE ? formatter.getString(R.string.content_elapsed_time_format) : null;
        if (remainingTime != NO_VALUE) {
            remainingTimeFormatString = exactTime ?
                    formatter.getString(R.string.content_remaining_time_exact_format) :
                    formatter.getString(R.string.content_remaining_time_notexact_format);
        }

        String preElapsedTime = elapsedTimeFormatString != null ?
                formatter.format(elapsedTimeFormatString, formatter.formatTimeInterval(SAMPLE_TIME)) :
                "";
        String preRemainingTime = remainingTimeFormatString != null ?
                formatter.format(remainingTimeFormatString, formatter.formatTimeInterval(SAMPLE_TIME)) :
                "";
        textPainter.setTextSize(leftLabel.getTextSize());
        float leftWidth = textPainter.measureText(preElapsedTime);
        textPainter.setTextSize(rightLabel.getTextSize());
        float rightWidth = textPainter.measureText(preRemainingTime);
        return leftWidth + formatter.getDimensionPixels(R.dimen.space_m) + rightWidth <= getWidth();
    }

    /**
     * While paused the bar background becomes an animation, and the cast requires that drawable
     * resource to be an AnimationDrawable; every other state gets the static background.
     */
    private void setAnimatedProgressBackground(boolean animated) {
        if (animated) {
            progressBar.setBackgroundResource(R.drawable.progressbar_background_animation);
            AnimationDrawable loadingAnimation = (AnimationDrawable) progressBar.getBackground();
            int duration = formatter.getIntegerResource(R.integer.progress_view_animation);
            loadingAnimation.setEnterFadeDuration(duration/15);
            loadingAnimation.setExitFadeDuration(duration);
            loadingAnimation.start();
        } else
            progressBar.setBackgroundResource(R.drawable.progressbar_background_drawable);
    }

    /**
     * In progress-only mode a VISIBLE request shows just the bar. Every other request applies the
     * visibility to all children, labels included.
     */
    private void setChildVisibility(int visibility) {
        // In progress-only mode the hidden labels must not be made visible again.
        if (!(progressOnly && visibility == View.VISIBLE)) {
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).setVisibility(visibility);
        } else {
            progressBar.setVisibility(visibility);
        }

        if (visibility == View.VISIBLE) {
            // Reapplying the indeterminate mode restarts or stops the loading animation each time
            // the children are shown.
            applyIndeterminate(indeterminateMode);
        }
    }

    /**
     * A null text is ignored, leaving the right label as it was.
     */
    private void setIndeterminateRightLabel(String labelText) {
        if (labelText != null) {
            indeterminateRightText = labelText;
            rightLabel.setVisibility(VISIBLE);
            rightLabel.setText(labelText);
            rightLabel.setTextColor(formatter.getColorInt(R.attr.onBackgroundColor2));
        }
    }

    public boolean isExactTime() {
        return exactTime;
    }

    public boolean isIndeterminateModeActive() {
        return indeterminateMode;
    }

    public boolean isPercentModeActive() {
        return percentMode;
    }

    public boolean isProgressOnly() {
        return progressOnly;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Read from the bar itself, so it also reflects the value setState writes directly to the bar.
     */
    public int getProgress() {
        return progressBar.getProgress();
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public int getStartsIn() {
        return startsIn;
    }

    public State getState() {
        return state;
    }

    public String getText() {
        return superiorLabel.getText().toString();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes matter, because fitsWidth compares widths. The check is posted so
        // that it runs after the current layout pass instead of changing label text during it.
        if (w != oldw)
            post(()-> updateTimeFormat());
    }

    public void setElapsedTime(Integer elapsedTime) {
        // A null value maps to NO_VALUE; an unchanged value skips relabeling.
        int elapsedTimeValue = elapsedTime != null ? elapsedTime.intValue() : NO_VALUE;

        if (this.elapsedTime != elapsedTimeValue) {
            this.elapsedTime = elapsedTimeValue;
            updateLabels();
        }
    }

    public void setExactTime(boolean exactTime) {
        if (this.exactTime == exactTime)
            return;

        this.exactTime = exactTime;
        // The non-exact wording can differ in length, so the long/short choice is measured again
        // before relabeling.
        this.longFormat = fitsWidth();
        updateLabels();
    }

    public void setIndeterminateModeActive(boolean indeterminateMode) {
        if (this.indeterminateMode == indeterminateMode)
            return;

        this.indeterminateMode = indeterminateMode;
        applyIndeterminate(indeterminateMode);
        // After the mode switches, shows the stored indeterminate right text again, if there is
        // one.
        setIndeterminateRightLabel(this.indeterminateRightText);
    }

    public void setPercentModeActive(boolean percentMode) {
        if (this.percentMode == percentMode)
            return;

        this.percentMode = percentMode;
        updateLabels();
    }

    public void setProgress(int gaugeProgress) {
        // An unchanged value returns early, leaving the content description and labels untouched.
        if (progressBar.getProgress() == gaugeProgress) return;

        progressBar.setProgress(gaugeProgress);
        // The numeric progress becomes the bar's content description for accessibility services.
        progressBar.setContentDescription(Integer.toString(gaugeProgress));

        // Only the percent labels depend on progress, so other modes skip relabeling.
        if(percentMode)
            updateLabels();
    }

    public void setProgressOnly(boolean progressOnly) {
        if (this.progressOnly == progressOnly) return;

        this.progressOnly = progressOnly;

        // If progressOnly is set to true, we turn off all the labels.
        if (progressOnly) {
            // Turning progress-only off does not show these labels again; their visibility is
            // recomputed by a later setState call with a different state.
            leftLabel.setVisibility(GONE);
            rightLabel.setVisibility(GONE);
            statusLabel.setVisibility(GONE);
            superiorLabel.setVisibility(GONE);
        }
    }

    public void setRemainingTime(Integer remainingTime) {
        // A null value maps to NO_VALUE; an unchanged value skips relabeling.
        int remainingTimeValue = remainingTime != null ? remainingTime.intValue() : NO_VALUE;

        if (this.remainingTime != remainingTimeValue) {
            this.remainingTime = remainingTimeValue;
            updateLabels();
        }
    }

    /**
     * Sets the time before the program will actually start, which is shown
     * in the status label while the view is in the
     * {@link State#PROGRESS_VIEW_STATE_DELAYED} state.
     * <p>
     * If -1 is given as startIn, the status label is cleared.
     *
     * @param startIn The time before the program will start.
     */
    public void setStartsIn(int startIn) {
        // Unchanged values are skipped only outside the delayed state, which lets setState call
        // this with the current value to render the label when the view enters the delayed state.
        // Outside the delayed state the value is only stored.
        if(this.startsIn == startIn && state != State.PROGRESS_VIEW_STATE_DELAYED) return;
        this.startsIn = startIn;
        if (state == State.PROGRESS_VIEW_STATE_DELAYED) {
            String label = formatter.formatResString(R.string.content_program_starts_in_format, formatter.formatTimeInterval(startIn));
            // NO_VALUE clears the status label; the starts-in string is still formatted first and
            // then discarded.
            statusLabel.setText(startIn == NO_VALUE ? "" : label);
        }
    }

    /**
     * Sets the state of the view, updating all inner subviews accordingly.
     *
     * @param state The desired state of the view.
     */
    public void setState(State state) {
        //////////////////////
        // CHECK IF DIFFERENT
        //////////////////////
        if (this.state == state) return;
        // Everything below runs only on a real change, so repeating the current state refreshes
        // nothing. setChildVisibility makes every child visible, an empty superior label included,
        // and the setText call that follows hides it again.
        this.state = state;

        ///////////////////////////
        // SET CONTAINER VISIBILITY
        ///////////////////////////

        setVisibility(state != State.PROGRESS_VIEW_STATE_UNAVAILABLE ? View.VISIBLE: View.GONE);

        //////////////////////////
        // SET CHILDREN VISIBILITY
        //////////////////////////

        setChildVisibility(state != State.PROGRESS_VIEW_STATE_UNAVAILABLE ? View.VISIBLE: View.INVISIBLE);

        /////////////////////////////////////
        // APPLY COMMONS BETWEEN ALL SUBCASES
        /////////////////////////////////////

        // Re-apply the superior label text
        setText(getText());

        // Apply 50%-transparent state to views when state is PAUSED
        setAlpha(state == State.PROGRESS_VIEW_STATE_PAUSED ? 0.5f : 1);

        // Display leftLabel and rightLabel when running or paused
        if (!progressOnly) {
            // INVISIBLE rather than GONE keeps the labels' space in the layout for the other
            // states.
            leftLabel.setVisibility(
                    (state == State.PROGRESS_VIEW_STATE_RUNNING || state == State.PROGRESS_VIEW_STATE_PAUSED) ? View.VISIBLE: View.INVISIBLE);
            // The right label copies the left label's visibility.
            rightLabel.setVisibility(leftLabel.getVisibility());

            // Statuses for which we hide the statusLabel
            boolean statusLabelVisible =
                    state != State.PROGRESS_VIEW_STATE_RUNNING &&
                    state != State.PROGRESS_VIEW_STATE_PAUSED &&
                    state != State.PROGRESS_VIEW_STATE_UNAVAILABLE;
            // Only the delayed, aborting and finished states show the status label.
            statusLabel.setVisibility(statusLabelVisible ? View.VISIBLE: View.INVISIBLE);
            // The finished state uses the primary color; the delayed and aborting states use the
            // disabled color.
            statusLabel.setTextColor(state == State.PROGRESS_VIEW_STATE_FINISHED ? formatter.getColorInt(R.attr.primaryColor) : formatter.getColorInt(R.attr.primaryColorDisabled));
        }

        // Animate the progress bar background while paused
        setAnimatedProgressBackground(state == State.PROGRESS_VIEW_STATE_PAUSED);

        //////////////////
        // STATE-DEPENDANT
        //////////////////

        switch (state) {
            // Aborting and finished texts are aligned to the end; the delayed text is aligned to
            // the start.
            case PROGRESS_VIEW_STATE_ABORTING:
                statusLabel.setGravity(Gravity.END);
                statusLabel.setText(formatter.getString(R.string.content_program_aborting_label));
                break;
            case PROGRESS_VIEW_STATE_DELAYED:
                // Passes the current value so that the starts-in text is rendered now that the
                // state is delayed.
                setStartsIn(startsIn);
                // Written straight to the bar, bypassing setProgress, so the content description
                // and the percent labels are not updated here.
                progressBar.setProgress(0);
                statusLabel.setGravity(Gravity.START);
                break;
            case PROGRESS_VIEW_STATE_FINISHED:
                statusLabel.setGravity(Gravity.END);
                statusLabel.setText(formatter.getString(R.string.content_program_finished_label));
                break;
            case PROGRESS_VIEW_STATE_PAUSED:
                // Goes through setProgress, so the content description and, in percent mode, the
                // labels follow the reset.
                setProgress(0);
                break;
        }

        setExactTime(exactTime);
    }

    /**
     * Sets the superior label's text.
     * <p>
     * If the given text is null or empty, the superior label will be hidden.
     * <p>
     * Otherwise, it becomes visible and prints the label with the given text.
     *
     * @param text The text to display above the progress bar.
     */
    public void setText(String text) {
        // In progress-only mode the text is not stored either, so getText keeps returning the
        // previous text.
        if (progressOnly) return;
        // Null or empty text hides the label with GONE, so it takes no space above the bar.
        boolean isEmpty = (text == null || text.equals(""));
        superiorLabel.setVisibility(isEmpty ? GONE : View.VISIBLE);
        superiorLabel.setText(text);
    }

    /**
     * Of these states, only UNAVAILABLE hides the whole view. RUNNING and PAUSED show the time
     * labels, and DELAYED, ABORTING and FINISHED show the status label.
     */
    public enum State {
        PROGRESS_VIEW_STATE_UNAVAILABLE,
        PROGRESS_VIEW_STATE_DELAYED,
        PROGRESS_VIEW_STATE_RUNNING,
        PROGRESS_VIEW_STATE_PAUSED,
        PROGRESS_VIEW_STATE_ABORTING,
        PROGRESS_VIEW_STATE_FINISHED
    }

    /**
     * Uses the given ResourceHelper instead of building one from the default shared preferences.
     */
    public ProgressView(ResourceHelper resourceHelper, Context context) {
        super(context);
        formatter = resourceHelper;
        initViews();
    }

    public ProgressView(Context context) {
        // Passes null attributes and then a default style attribute of 0 down the constructor
        // chain.
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before AppSettings and ResourceHelper are created, as they read from
        // StaticPreferenceStore.
        StaticPreferenceStore.setPreferences(PreferenceManager.getDefaultSharedPreferences(context));
        // Each view built this way gets its own settings and helper, built from the default shared
        // preferences.
        AppSettings userSettings = new AppSettings();
        formatter = new ResourceHelper(context, userSettings, null, null);
        initViews();
    }
}
