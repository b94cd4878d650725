/*
 * Streams behind a cleaning-progress panel: its text, text colour, progress amount and whether it
 * is shown.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import rx.Observable;

public interface CleaningProgramModel extends McpItem {

    Observable<String> getText();

    Observable<Integer> getProgress();

    Observable<Integer> getTextColor();

    Observable<Boolean> isProgressVisible();

}
