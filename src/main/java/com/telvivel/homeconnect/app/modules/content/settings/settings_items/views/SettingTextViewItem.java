/*
 * Shows an editable text box in the bottom area of a row, seeded from the view model's text state
 * and writing edits back into it. The state is read once at creation. Afterwards, only typed
 * changes move text, passing through the listener into the state. Optional length and height
 * limits come from the view model's minimum and maximum values.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingRangeViewModel;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.EditText;

@SuppressLint("ViewConstructor")
public class SettingTextViewItem extends SettingDetailItem<SettingRangeViewModel> {
    public SettingTextViewItem(Context context, SettingRangeViewModel itemViewModel, ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    @Override
    protected View createBottomView() {
        EditText editText = new EditText(getContext());
        editText.setBackgroundResource(R.drawable.edit_text_light_background);
        // The getMinimum value caps how many characters can be entered. With 20, a 21st character
        // is rejected. A null value adds no filter.
        Integer minLength = itemViewModel.getMinimum();
        if (minLength != null) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(minLength)});
        }
        // The getMaximum value is used as the minimum height in pixels, and TOP gravity starts the
        // text at the upper edge of the taller box.
        Integer minHeight = itemViewModel.getMaximum();
        if (minHeight != null) {
            editText.setMinHeight(minHeight);
            editText.setGravity(Gravity.TOP);
        }
        // The text is set before the listener is attached, so seeding the box does not write the
        // same value back into the state.
        editText.setText(itemViewModel.getTextState().get());
        editText.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged is needed, so the other two callbacks are left empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Equal strings are skipped, so the state is written only when the typed text
                // differs from what it already holds.
                if(!ObjectUtils.isEqual(s.toString(), itemViewModel.getTextState().get())){
                    itemViewModel.getTextState().set(s.toString());
                }
            }
        });
        return editText;
    }
}
