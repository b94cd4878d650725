/*
 * Shows a step-process modal: it inflates a layout holding a title, a step list, an error panel,
 * an action button and a success area, then binds each one to a StepProcessModel stream when
 * attached. These bindings subscribe on the computation scheduler and deliver on the Android main
 * thread, so every view update runs on the UI thread. The step list gets the model's process
 * controller directly, and that controller's error stream feeds the error panel through the
 * model's toErrorViewModel. The action button's command can change over time, so a holder kept per
 * attach swaps the button binding and leaves only the latest command bound.
 */
package com.telvivel.homeconnect.app.modal_views.generic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.generic.models.StepProcessModel;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView;
import com.telvivel.homeconnect.app.widgets.StepProcess;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessListViewModel;

import ma.bindings.command.Command;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class StepProcessModalViewContentView extends ModalViewContentView<StepProcessModel> {

    private TextView titleLabel;
    private StepProcess stepProcess;
    private ErrorSolutionView errorSolutionView;
    private TransparentButton actionButton;
    private LinearLayout successContainer;
    private ImageView additionalImage;
    private TextView additionalText;

    public StepProcessModalViewContentView(Context context, ResourceHelper resourceHelper, StepProcessModel viewModel) {
        super(context, resourceHelper, viewModel);
    }

    @NonNull
    @Override
    protected View getContentView() {
        // Inflated without a parent. The fields below are filled here and read by the bindings in
        // onAttachedToWindow, so they are only usable after this method has run.
        final View view = ViewGroup.inflate(getContext(), R.layout.stepprocess_modal_view_content_view, null);

        stepProcess = (StepProcess) view.findViewById(R.id.step_process_modal_view_step_process);
        errorSolutionView = (ErrorSolutionView) view.findViewById(R.id.step_process_modal_view_error_solution_view);
        titleLabel = (TextView) view.findViewById(R.id.step_process_modal_view_title_label);
        actionButton = (TransparentButton) view.findViewById(R.id.step_process_modal_view_action_button);
        successContainer = (LinearLayout) view.findViewById(R.id.step_process_modal_view_success_container);
        additionalImage = (ImageView) view.findViewById(R.id.step_process_modal_view_additional_image);
        additionalText = (TextView) view.findViewById(R.id.step_process_modal_view_additional_text);

        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With a null model nothing is bound, and the inflated layout keeps its default state.
        if (null != viewModel) {
            // bind title to view model
            binder.trackOn(viewModel.observeTitle(), titleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

            final StepProcessListViewModel processController = viewModel.getProcessController();
            // The controller is handed to the step widget once per attach rather than through a
            // stream.
            stepProcess.viewModelProperty.set(processController);

            // check if action button should be visible
            binder.trackOn(viewModel.observeActionVisible(), visible -> updateActionVisibility(visible), Schedulers.computation(), AndroidSchedulers.mainThread());
            binder.trackOn(viewModel.observeErrorVisible(), visible -> updateErrorVisibility(visible), Schedulers.computation(), AndroidSchedulers.mainThread());
            // Each error from the process controller becomes an item view model for the error
            // panel; whether the panel shows is driven separately by observeErrorVisible.
            binder.trackOn(viewModel.getProcessController().getError(), error -> showError(error), Schedulers.computation(), AndroidSchedulers.mainThread());
            binder.trackOn(viewModel.observeButtonText(), actionButton::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
            binder.trackOn(viewModel.observeSuccess(), visible -> updateSuccessVisibility(visible), Schedulers.computation(), AndroidSchedulers.mainThread());

            // Image and text are read once per attach and are not bound to a stream.
            additionalImage.setImageDrawable(viewModel.getAdditionalImage());
            additionalText.setText(viewModel.getAdditionalText());

            // Holds the subscription of the current action command binding. It is created per
            // attach so bindActionResult can find and drop the previous binding.
            final BaseProperty actionResult = Value2.create();
            // bind property changes to binding function
            binder.trackOn(viewModel.observeAction(), command -> bindActionResult(actionResult, command), Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }

    private void updateActionVisibility(Boolean visible) {
        actionButton.setVisibility(visible ? VISIBLE : GONE);
    }

    private void updateErrorVisibility(Boolean visible) {
        errorSolutionView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void showError(Error error) {
        errorSolutionView.setViewModel(viewModel.toErrorViewModel(error));
    }

    private void updateSuccessVisibility(Boolean visible) {
        successContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Example: the model emits command A, then B; on B the stored A binding is unsubscribed before
     * B is bound to the button, so the two are never bound at once. A null emission drops the old
     * binding and leaves the button with no command.
     */
    private void bindActionResult(BaseProperty actionResult, Command command) {
        // completely unbind previous property changes subscription
        Subscription oldActionResult = (Subscription) actionResult.get();
        if (oldActionResult != null) {
            oldActionResult.unsubscribe();
        }

        if (null != command) {
            // bind new property changes subscription to binding
            actionResult.set(binder.bindCommand(command, actionButton));
        } else {
            // just reset property to null itself
            actionResult.set(null);
        }
    }
}
