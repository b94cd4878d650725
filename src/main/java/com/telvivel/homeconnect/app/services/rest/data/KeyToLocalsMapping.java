package com.telvivel.homeconnect.app.services.rest.data;

/**
 * Turns category and keyword keys of the content service into localized texts.
 */
public interface KeyToLocalsMapping {

    /**
     * Each implementation decides what to return for a key it does not know.
     */
    String mapCategoryToLocal(String key);

    String mapKeywordToLocal(String key);
}
