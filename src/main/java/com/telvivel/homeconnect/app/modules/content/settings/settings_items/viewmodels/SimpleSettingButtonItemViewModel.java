/*
 * Represents a settings row whose every part is supplied by the caller: row title, icon, caption,
 * visibility and enabled state go to the base class. The button title, action and template are
 * kept here and returned unchanged, so nothing is derived from appliance state.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.command.Command;

import rx.Observable;

/**
 * A simple item, consisting of a icon, a title and a entry to link to another page e.g.
 *
 */
public class SimpleSettingButtonItemViewModel extends BaseSettingDetailItemViewModel implements SettingButtonItemViewModel {

    /**
     * The button's own title, separate from the row title handed to the base class, so the two may
     * differ.
     */
    private final Observable<String> title;
    /**
     * Returned as the same instance on every getAction call, unlike command-built buttons, which
     * create a new one each time.
     */
    private final Command action;
    private final ButtonType buttonType;

    public SimpleSettingButtonItemViewModel(final List<ValueControlViewModel> widgets, final Observable<String> title,
                                            final Observable<Drawable> icon, final Observable<String> caption,
                                            final Observable<Boolean> visible, final Observable<Boolean> enabled,
                                            final Observable<String> buttonTitle, final Command action,
                                            final ButtonType buttonType, final int titleKeyResId) {
        super(widgets, title, icon, caption, visible, enabled, titleKeyResId);
        this.title = buttonTitle;
        this.action = action;
        this.buttonType = buttonType;
    }

    @Override
    public Command getAction() {
        return action;
    }

    @Override
    public Observable<String> getButtonTitle() {
        return title;
    }

    @Override
    public ButtonType getButtonType() {
        return buttonType;
    }
}
