package com.quatato;

import android.view.View;

import java.util.List;

/**
 * Narrows a list of candidate views down to those an implementation accepts.
 */
public interface ViewFilter {

    /**
     * Method that should take in a list of views and return a copy of that list but filtered
     * based on individual classes
     *
     * @param inputViews the raw list of views that will be filtered out
     * @return list of views filtered based on the class implementing this interface.
     */

    List<View> filterViews(List<View> inputViews);
}
