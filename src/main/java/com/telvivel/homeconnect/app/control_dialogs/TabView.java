/*
 * Base for a tab's content view. It keeps the tab model and resources, centres its children
 * horizontally, and adds the view returned by createView from inside the constructor. Subclass
 * field initialisers have therefore not yet run when createView executes.
 */
package com.telvivel.homeconnect.app.control_dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.widget.CommandBinder;

public abstract class TabView<T extends TabModel> extends RelativeLayout {
    protected final T model;
    protected final CommandBinder subscriptions = new LoggingBinder();
    protected final ResourceHelper resources;

    public TabView(@Nullable Context context, @NonNull ResourceHelper resources, @NonNull T model) {
        super(context);
        this.resources = resources;
        this.model = model;
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(createView());
    }

    /**
     * May read model and resources, which are assigned before it is called.
     */
    @NonNull
    public abstract View createView();

}
