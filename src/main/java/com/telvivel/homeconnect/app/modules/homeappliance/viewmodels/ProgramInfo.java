package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import rx.Observable;

/**
 * API for a program abstraction
 */
public interface ProgramInfo {
    String getName();

    /**
     * Provides associated hcp layer program description
     */
    ProgramDescription getProgramDescription();

    /**
     * Returns whether the program contains an option starting with the given prefix
     */
    boolean hasOptionStartingWith(String namePart);

    /**
     * Icon for a program option
     */
    Observable<Drawable> getOptionIcon(String kind);

    /**
     * Whether the program contains such option
     */
    boolean containsOption(String kind);

    /**
     * Underlying program key
     */
    String getKey();

    /**
     * Program description
     */
    String getDescription();

    /**
     * Program icon
     */
    Observable<Drawable> getIcon();

    /**
     * Gets localized program name
     */
    String getTitle();

    /**
     * Starts listening for updates; pair every call with shutdown.
     */
    void initialize();

    /**
     * Availability of the program
     */
    boolean isAvailable();

    /**
     * Shutdown handler
     */
    void shutdown();
}
