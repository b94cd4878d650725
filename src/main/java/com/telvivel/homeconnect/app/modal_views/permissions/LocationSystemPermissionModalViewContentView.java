/*
 * Inflates the location-permission layout, keeps its headline, description and request-button
 * views, and binds them to the view model while attached to a window. The text setters write into
 * these fields, so they rely on getContentView having filled them first. Text streams are
 * subscribed on the computation scheduler and delivered on the main thread, the request button
 * runs the view model's command, and every binding is released on detach.
 */
package com.telvivel.homeconnect.app.modal_views.permissions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class LocationSystemPermissionModalViewContentView extends ModalViewContentView<LocationSystemPermissionModalViewModel> {

    /**
     * Filled by getContentView; they stay null until the layout is inflated.
     */
    private TextView headlineView;
    private TextView descriptionView;
    private TransparentButton requestButton;

    public LocationSystemPermissionModalViewContentView(Context context, ResourceHelper resourceHelper,
        LocationSystemPermissionModalViewModel viewModel) {
        super(context, resourceHelper, viewModel);
    }

    @NonNull
    @Override
    protected View getContentView() {
        // Inflated with a null root, so the layout's root-level layout_ attributes are not applied
        // until a parent adds the view with its own params.
        View permissionView = inflate(getContext(), R.layout.widgets_location_system_permission_view, null);
        headlineView = permissionView.findViewById(R.id.location_system_permission_view_headline);
        descriptionView = permissionView.findViewById(R.id.location_system_permission_view_description);
        requestButton = permissionView.findViewById(R.id.location_system_permission_view_button_request);

        return (permissionView);
    }

    private void setHeadlineText(String text) {
        headlineView.setText(text);
    }

    private void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    private void setRequestButtonText(String text) {
        requestButton.setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With no view model the views keep their layout defaults and no bindings are made.
        if (viewModel != null) {
            // Delivery on the main thread keeps the setText calls on the UI thread, as Android
            // requires for view changes.
            subscriptions.trackOn(viewModel.getHeadline(), this::setHeadlineText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.getDescription(), this::setDescriptionText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.getRequestButtonTitle(), this::setRequestButtonText, Schedulers.computation(), AndroidSchedulers.mainThread());
            // Taps on the request button run the view model's permission request command.
            subscriptions.bindCommand(viewModel.getRequestButtonAction(), requestButton);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unbinding here stops updates to views that are off screen; a later re-attach binds again
        // in onAttachedToWindow.
        subscriptions.unbindAll();
    }
}
