/*
 * Vertical layout that shows one StepProcessItem row per step of a StepProcessListViewModel, plus
 * an error text below them. Each value written to viewModelProperty rebuilds all rows at once,
 * while the error text follows the current view model's status text stream only between start()
 * and stop(). start() subscribes at most once until stop() unbinds everything, so the two calls
 * are meant to be paired with the host's lifecycle.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessListViewModel;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.property.WritableValue;
import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shows a list of steps with additional information
 */
public class StepProcess extends LinearLayout {

    /**
     * Each set rebuilds the rows right after storing the value, so rebuildItems always reads the
     * new view model.
     */
    private final BaseProperty<StepProcessListViewModel> viewModelHolder = new Value2<StepProcessListViewModel>() {
        @Override
        public void set(StepProcessListViewModel newValue) {
            super.set(newValue);
            rebuildItems();
        }
    };
    // Exposed properties
    public final WritableValue<StepProcessListViewModel> viewModelProperty = viewModelHolder;
    /**
     * Holds the status-text subscription so stop() can drop it with one unbindAll call.
     */
    private final CommandBinder loader = new LoggingBinder();
    private final Context context;
    private LinearLayout itemContainer;
    private TextView errorView;
    private List<StepProcessItemViewModel> viewModels;
    private List<StepProcessItem> items;
    /**
     * Guards start() against subscribing twice; stop() resets it.
     */
    private boolean subscribed = false;

    public StepProcess(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public StepProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public StepProcess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Old rows are discarded rather than updated: the container is emptied and one new item per
     * step is added in list order.
     */
    private void rebuildItems() {
        viewModels = viewModelHolder.get().getSteps();

        items = ListUtils.mapToList(viewModels, this::createItem);

        itemContainer.removeAllViews();

        for (StepProcessItem item : items) {
            itemContainer.addView(item);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.widgets_step_process, this);
        setOrientation(LinearLayout.VERTICAL);
        itemContainer = findViewById(R.id.widgets_step_process_item_container);
        errorView = findViewById(R.id.widgets_step_process_error_text_view);
    }

    /**
     * showError touches views, so the main-thread scheduler is passed alongside the computation
     * scheduler.
     */
    private void subscribe() {

        // error text view
        loader.trackOn(
                observeViewModels(StepProcessListViewModel::getStatusText),
                this::showError,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
    }

    /**
     * Uses the context kept from the constructor and hands the step's view model to the item's own
     * property.
     */
    private StepProcessItem createItem(StepProcessItemViewModel viewModel) {
        StepProcessItem item = new StepProcessItem(context);
        item.viewModel.set(viewModel);
        return item;
    }

    private void showError(String error) {

        // Null hides the error view; any non-null text, even empty, shows it.
        if (error != null) {
            errorView.setText(error);
            errorView.setVisibility(VISIBLE);
        } else {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * switchOnNext follows only the latest non-null view model: when model A is replaced by B, A's
     * stream is dropped and only B's status texts reach showError.
     */
    private <S> Observable<S> observeViewModels(Func1<StepProcessListViewModel, Observable<S>> selector) {
        return Observable.switchOnNext(
                viewModelHolder.observe()
                        .filter(x -> x != null)
                        .map(selector)
        );
    }

    /**
     * Calling start() again while subscribed does nothing.
     */
    public void start() {
        if (!subscribed) {
            subscribe();
            subscribed = true;
        }
    }

    /**
     * Unbinds every subscription and clears the flag so a later start() subscribes afresh.
     */
    public void stop() {
        loader.unbindAll();
        subscribed = false;
    }
}
