/*
 * Builds the setup modal step for network credentials, showing a title, a description, a settings
 * item list and a progress area with a spinner and text. The SapNetworkCredentialsViewModel serves
 * both as the source of the bound streams and as the model of the settings list, which receives it
 * at inflation. onAttachedToWindow binds the text streams and two visibility flags, one for the
 * settings list and one for the progress area, so the view model controls each section
 * independently. The spinner is started once and is shown or hidden only together with its
 * container.
 */
package com.telvivel.homeconnect.app.modal_views.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.helpers.ResourceHelper;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.SapNetworkCredentialsViewModel;
import com.telvivel.homeconnect.app.widgets.ActivitySpinner;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SetupSAPNetworkCredentialsModalViewContentView extends ModalViewContentView<SapNetworkCredentialsViewModel> {

    private TextView titleLabel;
    private TextView descriptionLabel;
    private ActivitySpinner progressSpinner;
    private TextView progressText;
    private LinearLayout progressContainer;
    private SettingsItemsView settingsItemsView;

    public SetupSAPNetworkCredentialsModalViewContentView(Context context, ResourceHelper resourceHelper, SapNetworkCredentialsViewModel viewModel) {
        super(context, resourceHelper, viewModel);
    }

    @NonNull
    @Override
    protected View getContentView() {
        View _contentView = inflate(getContext(), R.layout.setup_sap_network_credentials_modal_view_content_view, null);
        titleLabel = _contentView.findViewById(R.id.setup_sap_credential_input_content_view_title);
        descriptionLabel = _contentView.findViewById(R.id.setup_sap_credential_input_content_view_description);
        progressContainer = _contentView.findViewById(R.id.setup_sap_credential_input_content_view_progress_container);
        progressSpinner = _contentView.findViewById(R.id.setup_sap_credential_input_content_view_progress_container_spinner);
        progressText = _contentView.findViewById(R.id.setup_sap_credential_input_content_view_progress_container_textview);
        settingsItemsView = _contentView.findViewById(R.id.setup_sap_credential_input_content_view_settings_items_view);
        // The list gets its model here, at inflation, rather than with the attach-time bindings in
        // onAttachedToWindow.
        settingsItemsView.setSettingsItemsViewViewModel(viewModel);
        // Animation is switched on unconditionally; whether the user sees it depends only on the
        // progress container's visibility binding below.
        progressSpinner.setAnimating(true);
        return _contentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        binder.trackOn(viewModel.getTitle(), titleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getDescription(), descriptionLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        // Both flags map true to VISIBLE and false to GONE, so a hidden section gives up its space
        // in the layout.
        binder.trackOn(viewModel.getSettingsItemsVisible(), (Action1<Boolean>) show -> settingsItemsView.setVisibility(show ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getProgressVisible(), (Action1<Boolean>) show -> progressContainer.setVisibility(show ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getProgressText(), progressText::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
    }
}
