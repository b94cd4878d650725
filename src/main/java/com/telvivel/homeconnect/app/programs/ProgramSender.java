/*
 * Program sending contract: an Observable tells whether sending is possible, getValidOptions lists
 * options, and both sendProgram overloads return a jdeferred Promise resolving to a String,
 * failing with Error, reporting Float progress.
 */
package com.telvivel.homeconnect.app.programs;

import java.util.Map;

import org.jdeferred.Promise;

import rx.Observable;

public interface ProgramSender {
    Observable<Boolean> canSendProgram();
    Map<String, Object> getValidOptions(Object programDescription);
    Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> sendProgram(String fqProgram);
    Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> sendProgram(Map map);
}
