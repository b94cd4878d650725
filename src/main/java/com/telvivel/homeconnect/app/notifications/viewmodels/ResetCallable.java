/*
 * Wraps NotificationBannerViewModel.executeResetCommand as a zero-argument RxJava function; it
 * returns null since only the side effect matters.
 */
package com.telvivel.homeconnect.app.notifications.viewmodels;

import rx.functions.Func0;

public final class ResetCallable implements Func0 {
    public final NotificationBannerViewModel viewModel;

    public ResetCallable(NotificationBannerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object call() {
        viewModel.executeResetCommand();
        return null;
    }
}
