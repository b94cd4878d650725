/*
 * AspectJ around-advice closure: run passes the WebView in state[0] plus the view, URL and header
 * map arguments to WebView.loadUrlWithHeadersAroundBody, returning null.
 */
package com.telvivel.homeconnect.app.widgets;

import org.aspectj.runtime.internal.AroundClosure;

import java.util.Map;

public class WebViewInvokeWithMapCommand extends AroundClosure {

    public WebViewInvokeWithMapCommand(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        WebView.loadUrlWithHeadersAroundBody((WebView) state[0],
                    (android.webkit.WebView) args[0],
                    (String) args[1],
                    (Map) args[2]);
        return null;
    }

}
