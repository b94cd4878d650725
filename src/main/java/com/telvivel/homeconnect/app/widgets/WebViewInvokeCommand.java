/*
 * AspectJ around-advice closure: run passes the WebView in state[0] and the call's view and URL
 * arguments to WebView.loadUrlAroundBody, returning null.
 */
package com.telvivel.homeconnect.app.widgets;

import org.aspectj.runtime.internal.AroundClosure;

public class WebViewInvokeCommand extends AroundClosure {

    public WebViewInvokeCommand(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        WebView.loadUrlAroundBody((WebView) state[0], (android.webkit.WebView) args[0], (String) args[1]);
        return null;
    }

}
