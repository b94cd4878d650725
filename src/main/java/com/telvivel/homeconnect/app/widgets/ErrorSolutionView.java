/*
 * Displays one error explanation together with its possible causes and solutions, filled from an
 * ItemDetailsViewModel. initViews inflates the layout and caches the child views once per
 * constructor. setViewModel then copies the model's values into those views, binds its commands to
 * the three buttons and subscribes to two observables whose values arrive on the main thread. The
 * cause and solution lists go to two ExplanationItemsView children, which build one row per item.
 * All bindings share one LoggingBinder and are released when the view leaves the window.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton;
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel;

import ma.bindings.widget.CommandBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ErrorSolutionView extends LinearLayout {

    /**
     * One binder holds every command binding and subscription made in bindViewModel, so the single
     * unbindAll in onDetachedFromWindow releases them together.
     */
    private final CommandBinder bindings = new LoggingBinder();
    private ItemDetailsViewModel viewModel;

    private TextView explanationLabel;
        private TransparentButton explanationItemButton;
    private LinearLayout solutionsContainer;
        private ExplanationItemsView causesItems;
        private TextView causesLabel;
        private ExplanationItemsView solutionItems;
        private TextView solutionsLabel;
        private TransparentButton solutionsActionButton;
        private View solutionsActionButtonDivider;
        private TransparentButton toggleButton;

    public ErrorSolutionView(Context context) {
        super(context);
        initViews();
    }

    public ErrorSolutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ErrorSolutionView(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // After detach the buttons lose their commands and the two tracked values stop updating;
        // nothing here rebinds on reattach, so setViewModel must be called again to restore them.
        bindings.unbindAll();
    }

    private void initViews() {
        // Inflates with this view as root, so the layout's children become direct children of this
        // LinearLayout; every findViewById below relies on those ids existing in that layout.
        inflate(getContext(), R.layout.widgets_errorsolutionview, this);
        setOrientation(VERTICAL);

        explanationLabel = (TextView) findViewById(R.id.widget_errorsolutionview_explanation_label);
        explanationItemButton = (TransparentButton) findViewById(R.id.widget_errorsolutionview_explanationitem_button);

        solutionsContainer = (LinearLayout) findViewById(R.id.widget_errorsolutionview_solutions_container);
            causesItems = (ExplanationItemsView) findViewById(R.id.widget_errorsolutionview_causes_items);
            causesLabel = (TextView) findViewById(R.id.widget_errorsolutionview_causes_label);
            solutionItems = (ExplanationItemsView) findViewById(R.id.widget_errorsolutionview_solution_items);
            solutionsLabel = (TextView) findViewById(R.id.widget_errorsolutionview_solutions_label);
            toggleButton = (TransparentButton) findViewById(R.id.widget_errorsolutionview_toggle_button);
            solutionsActionButton = (TransparentButton) findViewById(R.id.widget_errorsolutionview_solutions_action_button);
            solutionsActionButtonDivider = findViewById(R.id.widget_errorsolutionview_solutions_action_button_divider);

    }

    public ItemDetailsViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@NonNull ItemDetailsViewModel viewModel) {
        this.viewModel = viewModel;

        bindViewModel();
    }

    /**
     * Pushes every model value into the views in one pass. Getter names do not match the views
     * they drive: isVisible controls the toggle button and isActive the causes label, so check
     * this mapping before changing the model. Plain values are read once; only the secondary text
     * and the loading flag keep updating.
     */
    private void bindViewModel() {
        if (viewModel != null) {
            // toggle button
            toggleButton.setVisibility(viewModel.isVisible() ? VISIBLE : GONE);

            solutionsLabel.setText(viewModel.getName());
            solutionsLabel.setVisibility(viewModel.getSelected() ? VISIBLE : GONE);

            // The secondary text is observed on a computation thread and delivered on the main
            // thread, where setToggleText changes the toggle button label.
            bindings.trackOn(viewModel.getSecondaryText(), this::setToggleText,
                    Schedulers.computation(), AndroidSchedulers.mainThread());

            // explanation
            explanationLabel.setText(viewModel.getDisplayText());
            explanationLabel.setVisibility(viewModel.isExpanded() ? VISIBLE : GONE);

            final Drawable explanationLabelDrawable = viewModel.getIcon();
            // A null icon leaves any drawable already on the label in place; a non-null one goes
            // on the start side at its intrinsic size.
            if (explanationLabelDrawable != null) {
                explanationLabel.setCompoundDrawablesWithIntrinsicBounds(explanationLabelDrawable, null, null, null);
            }

            explanationItemButton.setVisibility(viewModel.isChecked() ? VISIBLE : GONE);
            bindings.bindCommand(viewModel.getPrimaryAction(), explanationItemButton);
            explanationItemButton.setText(viewModel.getSubtitle());

            // ExplanationItemsView compares against the list it already holds, so a new list only
            // adds, removes or moves the rows that changed.
            solutionItems.setItemViewModels(viewModel.getSubItems());

            // The whole solutions container follows the isLoading stream: true shows it, false
            // collapses it with GONE, which hides the labels and lists inside whatever their own
            // visibility is.
            bindings.trackOn(viewModel.isLoading(), this::setSolutionsVisible,
                    Schedulers.computation(), AndroidSchedulers.mainThread());

            bindings.bindCommand(viewModel.getAction(), toggleButton);
            causesLabel.setText(viewModel.getHeader());
            causesLabel.setVisibility(viewModel.isActive() ? VISIBLE : GONE);
            causesItems.setItemViewModels(viewModel.getMenuItems());
            solutionsActionButton.setVisibility(viewModel.isEnabled() ? VISIBLE : GONE);
            solutionsActionButton.setText(viewModel.getLabel());
            // The divider shares the action button's isEnabled condition, so both appear and
            // disappear together.
            solutionsActionButtonDivider.setVisibility(viewModel.isEnabled() ? VISIBLE : GONE);
            bindings.bindCommand(viewModel.getSecondaryAction(), solutionsActionButton);


        }
    }

    /**
     * Runs on the main thread because trackOn delivers on AndroidSchedulers.mainThread.
     */
    private void setToggleText(String text) {
        toggleButton.setText(text);
    }

    private void setSolutionsVisible(Boolean visible) {
        solutionsContainer.setVisibility(visible ? VISIBLE : GONE);
    }
}
