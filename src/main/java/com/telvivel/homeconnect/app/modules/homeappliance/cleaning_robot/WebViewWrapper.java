package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

/**
 * The web view that shows the cleaning robot map, as the map APIs and view models use it: script
 * calls into the page, the callback objects the page calls back, and pause/resume.
 */
public interface WebViewWrapper {

    void setJSONApi(CleaningRobotMapJSInterface jsonApi);

    void setJSONApi2(CleaningRobotMapJSInterface2 jsonApi);

    /**
     * Runs a "javascript:" call in the page.
     */
    void callJSON(String call);

    /**
     * Pauses the page until resumeWebView is called. The loaded page and its state are kept.
     */
    void stopWebView();

    /**
     * @return true when the page had finished loading before.
     */
    boolean resumeWebView();
}
