/*
 * Func0 wrapper around an ObjectRecognitionItemDialog: each call runs shareRecognizedItem on the
 * stored dialog and returns null.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import rx.functions.Func0;

public final class ShareRecognizedItemAction implements Func0 {
    public final ObjectRecognitionItemDialog action;

    public ShareRecognizedItemAction(ObjectRecognitionItemDialog objectRecognitionItemDialog) {
        this.action = objectRecognitionItemDialog;
    }

    @Override
    public final Object call() {
        this.action.shareRecognizedItem();
        return null;
    }
}
