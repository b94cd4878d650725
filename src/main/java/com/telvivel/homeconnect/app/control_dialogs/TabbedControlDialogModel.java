/*
 * Keeps a fixed list of tabs and the key of the selected one; the first tab starts selected. The
 * view writes the key into selectedTabKey whenever the user switches tabs. The right button runs
 * the action with the selected tab, then closes the dialog. Title and description are handed
 * through unchanged.
 */
package com.telvivel.homeconnect.app.control_dialogs;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public abstract class TabbedControlDialogModel<MODEL extends TabModel> extends BaseControlDialogModel implements ControlDialogModel {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(TabbedControlDialogModel.class);

    private final Observable<String> description;
    private final List<MODEL> tabs;
    private final Action1<MODEL> action;
    private final Observable<String> title;

    /**
     * The tabbed view writes this key on each tab change, and performAction reads it.
     */
    protected final BaseProperty<String> selectedTabKey = Value2.create();


    public TabbedControlDialogModel(
            @NonNull ResourceHelper resources,
            @NonNull EventBus eventBus,
            @NonNull Observable<String> title,
            @NonNull Observable<String> description,
            @NonNull List<MODEL> tabs,
            @NonNull Action1<MODEL> action) {
        super(resources, eventBus);

        this.title = title;
        this.description = description;
        this.tabs = tabs;
        this.action = action;
        // Throws on an empty list, so at least one tab is required.
        selectedTabKey.set(tabs.get(0).getKey());
    }

    /**
     * The action runs before close, so it sees the current selection; the result emits one null
     * and completes. A missing action still closes the dialog.
     */
    private Observable<Void> runAction() {
        performAction(action);
        close();
        return Observable.just(null);
    }

    private Boolean isSelected(TabModel me) {
        return me.getKey().equals(selectedTabKey.get());
    }

    /**
     * Looks up the selected tab by key equality; if keys repeat, the earliest matching tab is
     * used. A null action is only logged.
     */
    protected void performAction(Action1<MODEL> action) {
        if (action != null) {
            final var tab = ListUtils.findFirst(tabs, this::isSelected);
            action.call(tab);
        } else {
            LOG.error("Action for button is not set. No action will be performed");
        }
    }

    @NonNull
    public List<MODEL> getTabs() {
        // Returns the list held by the model itself, not a copy.
        return tabs;
    }


    @NonNull
    @Override
    public Observable<String> getDescription() {
        return description;
    }

    @NonNull
    @Override
    public Observable<String> getTitle() {
        return title;
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        return new FunctionCommand(this::runAction);
    }
}
