/*
 * Rx zero-argument function that resets the held TimeZoneSettingViewModel to the device time zone
 * on each call and returns null as its Void result.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import rx.functions.Func0;

public final class MethodCallAction implements Func0 {

    public final TimeZoneSettingViewModel viewModel;

    public MethodCallAction(TimeZoneSettingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Void call() {
        viewModel.resetToDeviceZone();
        return null;
    }
}
