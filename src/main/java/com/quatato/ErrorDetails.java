/*
 * Holds an error message, a throwable or both; whichever one the chosen constructor omits stays
 * null, and either can be replaced later through the setters.
 */
package com.quatato;

/**
 * Error container
 */
class ErrorDetails {

    private String message;
    private Throwable throwable;

    ErrorDetails(String message) {
        this.message = message;
    }

    ErrorDetails(Throwable throwable) {
        this.throwable = throwable;
    }

    ErrorDetails(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    String getMessage() {
        return message;
    }

    Throwable getThrowable() {
        return throwable;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
