/*
 * Declares a reactive contract for a button widget: each getter returns an RxJava Observable that
 * a view can subscribe to for the background, label, icons, tint and the icon state to apply on
 * press, release or click. The nested ButtonIconState bundles a resource id with optional normal
 * and active drawables.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.graphics.drawable.Drawable;

import rx.Observable;

public interface ButtonsViewModel {

    Observable<Drawable> getBackgroundIcon();

    Observable<ButtonIconState> getPressAction();

    Observable<ButtonIconState> getReleaseAction();

    Observable<ButtonIconState> getClickAction();

    Observable<String> getLabelText();

    Observable<Drawable> getNormalIcon();

    Observable<Drawable> getActiveIcon();

    Observable<Integer> getTintColor();

    class ButtonIconState {

        private final int resourceId;
        private final Drawable normalDrawable;
        private final Drawable activeDrawable;

        /**
         * Leaves both drawables null, so callers reading getNormalDrawable or getActiveDrawable on
         * such an instance get null and can rely only on the resource id.
         */
        public ButtonIconState(int resourceId) {
            this.resourceId = resourceId;
            this.normalDrawable = null;
            this.activeDrawable = null;
        }

        public ButtonIconState(int resourceId, Drawable normalDrawable, Drawable activeDrawable) {
            this.resourceId = resourceId;
            this.normalDrawable = normalDrawable;
            this.activeDrawable = activeDrawable;
        }

        public int getResourceId() {
            return resourceId;
        }

        public Drawable getNormalDrawable() {
            return normalDrawable;
        }

        public Drawable getActiveDrawable() {
            return activeDrawable;
        }
    }
}
