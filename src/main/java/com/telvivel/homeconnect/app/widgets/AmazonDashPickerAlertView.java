/*
 * Alert whose body is a picker of 101 formatted entries for the values 0 through 100, with decline
 * and accept buttons by default. The chosen index is kept in selectedIndex, which is seeded from
 * the builder's picker count or from saved state and updated on each selection; callers read it
 * with getSelectedIndex. On top of the base sizing, the dialog height is capped at a
 * density-scaled 580.
 */
package com.telvivel.homeconnect.app.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ListUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

@Deprecated
public class AmazonDashPickerAlertView extends AlertView{
    /**
     * A shared key: it holds the starting count in the arguments and the selected index in the
     * saved state.
     */
    private static final String PICKER_COUNT_KEY = "picker_count";
    private Picker picker;
    /**
     * Overwritten in onCreate, where it becomes 0 if no count argument was given.
     */
    private int selectedIndex = 1;
    private static final int MAX_PICKER_VALUE = 100;

    public static class AmazonDashPickerAlertViewBuilder extends AlertViewBuilder<AmazonDashPickerAlertView,AmazonDashPickerAlertViewBuilder> {
        @Override
        AmazonDashPickerAlertView createAlertView() {
            AmazonDashPickerAlertView alert = new AmazonDashPickerAlertView();
            alert.setArguments(this.arguments);
            return alert;
        }

        /**
         * A null count leaves the key unset, so onCreate falls back to 0.
         */
        public AmazonDashPickerAlertViewBuilder setPickerCount(Integer pickerCount) {
            if (pickerCount != null) {
                arguments.putInt(PICKER_COUNT_KEY, pickerCount);
            }
            return this;
        }
    }

    private void setupPicker() {
        picker.setOnSelectedIndexListener(this::onIndexSelected);
    }

    /**
     * Keeps the latest selection so that getSelectedIndex and onSaveInstanceState see it.
     */
    private void onIndexSelected(int index) {
        picker.requestFocus();
        selectedIndex = index;
    }

    /**
     * Runs the base sizing, then remeasures against scaleToDensity(580) when the base height
     * reaches that value. Example: with a limit of 1740, a base height of 2000 is remeasured to at
     * most 1740, while 900 is kept.
     */
    @Override
    protected RelativeLayout.LayoutParams measureLayoutParams(View dialog, RelativeLayout.LayoutParams params) {
        super.measureLayoutParams(dialog, params);

        final int height = params.height;

        int customizedMaxHeight = appUtils.scaleToDensity(580);

        if(height >= customizedMaxHeight) {
            dialog.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(customizedMaxHeight, View.MeasureSpec.AT_MOST));

            params.height = dialog.getMeasuredHeight();
        }
        return params;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The default names must be written before super.onCreate, which reads BUTTON_NAMES_KEY.
        if (getArguments().getStringArray(BUTTON_NAMES_KEY) == null) {
            getArguments().putStringArray(BUTTON_NAMES_KEY,new String[] {
                    appUtils.getString(R.string.pickeralertview_decline_button),
                    appUtils.getString(R.string.pickeralertview_accept_button)
            });
        }
        super.onCreate(savedInstanceState);
        // Saved state wins, so recreation keeps the user's choice rather than the builder's
        // starting value.
        if(savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt(PICKER_COUNT_KEY);
        } else {
            selectedIndex = getArguments().getInt(PICKER_COUNT_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PICKER_COUNT_KEY,selectedIndex);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout contentView = (LinearLayout)inflater.inflate(R.layout.adrs_picker_alert_view, parent, false);

        picker = (Picker)contentView.findViewById(R.id.adrs_threshold_alert_view_picker);

        List<String> amountList = ListUtils.listOf();

        // The bound is inclusive, giving 101 items where index i shows value i.
        for (int i = 0; i <= MAX_PICKER_VALUE; i++) {
            amountList.add(appUtils.formatResString(R.string.dishwasher_detergenttablets_alert_picker_selectionmode, i));
        }

        picker.setItems(amountList);
        picker.setEnabled(true);
        // createContentView runs after onCreate, so selectedIndex already holds the restored
        // value.
        picker.setSelectedIndex(selectedIndex);

        setupPicker();

        return contentView;
    }
}
