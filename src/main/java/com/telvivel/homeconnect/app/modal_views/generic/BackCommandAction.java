/*
 * Adapts the content view's goBack to an RxJava Func0, so a FunctionCommand can step the web view
 * back when run.
 */
package com.telvivel.homeconnect.app.modal_views.generic;

import rx.functions.Func0;

public final class BackCommandAction implements Func0 {
    public final WebViewModalViewContentView contentView;

    public BackCommandAction(WebViewModalViewContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public final Object call() {
        return this.contentView.goBack();
    }
}
