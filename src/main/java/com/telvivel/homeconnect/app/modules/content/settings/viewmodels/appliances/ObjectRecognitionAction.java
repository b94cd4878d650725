/*
 * Adapts RefrigerationSettingsViewModel.onAdjustStorageInformation to an RxJava Func0 so that it
 * can back a FunctionCommand; each call opens the object-recognition sheet and returns null.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances;

import rx.functions.Func0;

/**
 * Opens the object recognition settings of the given view model.
 */
public final class ObjectRecognitionAction implements Func0 {

    public final RefrigerationSettingsViewModel viewModel;

    public ObjectRecognitionAction(RefrigerationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object call() {
        this.viewModel.onAdjustStorageInformation();
        return null;
    }
}
