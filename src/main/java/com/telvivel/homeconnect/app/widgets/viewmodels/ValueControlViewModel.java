/*
 * Holds a control's id, its observed title, visibility and enabled flags, a cycle control pair and
 * an optional action. Constructors fill in defaults for the parts they omit, and only the action
 * can be changed after construction.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ObservablePair;

import rx.Observable;
import rx.functions.Func0;

public class ValueControlViewModel {
    private final String id;
    private final Observable<String> title;
    private final Observable<Boolean> visible;
    private final Observable<Boolean> enabled;
    /**
     * The only non-final field; null until setAction is called, since no constructor sets it.
     */
    private Func0 action;
    private final ObservablePair cycleControl;

    public ObservablePair getCycleControl() {
        return cycleControl;
    }

    public Func0 getAction() {
        return action;
    }


    public Observable<Boolean> getEnabled() {
        return enabled;
    }

    public String getId() {
        return id;
    }

    public Observable<String> getTitle() {
        return title;
    }

    public Observable<Boolean> getVisible() {
        return visible;
    }

    public void setAction(Func0 action) {
        this.action = action;
    }

    /**
     * Defaults shared by every shorter constructor: enabled and visible each emit a single true,
     * and the cycle control pairs a single 0 with a single false.
     */
    public ValueControlViewModel(String id, Observable<String> title) {
        this.id = id;
        this.title = title;
        enabled = Observable.just(true);
        visible = Observable.just(true);
        cycleControl = new ObservablePair(Observable.just(0), Observable.just(false));
    }

    /**
     * Wraps the plain title in a single-value Observable, so the title never changes after
     * construction.
     */
    public ValueControlViewModel(String id, String title) {
        this.id = id;
        this.title = Observable.just(title);
        enabled = Observable.just(true);
        visible = Observable.just(true);
        cycleControl = new ObservablePair(Observable.just(0), Observable.just(false));
    }

    public ValueControlViewModel(String id, String title, Observable<Boolean> enabled) {
        this.id = id;
        this.title = Observable.just(title);
        this.enabled = enabled;
        visible = Observable.just(true);
        cycleControl = new ObservablePair(Observable.just(0), Observable.just(false));
    }


    public ValueControlViewModel(String id, String title, Observable<Boolean> enabled, Observable<Boolean> visible) {
        this.id = id;
        this.title = Observable.just(title);
        this.enabled = enabled;
        this.visible = visible;
        cycleControl = new ObservablePair(Observable.just(0), Observable.just(false));
    }

    /**
     * The only constructor that accepts a cycle control; it is stored as given instead of the
     * default pair.
     */
    public ValueControlViewModel(String id, String title, Observable<Boolean> enabled, Observable<Boolean> visible, ObservablePair cycleControl) {
        this.id = id;
        this.title = Observable.just(title);
        this.enabled = enabled;
        this.visible = visible;
        this.cycleControl = cycleControl;
    }
}
