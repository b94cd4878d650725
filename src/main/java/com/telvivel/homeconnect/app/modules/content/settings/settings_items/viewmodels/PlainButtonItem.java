/*
 * Settings button row without a description. The constructor passes a stream emitting one null as
 * description and hands every other argument, in order, to SimpleSettingButtonItemViewModel, which
 * supplies all behavior.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.command.Command;

import rx.Observable;

public class PlainButtonItem extends SimpleSettingButtonItemViewModel implements PlainButtonItemViewModel {

    public PlainButtonItem(List<ValueControlViewModel> controls, Observable<Drawable> icon, Observable<String> title, Observable<Boolean> visible, Observable<Boolean> enabled, Observable<String> subtitle, Command clickCommand, ButtonType buttonType, int order) {
        super(controls, Observable.just(null), icon, title, visible, enabled, subtitle, clickCommand, buttonType, order);
    }
}
