/*
 * Supplies the alarm clock version of the tabbed control dialog. The inherited
 * TabbedControlDialogView works from a TabbedControlDialogModel of AlarmClockDuration tabs and
 * asks createTabView for each tab's view, which here is an AlarmClockTabView.
 */
package com.telvivel.homeconnect.app.control_dialogs.alarm_clock;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.control_dialogs.TabbedControlDialogModel;
import com.telvivel.homeconnect.app.control_dialogs.TabbedControlDialogView;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

/**
 * Lint's custom-view constructor check is suppressed because this view needs a ResourceHelper and
 * a model, so it cannot use the standard view constructors.
 */
@SuppressLint("ViewConstructor")
public class AlarmClockDialogView extends TabbedControlDialogView<AlarmClockDuration, AlarmClockTabView> {

    public AlarmClockDialogView(@Nullable Context context,
                                @NonNull ResourceHelper resources,
                                @NonNull TabbedControlDialogModel<AlarmClockDuration> model) {
        super(context, resources, model);
    }

    @NonNull
    @Override
    protected AlarmClockTabView createTabView(@NonNull AlarmClockDuration tabModel) {
        return new AlarmClockTabView(getContext(), resources, tabModel);
    }
}
