/*
 * Shows the general information step of the setup modal: a title, a description, an explanation
 * list, a separator, and a setup guide text with its own list. getContentView inflates the layout
 * and caches these views, and onAttachedToWindow binds each one to its view model stream on the
 * main thread. The title, description, explanation list and separator each also have a visibility
 * stream that maps true to VISIBLE and false to GONE. The setup guide views have no such stream
 * and keep their layout visibility.
 */
package com.telvivel.homeconnect.app.modal_views.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.GeneralInformationViewModel;
import com.telvivel.homeconnect.app.widgets.ExplanationItemsView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SetupGeneralInformationModalViewContentView extends ModalViewContentView<GeneralInformationViewModel> {

	/**
	 * Set in getContentView and read in onAttachedToWindow, so they are null until the content
	 * view is built.
	 */
	private TextView titleLabel;
	private TextView descriptionLabel;
	private ExplanationItemsView explanationList;
	private View separator;
	private TextView setupGuideDescriptionLabel;
	private ExplanationItemsView setupGuideExplanationList;

	public SetupGeneralInformationModalViewContentView(Context context, ResourceHelper resourceHelper, GeneralInformationViewModel viewModel) {
		super(context, resourceHelper, viewModel);
	}


	@Override
	@NonNull
	protected View getContentView() {
		View contentView = inflate(getContext(), R.layout.setup_general_information_modal_view_content_view, null);
		titleLabel = contentView.findViewById(R.id.help_screen_title_label);
		descriptionLabel = contentView.findViewById(R.id.before_start_description_label);
		explanationList = contentView.findViewById(R.id.before_start_explanation_list);
		separator = contentView.findViewById(R.id.before_start_separator);
		setupGuideDescriptionLabel = contentView.findViewById(R.id.setup_guide_description_label);
		setupGuideExplanationList = contentView.findViewById(R.id.setup_guide_explanation_list);
		return contentView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		//title
		subscriptions.trackOn(viewModel.getTitle(), titleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		// Visibility is a stream separate from the text, so the title can be set while hidden;
		// GONE also frees its space.
		subscriptions.trackOn(viewModel.getTitleVisible(), (Action1<Boolean>) isVisible -> titleLabel.setVisibility(isVisible ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());

		//description
		subscriptions.trackOn(viewModel.getDescription(), descriptionLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getDescriptionVisible(), (Action1<Boolean>) isVisible -> descriptionLabel.setVisibility(isVisible ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());

		//explanation
		subscriptions.trackOn(viewModel.getExplanationItems(), explanationList::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
		// Hiding the list changes only its visibility; its items stay set and reappear when the
		// flag turns true again.
		subscriptions.trackOn(viewModel.getExplanationListVisible(), (Action1<Boolean>) isVisible -> explanationList.setVisibility(isVisible ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());

		//separator
		subscriptions.trackOn(viewModel.getSeparatorVisible(), (Action1<Boolean>) isVisible -> separator.setVisibility(isVisible ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());

		//setup guide
		subscriptions.trackOn(viewModel.getSetupGuideDescription(), setupGuideDescriptionLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		// The setup guide list has no visibility binding, so it stays as the layout declares it.
		subscriptions.trackOn(viewModel.getSetupGuideExplanationItems(), setupGuideExplanationList::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
	}
}
