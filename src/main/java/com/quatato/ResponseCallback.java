package com.quatato;

public interface ResponseCallback<T> {

    void onStart();

    /**
     * Call after get successful response
     */
    void onSuccess(T code);

    /**
     * This is call on each error in a request
     *
     * @param code         error code
     * @param errorMessage error message
     */
    void onError(int code, String errorMessage);

}
