/*
 * Shows the first basic settings step of the setup modal: a settings list that stays hidden until
 * loading completes, and a loading area with a spinner, a text and an error icon. getContentView
 * inflates the layout, caches the views and hands this same view model to the settings list.
 * bindViewModel, called on every attach, subscribes the loading streams to those views on the main
 * thread.
 */
package com.telvivel.homeconnect.app.modal_views.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.FirstBasicSettingsViewModel;
import com.telvivel.homeconnect.app.widgets.ActivitySpinner;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SetupFirstBasicSettingsModalViewContentView extends ModalViewContentView<FirstBasicSettingsViewModel> {

	private SettingsItemsView itemsView;
	private ActivitySpinner loadingSpinner;
	private TextView loadingText;
	private ImageView loadingErrorIcon;
	private LinearLayout spinnerContainer;

	public SetupFirstBasicSettingsModalViewContentView(Context context, ResourceHelper resourceHelper, FirstBasicSettingsViewModel viewModel) {
		super(context, resourceHelper, viewModel);
	}

	@NonNull
	@Override
	protected View getContentView() {
		final View contentView = inflate(getContext(), R.layout.setup_first_settings_modal_view_content_view, null);
		itemsView = contentView.findViewById(R.id.setup_first_settings_content_view_items_view);
		loadingSpinner = contentView.findViewById(R.id.setup_first_settings_content_view_loading_spinner);
		loadingText = contentView.findViewById(R.id.setup_first_settings_content_view_loading_text);
		spinnerContainer = contentView.findViewById(R.id.setup_first_settings_content_view_spinner_container);
		// The settings list gets the same view model object that this view binds, so both read one
		// shared state.
		itemsView.setSettingsItemsViewViewModel(viewModel);
		loadingErrorIcon = contentView.findViewById(R.id.setup_first_settings_content_view_loading_error_icon);
		return contentView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		bindViewModel();
	}

	private void bindViewModel() {

		// Without a view model nothing is bound, and the views keep their layout state.
		if (viewModel == null) return;

		// The settings list and the spinner container exclude each other: true shows the list and
		// hides the container, false does the reverse.
		subscriptions.trackOn(viewModel.getSettingsLoaded(), (Action1<Boolean>) isLoaded -> {
			itemsView.setVisibility(isLoaded ? VISIBLE : GONE);
			spinnerContainer.setVisibility(isLoaded? GONE : VISIBLE);
		}, Schedulers.computation(), AndroidSchedulers.mainThread());

		subscriptions.trackOn(viewModel.getLoadingSpinnerVisible(), (Action1<Boolean>) isVisible -> {
			// Animation is switched together with visibility, so a hidden spinner is not left
			// animating.
			loadingSpinner.setAnimating(isVisible);
			loadingSpinner.setVisibility(isVisible ? VISIBLE : GONE);
		}, Schedulers.computation(), AndroidSchedulers.mainThread());

		subscriptions.trackOn(viewModel.getLoadingText(),(Action1<String>) text -> loadingText.setText(text), Schedulers.computation(), AndroidSchedulers.mainThread());

		// The error icon has its own stream, so it can appear in the container with or without the
		// spinner.
		subscriptions.trackOn(viewModel.getLoadingErrorIconVisible(), (Action1<Boolean>) isVisible -> loadingErrorIcon.setVisibility(isVisible?VISIBLE:GONE), Schedulers.computation(), AndroidSchedulers.mainThread());
	}
}
