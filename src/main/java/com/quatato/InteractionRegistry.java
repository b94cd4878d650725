/*
 * Registry of on-screen views by name: add, remove, list views or names, clear.
 */
package com.quatato;

import android.view.View;

import java.util.List;
import java.util.Set;

public interface InteractionRegistry extends InteractionSource {
    void addInteraction(String name, View on);

    List<View> getViews();

    void clear();

    void removeInteraction(String name, View view);

    Set<String> getInteractionIds();
}
