/*
 * Puts a light-style switch at the right of a settings row's top area. Its checked state is bound
 * both ways to the view model's boolean state, so toggling updates the model and model changes
 * move the switch. The type parameter lets subclasses such as SettingSwitchButtonItem reuse this
 * view with richer view models.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.Switch;

import ma.bindings.BindingType;

@SuppressLint("ViewConstructor")
public class SettingSwitchItem<T extends BooleanSettingViewModel> extends SettingDetailItem<T> {
    public SettingSwitchItem(Context context, T itemViewModel, ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    @Override
    protected View createTopRightView() {
        FrameLayout root = new FrameLayout(getContext());
        // The frame fills the available area so that the switch's right gravity places it against
        // the row's right edge.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Switch switch1 = new Switch(getContext());
        switch1.setStyle(Switch.Style.LIGHT);
        // Wrap width keeps the switch at its natural width, while match-parent height lets it span
        // the frame vertically.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        lp.gravity = Gravity.RIGHT;
        root.addView(switch1, lp);
        // The binding is made at creation and tracked by the row's bindings, like the other
        // settings items.
        bindings.bind(itemViewModel.getBooleanState(), switch1.checkedState, BindingType.TWO_WAY);
        return root;
    }
}
