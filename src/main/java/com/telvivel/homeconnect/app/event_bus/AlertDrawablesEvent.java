package com.telvivel.homeconnect.app.event_bus;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.AlertView;
import com.telvivel.homeconnect.app.widgets.alertview.AlertActionListener;

import java.util.List;

import rx.Observable;

/**
  Event for displaying dialog that allows for drawables loading.
 */
public class AlertDrawablesEvent extends AlertParams {

    /**
     * Wraps the drawables in an Observable rather than a ready list, so the receiver obtains them itself.
     */
    private final Observable<List<Drawable>> drawables;

    /**
     * The alert-view builder, message and action go to the AlertParams constructor; other alert
     * fields stay at their defaults.
     */
    public AlertDrawablesEvent(final AlertView.AlertViewBuilder alertView, final String message, final AlertActionListener action,
                         final Observable<List<Drawable>> drawables) {
        super(alertView, message, action);
        this.drawables = drawables;
    }

    public Observable<List<Drawable>> getDrawables() {
        return drawables;
    }

}
