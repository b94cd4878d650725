/*
 * Mutable holder for a result payload and an integer code, which start as null and -1, plus a
 * dispatcher callback.
 */
package com.quatato;

import com.quatato.utils.ActionDispatcher;

public class ResultHolder {
    private Object payload = null;
    private int code = -1;
    private ActionDispatcher callback;

    public Object getPayload() {
        return payload;
    }

    public int getCode() {
        return code;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Null is ignored, so an existing callback is never cleared.
     */
    public void setCallback(ActionDispatcher callback) {
        if (callback != null)
            this.callback = callback;
    }
}
