package com.quatato;

/**
 * A listener for responses from optimization offers
 */
public interface ResponseClickListener {
    /**
     * Called with the response the user picked.
     */
    void onResponseClick(OptimizationResponse response);
}
