package com.quatato.app.auth.callback;

public interface ValueMapper<I, T> {
    T invoke(I in);
}
