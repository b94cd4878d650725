/*
 * Presents a time setting: a compact two-line text showing the formatted time, and an expanded
 * panel with a TimePicker and a description. The whole model is handed to the picker's
 * selectedTimeObservable whenever the model changes. The compact text follows the model's
 * ClockViewModel value and its enabled state.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.TimePicker;
import com.telvivel.homeconnect.app.widgets.viewmodels.ClockViewModel;

import java.sql.Time;
import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimePickerItem extends BaseItem<TimeViewModel> {
    public TimePickerItem(Context context, ResourceHelper resources) {
        super(context, resources);
        position = 940;
    }

    /**
     * A null time leaves the previous text in place; otherwise the Time is loaded into a Calendar
     * and formatted by themeResources.getTimeString.
     */
    private void setTimeText(TextView view, Time value) {
        if (value != null) {
            Calendar now = Calendar.getInstance();
            now.setTime(value);
            view.setText(themeResources.getTimeString(now));
        }
    }

    @Override
    protected View createExtensionView() {
        View complexView = LayoutInflater.from(context).inflate(R.layout.mcp_time_picker_item_complex, null);
        TimePicker timePicker = (TimePicker) complexView.findViewById(R.id.mcp_time_picker_item_time_picker);
        TextView description = (TextView) complexView.findViewById(R.id.mcp_time_picker_item_complex_description);
        // On each model emission the picker receives the model object itself, not a single time
        // value.
        subscriptions.trackOn(model.observe(),
                timePicker.selectedTimeObservable::set,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNull(McpItemModel::getDescription),
                description::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        return complexView;
    }

    @Override
    protected View createBaseView() {
        TextView textView = new TextView(context);
        textView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        int space = themeResources.getDimensionPixels(R.dimen.space_m);
        // Horizontal padding of space_m is added only when DeviceUtils.isDisabledByDefault returns
        // true.
        if (DeviceUtils.isDisabledByDefault(context)) {
            textView.setPadding(space, 0, space, 0);
        }
        TextViewCompat.setTextAppearance(textView, R.style.font_body);
        textView.setGravity(DeviceUtils.isEnabledByDefault(context) ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // Exactly two lines, with any overflow cut off by an ellipsis at the end.
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                e -> {
                    final float ALPHA_ENABLED = 1.0f;
                    final float ALPHA_DISABLED = 0.5f;
                    textView.setAlpha(e ? ALPHA_ENABLED : ALPHA_DISABLED);
                    textView.setEnabled(e);
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread());


        // Reads the time through the ClockViewModel side of TimeViewModel.
        subscriptions.trackOn(observeNonNullFlat(ClockViewModel::getValue),
                time -> setTimeText(textView, time),
                Schedulers.computation(), AndroidSchedulers.mainThread());
        return textView;
    }
}
