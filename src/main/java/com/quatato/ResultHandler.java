package com.quatato;

/**
 * T is the type of result a command hands to handle.
 */
public abstract class ResultHandler<T> {

    /**
     * A result handler is used to observe and handle the results returned by executing command.
     *
     * Clients to extend this class and implement the handle method. The handle method will accept
     * a result for the command execution; it is up to the inheritor to determine the handling needed.
     *
     * @param result is the result of the command execution provided to allow inheritors to handle the results
     *               as desired.
     *
     */
    abstract void handle(T result);
}
