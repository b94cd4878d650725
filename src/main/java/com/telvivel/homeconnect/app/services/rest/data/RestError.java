/*
 * A mutable holder for a failed request's error code, data and description, each read and written
 * through its own getter and setter.
 */
package com.telvivel.homeconnect.app.services.rest.data;

/**
 * The error body the server sends with a failed request.
 */
public class RestError {

    /**
     * Boxed, so a body without a code leaves null rather than 0.
     */
    private Integer errorCode;
    private String data;
    private String description;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
