/*
 * Func0 that, when called, invokes onAddToInventoryClick on the held dialog and returns null.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import rx.functions.Func0;

public final class ClearAction implements Func0 {
    public final ObjectRecognitionControlDialog model;

    public ClearAction(ObjectRecognitionControlDialog model) {
        this.model = model;
    }

    @Override
    public final Object call() {
        this.model.onAddToInventoryClick();
        return null;
    }
}
