/*
 * Wraps NotificationBannerViewModel.executeSecondActionCommand as a zero-argument RxJava function;
 * it returns null since only the side effect matters.
 */
package com.telvivel.homeconnect.app.notifications.viewmodels;

import rx.functions.Func0;

public final class RefreshCallable implements Func0 {
    public final NotificationBannerViewModel viewModel;

    public RefreshCallable(NotificationBannerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object call() {
        viewModel.executeSecondActionCommand();
        return null;
    }
}
