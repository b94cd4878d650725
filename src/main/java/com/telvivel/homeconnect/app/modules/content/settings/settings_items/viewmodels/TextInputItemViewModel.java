/*
 * Settings item that holds an editable string in a BaseProperty. getTextState returns that same
 * property, so edits reach the caller's property. The label, icon, description, visibility and
 * enable streams go unchanged to the base class.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.property.BaseProperty;

import rx.Observable;

public class TextInputItemViewModel extends BaseSettingDetailItemViewModel implements SettingRangeViewModel {
    private final BaseProperty<String> textValue;
    private final ResourceHelper resourceProvider;

    public TextInputItemViewModel(List<ValueControlViewModel> modules, Observable<String> label, Observable<Drawable> icon,
                                  Observable<String> description, Observable<Boolean> visibility, Observable<Boolean> enable,
                                  int iconSize, ResourceHelper resourceProvider, BaseProperty<String> textValue) {
        super(modules, label, icon, description, visibility, enable, iconSize);
        this.resourceProvider = resourceProvider;
        this.textValue = textValue;
    }

    @Override
    public BaseProperty<String> getTextState() {
        return textValue;
    }

    @Override
    public Integer getMaximum() { return resourceProvider.scaleToDensity(160); }

    /**
     * Unlike getMaximum, this fixed value is not scaled by density.
     */
    @Override
    public Integer getMinimum() { return 255; }
}
