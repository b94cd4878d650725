/*
 * Puts a dynamic proxy in place of a window's callback so that onMenuItemSelected can capture the
 * chosen menu item before the call reaches the original callback. attach recognises a proxy it
 * installed earlier by its invocation handler and only updates that handler's node. Otherwise it
 * installs a new proxy and registers the handler against the menu view with CaptureMetaData.
 * restoreOriginalListener sets the saved callback back on the window.
 */
package com.quatato.menu.dispatch;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.quatato.utils.ViewNode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * For an activity's own action menu: wraps the window's callback so that a selected menu item is
 * captured (its tracked view, or the menu view when it has none) before the activity handles it.
 */
public class WindowMenuBinder extends CaptureMetaData implements InvocationHandler {
    private final Window.Callback originalCallback;
    private final Window window;

    private WindowMenuBinder(Window.Callback callback, Window window, ViewNode viewNode) {
        super();
        this.originalCallback = callback;
        this.window = window;
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode, Window window) {
        if (viewNode == null || viewNode.getView() == null || window == null || window.getCallback() == null)
            return false;
        Window.Callback callback = window.getCallback();
        if (Proxy.isProxyClass(callback.getClass())
                && Proxy.getInvocationHandler(callback) instanceof WindowMenuBinder) {
            ((WindowMenuBinder) Proxy.getInvocationHandler(callback)).updateNode(viewNode);
            return false;
        }
        WindowMenuBinder hook = new WindowMenuBinder(callback, window, viewNode);
        // The proxy implements only Window.Callback, so the window sees just that interface of the
        // original callback.
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, hook));
        CaptureMetaData.register(viewNode.getView(), hook);
        return true;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The method is matched by name and by its two arguments, as in onMenuItemSelected(int,
        // MenuItem). The item id is looked up as a view id under the menu view, and the menu
        // view's node is captured when no tracked item is found.
        if ("onMenuItemSelected".equals(method.getName()) && args != null && args.length == 2
                && args[1] instanceof MenuItem) {
            ViewNode itemNode = childOf(node.getView().findViewById(((MenuItem) args[1]).getItemId()));
            capture(itemNode != null ? itemNode : node);
        }
        // Every method, matched or not, is passed through. Unwrapping InvocationTargetException
        // rethrows what the callback itself threw rather than the reflection wrapper.
        try {
            return method.invoke(originalCallback, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        window.setCallback(originalCallback);
    }
}
