/*
 * List item view showing an icon, a title, a description and an add button, each fed by an Rx
 * stream of a CommandWidgetViewModel. Subscriptions exist only while the view is attached:
 * onAttachedToWindow binds the current model and onDetachedFromWindow drops them. setViewModel
 * only stores the model, so a new model takes effect on the next attach.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.widgets.viewmodels.CommandWidgetViewModel;

import ma.bindings.widget.CommandBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppliancesListItemView extends ConstraintLayout {

    /**
     * Holds every subscription made in bindViewModel.
     */
    private final CommandBinder subscriptions = new LoggingBinder();
    private CommandWidgetViewModel viewModel;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private AppCompatButton addButton;

    public AppliancesListItemView(Context context) {
        super(context);
        initViews();
    }

    public AppliancesListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppliancesListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and
     * findViewById can reach them; every constructor calls it.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.appliance_list_item_view, this, true);

        iconView = findViewById(R.id.appliance_list_item_appliance_icon);
        titleView = findViewById(R.id.appliance_list_item_title);
        descriptionView = findViewById(R.id.appliance_list_item_description);
        addButton = findViewById(R.id.appliance_list_item_add_button);
    }

    private void setIconDrawable(Drawable d) {
        iconView.setImageDrawable(d);
    }

    private void setTitleText(String text) {
        titleView.setText(text);
    }

    private void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    /**
     * A hidden button uses GONE and takes no space in the layout.
     */
    private void setAddButtonVisible(Boolean visible) {
        addButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Drops earlier subscriptions first, so a rebind never doubles them. Values are computed on
     * the computation scheduler and then handed to the AndroidSchedulers.mainThread() scheduler for the view setters.
     */
    private void bindViewModel() {
        subscriptions.unbindAll();
        if (viewModel != null) {
            subscriptions.trackOn(viewModel.getIcon(), this::setIconDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.getTitle(), this::setTitleText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.getDescription(), this::setDescriptionText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.isVisible(), this::setAddButtonVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            // Connects the model's command to the add button.
            subscriptions.bindCommand(viewModel.getCommand(), addButton);
        }
    }

    public CommandWidgetViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Only stores the model; nothing is rebound until onAttachedToWindow.
     */
    public void setViewModel(CommandWidgetViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates while detached, so a removed view no longer receives values.
        super.onDetachedFromWindow();
        subscriptions.unbindAll();
    }
}
