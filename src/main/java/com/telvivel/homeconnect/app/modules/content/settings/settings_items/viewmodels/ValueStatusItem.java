/*
 * Status row whose status text, color attribute stream and status-only flag are fixed at
 * construction and returned unchanged; the remaining row data goes to
 * BaseSettingDetailItemViewModel. StatusButtonItem builds on it with statusOnly false.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import rx.Observable;

public class ValueStatusItem extends BaseSettingDetailItemViewModel implements StatusItemViewModel {

    private final Observable<String> status;
    private final Observable<Integer> colorAttr;
    private final boolean statusOnly;

    public ValueStatusItem(List<ValueControlViewModel> controls, Observable<String> description, Observable<Drawable> icon, Observable<String> title, Observable<Boolean> visible, Observable<Boolean> enabled, Observable<String> status, Observable<Integer> colorAttr, int order, boolean statusOnly) {
        // The base receives everything except status, colorAttr and statusOnly, which this class
        // keeps.
        super(controls, description, icon, title, visible, enabled, order);
        this.status = status;
        this.colorAttr = colorAttr;
        this.statusOnly = statusOnly;
    }

    @Override
    public boolean isStatusOnly() {
        return statusOnly;
    }

    @Override
    public Observable<Integer> getColorAttr() {
        return colorAttr;
    }

    @Override
    public Observable<String> getStatus() {
        return status;
    }
}
