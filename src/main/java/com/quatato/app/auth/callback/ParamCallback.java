/*
 * Single-method callback that receives one value of type T and returns nothing.
 */
package com.quatato.app.auth.callback;

public interface ParamCallback<T> {
    void apply(T item);
}
