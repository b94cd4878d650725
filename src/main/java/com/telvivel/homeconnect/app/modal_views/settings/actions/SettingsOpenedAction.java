/*
 * Func0 wrapper that, when called, runs onSettingsOpened on the held TabsLackSettingsView and
 * returns null; no other state.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import rx.functions.Func0;

public final class SettingsOpenedAction implements Func0 {
    public final TabsLackSettingsView view;

    public SettingsOpenedAction(TabsLackSettingsView tabsLackSettingsView) {
        this.view = tabsLackSettingsView;
    }

    @Override
    public final Object call() {
        this.view.onSettingsOpened();
        return null;
    }
}
