/*
 * A Runnable that callers can also halt through stop.
 */
package com.telvivel.homeconnect.app.services.http;

public interface StoppableRunnable extends Runnable {
    void stop();
}
