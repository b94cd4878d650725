/*
 * Carries the server's answer to one interaction in fields set by the constructor. Only statusCode
 * and interactionPath can be changed afterwards, so both can be filled in after the body is built.
 * The tid, trackers, captures, optimizations and trace keep the values given at construction.
 */
package com.quatato.android.infrastructure.server.responses;

import com.quatato.android.infrastructure.server.entitys.Captures;
import com.quatato.android.infrastructure.server.entitys.Optimizations;
import com.quatato.android.infrastructure.server.entitys.Trackers;

/**
 * The server's answer to an interaction: tid, tracking and capture points, optimizations to show.
 * interactionPath is not sent by the server; it is set locally to the path that was answered.
 */
public class BaseResponse {

    /**
     * A plain int, so it reads 0 until a status is given to the constructor or to setStatusCode.
     */
    private int statusCode;
    private String tid;
    /**
     * The arrays are held as passed, with no copy, so a change to a passed array shows through its
     * getter.
     */
    private Trackers[] trackers;
    private Captures[] captures;
    private Optimizations[] optimizations;
    private String trace;
    private String interactionPath;

    /**
     * Each argument is stored as is, so a null array passed here comes back null from its getter,
     * and callers must check before iterating.
     */
    public BaseResponse(int statusCode, String tid, Trackers[] trackers, Captures[] captures,
                        Optimizations[] optimizations, String trace, String interactionPath) {
        this.statusCode = statusCode;
        this.tid = tid;
        this.trackers = trackers;
        this.captures = captures;
        this.optimizations = optimizations;
        this.trace = trace;
        this.interactionPath = interactionPath;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTid() {
        return tid;
    }

    public Trackers[] getTrackers() {
        return trackers;
    }

    public Captures[] getCaptures() {
        return captures;
    }

    public Optimizations[] getOptimizations() {
        return optimizations;
    }

    public String getTrace() {
        return trace;
    }

    public String getInteractionPath() {
        return interactionPath;
    }

    public void setInteractionPath(String interactionPath) {
        this.interactionPath = interactionPath;
    }
}
