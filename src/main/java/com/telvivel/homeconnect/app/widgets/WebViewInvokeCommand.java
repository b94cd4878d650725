package com.telvivel.homeconnect.app.widgets;

import f.a.b.b.a_2;

public class WebViewInvokeCommand extends a_2 {

    public WebViewInvokeCommand(final Object[] state) {
        super(state);
    }

    /**
     * state[0] is the owning WebView; args are the target web view and the URL.
     */
    @Override
    public Object run(Object[] args) {
        WebView.loadUrlAroundBody((WebView) state[0], (android.webkit.WebView) args[0], (String) args[1]);
        return null;
    }

}
