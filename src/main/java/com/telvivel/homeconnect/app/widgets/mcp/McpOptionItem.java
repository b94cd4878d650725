/*
 * Binds a flexible-start time setting to a FlexStartViewModel whose value is a duration in seconds
 * after the model's start time. The compact base view shows start and end rows, each preferring a
 * title over its time text. The extension view binds a TimeLine, value labels, description and
 * energy-manager checkbox, computing on the computation scheduler and applying on the main thread.
 * Timeline changes go back to the model through setDuration, while model value, limits and offset
 * feed the timeline. Tapping the editable time opens a DateTimePickerDialog whose limits stay
 * bound until clearSubscriptions runs; the pick is stored as whole minutes after the start.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.DateTimePickerDialog;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.TimeLine;

import java.util.Calendar;

import ma.bindings.widget.CheckBoxBindings;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class McpOptionItem extends NumericPickerItem<FlexStartViewModel> {
    /**
     * Bindings that keep the open picker's minimum and maximum in step with the model; each is
     * null whenever it is not live, which clearSubscriptions checks before unbinding.
     */
    private Subscription startSubscription;
    private Subscription endSubscription;

    public McpOptionItem(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
        preferredWidth = 650;
    }

    @Override
    protected View createContentView()
    {
        return createBaseView();
    }

    @Override
    public View createExtensionView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_time_item_complex, null);
        CheckBox energyManagerCheckBox = view.findViewById(R.id.mcp_time_item_complex_energy_manager_checkbox);
        TimeLine timeLine = view.findViewById(R.id.mcp_time_item_complex_time_line);
        TextView startTextView = view.findViewById(R.id.mcp_time_item_complex_start_text_view);
        TextView startValueTextView = view.findViewById(R.id.mcp_time_item_complex_start_value_text_view);
        TextView durationValueTextView = view.findViewById(R.id.mcp_time_item_complex_duration_value_text_view);
        TextView endTextView = view.findViewById(R.id.mcp_time_item_complex_end_text_view);
        TextView endValueTextView = view.findViewById(R.id.mcp_time_item_complex_end_value_text_view);
        TextView description = view.findViewById(R.id.mcp_time_item_complex_description);
        View descriptionBox = view.findViewById(R.id.mcp_time_item_complex_description_container);

        // Shows the model description and hides its container when the text is null; the combined
        // binding below writes to the same two views.
        subscriptions.trackOn(
                observeNonNull(McpItemModel::getDescription),
                text ->
                {
                    description.setText(text);
                    descriptionBox.setVisibility(text != null ? View.VISIBLE : View.GONE);
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // In relative-time mode the description is replaced by the checkbox label with the summary
        // text as its subtitle; otherwise the plain description passes through. The result is
        // recomputed whenever either source emits.
        subscriptions.trackOn(
                Observable.combineLatest(
                        observeNonNull(McpItemModel::getDescription),
                        observeNonNullFlat(FlexStartViewModel::isRelativeTime),
                        (descriptionText, isRelativeTime) -> buildTimeRangeText(descriptionText, isRelativeTime)),
                text ->
                {
                    description.setText(text);
                    descriptionBox.setVisibility(text != null ? View.VISIBLE : View.GONE);
                    },
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // An unlocked setting fades the duration segment; applyEnergyManagerState also writes this
        // flag outside smart mode, so whichever binding fires last decides it.
        subscriptions.trackOn(
                observeNonNull(FlexStartViewModel::isLocked),
                isLocked -> timeLine.isDurationFaded.set(!isLocked),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // Smart mode decides which end of the timeline the user edits; see updateEditableState.
        subscriptions.trackOn(
                observeNonNull(FlexStartViewModel::isSmartMode),
                isSmartMode -> updateEditableState(timeLine, startTextView, endTextView, startValueTextView, endValueTextView, isSmartMode),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // INVISIBLE rather than GONE keeps the checkbox's space in the layout, so the surrounding
        // views do not shift when it toggles.
        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::isCheckboxVisible),
                isCheckboxVisible -> energyManagerCheckBox.setVisibility(isCheckboxVisible ? View.VISIBLE : View.INVISIBLE),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNull(FlexStartViewModel::getCheckboxLabel),
                energyManagerCheckBox::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::isCheckboxEnabled),
                isEnabled -> energyManagerCheckBox.setEnabled(isEnabled),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // The model's relative-time flag drives the checkbox state, the flexible background and,
        // outside smart mode, the duration fade.
        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::isRelativeTime),
                isChecked -> applyEnergyManagerState(energyManagerCheckBox, timeLine, isChecked),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // skip(1) discards the checked property's first emission, so only later checked changes
        // reach onEnergyManagerToggled and the model.
        subscriptions.trackOn(
                CheckBoxBindings.checkedProperty(energyManagerCheckBox).observe().skip(1),
                this::onEnergyManagerToggled,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // Value, maximum, minimum and offset reach the timeline as doubles; distinctUntilChanged
        // drops consecutive equal values, which matters because timeline changes flow back into
        // the model through setDuration below.
        subscriptions.trackOn(
                observeNonNullFlat(NumericSettingModel::getValue).distinctUntilChanged(),
                duration -> timeLine.currentValue.set((double) duration.intValue()),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(NumericSettingModel::getMaximum).distinctUntilChanged(),
                maximum -> timeLine.maxValue.set((double) maximum.intValue()),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(NumericSettingModel::getMinimum).distinctUntilChanged(),
                minimum -> timeLine.minValue.set((double) minimum.intValue()),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::getAdditionalOffset).distinctUntilChanged(),
                offset -> timeLine.minimumDuration.set((double) offset.intValue()),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // The start time becomes the timeline's base time, the same reference that showTimePicker
        // and onTimePicked measure the duration from.
        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::getStartTime).distinctUntilChanged(),
                timeLine.baseTime::set,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::getDurationText).distinctUntilChanged(),
                durationText -> setDurationText(durationValueTextView, durationText),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::getEndTimeText).distinctUntilChanged(),
                endText -> setEndTimeText(endValueTextView, endText),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // Timeline value changes are written back to the model as whole seconds; intValue drops
        // any fraction, so 3599.8 becomes 3599.
        subscriptions.trackOn(
                timeLine.currentValue.observe(),
                duration -> setDuration(duration),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::getStartTimeText).distinctUntilChanged(),
                startText -> setStartTimeText(startTextView, startValueTextView, startText),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        return view;
    }

    @Override
    protected View createBaseView()
    {
        // Compact view: two identically styled icon-text rows, one for the start and one for the
        // end.
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_time_item_simple, null);
        IconTextView startIconTextView = (IconTextView) view.findViewById(R.id.mcp_time_item_simple_start_icon_text_view);
        IconTextView endIconTextView = (IconTextView) view.findViewById(R.id.mcp_time_item_simple_end_icon_text_view);

        startIconTextView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        startIconTextView.setIconColorStateList(themeResources.getColorStateList(R.color.blue3_text_selector));
        startIconTextView.setTextFont(R.style.font_body);
        startIconTextView.setTwoLine(true);
        startIconTextView.setEllipsize(true);

        endIconTextView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        endIconTextView.setIconColorStateList(themeResources.getColorStateList(R.color.blue3_text_selector));
        endIconTextView.setTextFont(R.style.font_body);
        endIconTextView.setTwoLine(true);
        endIconTextView.setEllipsize(true);

        subscriptions.trackOn(
                observeNonNullFlat(McpItemModel::isUiEnabled),
                isEnabled -> view.setAlpha(isEnabled ? 1f : 0.5f),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // startWith(null) on both sources lets combineLatest emit as soon as either has a value; a
        // non-null title wins over the start time text, so the text is shown only while the title
        // is null.
        subscriptions.trackOn(Observable.combineLatest(
                observeNonNullFlat(FlexStartViewModel::getStartTimeText).startWith((String) null),
                observeNonNullFlat(FlexStartViewModel::getStartTimeTitle).startWith((String) null),
                (startTimeText, startTimeTitle) -> startTimeTitle != null ? startTimeTitle : startTimeText),
                startTimeText -> startIconTextView.setText(startTimeText),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::getStartIcon).distinctUntilChanged(),
                iconDrawable -> startIconTextView.setIcon(iconDrawable),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(FlexStartViewModel::getEndIcon).distinctUntilChanged(),
                iconDrawable -> endIconTextView.setIcon(iconDrawable),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // The same title-over-text rule as the start row applies to the end row.
        subscriptions.trackOn(
                Observable.combineLatest(
                observeNonNullFlat(FlexStartViewModel::getEndTimeText).startWith((String) null),
                observeNonNullFlat(FlexStartViewModel::getEndTimeTitle).startWith((String) null),
                (endTimeText, endTimeTitle) -> endTimeTitle != null ? endTimeTitle : endTimeText),
                endTimeText -> endIconTextView.setText(endTimeText),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        return view;
    }

    /**
     * Reads the checkbox label and summary text from the current model at call time, not from a
     * stream, so changes to them show only when the description or relative-time flag emits again.
     */
    private CharSequence buildTimeRangeText(String description, Boolean isRelativeTime)
    {
        return isRelativeTime ?
                themeResources.formatTitleWithSubtitle(model.get().getCheckboxLabel(), model.get().getSummaryText()) :
                description;
    }

    /**
     * Smart mode reverses the timeline, makes the start value the tappable field and swaps the
     * heading colors; otherwise the end value is tappable. Only one of the two value views holds
     * the click listener at a time.
     */
    private void updateEditableState(TimeLine timeLine, TextView startTextView, TextView endTextView, TextView startValueTextView, TextView endValueTextView, Boolean isEditableStartTime)
    {
        timeLine.isReversed.set(isEditableStartTime);
        startTextView.setTextColor(themeResources.getColorInt(isEditableStartTime ? R.attr.onBackgroundColor2 : R.attr.onBackgroundColor3));
        endTextView.setTextColor(themeResources.getColorInt(isEditableStartTime ? R.attr.onBackgroundColor3 : R.attr.onBackgroundColor2));

        enableClick(isEditableStartTime ? startValueTextView : endValueTextView);
        disableClick(isEditableStartTime ? endValueTextView : startValueTextView);
    }

    /**
     * Each content description prefixes the value with a localized label so screen readers
     * announce which time field is read.
     */
    private void setDurationText(TextView durationTextView, String durationText)
    {
        durationTextView.setText(durationText);
        durationTextView.setContentDescription(themeResources.getString(R.string.duration_time_accessibility_label) + durationText);
    }

    private void setEndTimeText(TextView endTimeTextView, String endTimeText)
    {
        endTimeTextView.setText(endTimeText);
        endTimeTextView.setContentDescription(themeResources.getString(R.string.end_time_accessibility_label) + endTimeText);
    }

    private void setDuration(Double duration)
    {
        model.get().setValue(duration.intValue());
    }

    /**
     * A null start text hides the start heading; the value view is updated in either case.
     */
    private void setStartTimeText(TextView startTextView, TextView startValueTextView, String startTimeText)
    {
        startTextView.setVisibility((startTimeText != null) ? View.VISIBLE : View.GONE);
        startValueTextView.setText(startTimeText);
        startValueTextView.setContentDescription(themeResources.getString(R.string.start_time_accessibility_label) + startTimeText);
    }

    /**
     * The checkbox mirrors the model flag, and the smart-mode check reads the current model each
     * call.
     */
    private void applyEnergyManagerState(CheckBox energyManagerCheckBox, TimeLine timeLine, Boolean isEnergyManagerEnabled)
    {
        energyManagerCheckBox.setChecked(isEnergyManagerEnabled);

        timeLine.isFlexBackgroundShown.set(isEnergyManagerEnabled);

        if (!model.get().isSmartMode())
        {
            timeLine.isDurationFaded.set(!isEnergyManagerEnabled);
        }
    }

    private void onEnergyManagerToggled(Boolean isChecked)
    {
        model.get().setEnergyManagerChecked(isChecked);
    }

    /**
     * Opens the picker at start time plus the current duration in seconds; toBlocking().first()
     * waits until getStartTime and getValue have each emitted.
     */
    private void showTimePicker()
    {
        // Smart mode is captured when the picker opens, so a mode change while it is open does not
        // change how the bounds are computed.
        boolean isSmartMode = model.get().isSmartMode();
        final Calendar now = Calendar.getInstance();
        now.setTimeInMillis(model.get().getStartTime().toBlocking().first().getTimeInMillis() + model.get().getValue().toBlocking().first().intValue() * 1000);

        // clearSubscriptions is handed to the dialog together with the pick callback, so the
        // dialog can also release the bound-tracking subscriptions.
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(context, now, this::onTimePicked, this::clearSubscriptions, true);

        // Earliest selectable time is start + minimum + offset outside smart mode and start +
        // minimum in smart mode; with start 12:00, minimum 600 and offset 1800 that is 12:40, or
        // 12:10 in smart mode.
        startSubscription = subscriptions.trackOn(
                Observable.combineLatest(
                        observeNonNullFlat(FlexStartViewModel::getStartTime),
                        observeNonNullFlat(NumericSettingModel::getMinimum),
                        observeNonNullFlat(FlexStartViewModel::getAdditionalOffset),
                        (startTime, minimum, offset) -> {
                            Calendar minTime = Calendar.getInstance();

                            if (isSmartMode) {
                                minTime.setTimeInMillis(startTime.getTimeInMillis() + minimum * 1000L);
                            }
                            else {
                                minTime.setTimeInMillis(startTime.getTimeInMillis() + (minimum + offset) * 1000L);
                            }

                            return minTime;
                        })
                        .distinctUntilChanged(),
                dateTimePickerDialog::setMinDate,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // Latest selectable time is start + maximum outside smart mode and start + maximum −
        // offset in smart mode; with start 12:00, maximum 7200 and offset 1800 that is 14:00, or
        // 13:30 in smart mode.
        endSubscription = subscriptions.trackOn(
                Observable.combineLatest(
                    observeNonNullFlat(FlexStartViewModel::getStartTime),
                    observeNonNullFlat(NumericSettingModel::getMaximum),
                    observeNonNullFlat(FlexStartViewModel::getAdditionalOffset),
                    (startTime, maximum, offset) -> {
                        Calendar maxTime = Calendar.getInstance();

                        if (isSmartMode) {
                            maxTime.setTimeInMillis(startTime.getTimeInMillis() + (maximum - offset) * 1000L);
                        }
                        else {
                            maxTime.setTimeInMillis(startTime.getTimeInMillis() + maximum * 1000L);
                        }

                        return maxTime;
                    })
                    .distinctUntilChanged(),
                dateTimePickerDialog::setMaxDate,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        dateTimePickerDialog.show();
    }

    private void onTimePicked(Calendar calendar)
    {
        // The bound bindings are released first, so the dialog stops receiving minimum and maximum
        // updates once a time is picked.
        clearSubscriptions();

        // floor the picked time and the start time to whole minutes (in seconds) and store the difference
        double pickedValue = Math.floor(Math.floor(calendar.getTimeInMillis() / 1000) / 60d) * 60d;
        // Example: a pick at 3,465,000 ms and a start at 20,000 ms become 3420 s and 0 s, so the
        // stored duration is 3420 seconds, 57 whole minutes.
        double startTime = Math.floor(Math.floor(model.get().getStartTime().toBlocking().first().getTimeInMillis() / 1000) / 60d) * 60d;
        model.get().setValue((int) (pickedValue - startTime));
    }

    private void onDurationClicked(View v)
    {
        showTimePicker();
    }

    /**
     * Each field is nulled after unbinding, so calls after the first do nothing until
     * showTimePicker binds again.
     */
    private void clearSubscriptions()
    {
        if (endSubscription != null)
        {
            subscriptions.unbind(endSubscription);
            endSubscription = null;
        }

        if (startSubscription != null)
        {
            subscriptions.unbind(startSubscription);
            startSubscription = null;
        }
    }

    /**
     * An enabled value view opens the time picker on tap and takes the primary color to show it
     * can be edited.
     */
    private void enableClick(TextView textView)
    {
        textView.setOnClickListener(this::onDurationClicked);
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setTextColor(themeResources.getColorInt(R.attr.primaryColor));
    }

    private void disableClick(TextView textView)
    {
        textView.setOnClickListener(null);
        textView.setClickable(false);
        textView.setFocusable(false);
        textView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor3));
    }
}
