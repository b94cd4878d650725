/*
 * Shows the connection method step of the setup modal in three sections: one with a start button,
 * and two with show/hide buttons and visibility groups. getContentView inflates a scroll view,
 * caches every label, image, button, explanation list and group, and enables layout animation on
 * the inner layout. onAttachedToWindow then binds each section's view model streams to these
 * cached views and ties the buttons to their commands. The bindings rely on the fields that
 * getContentView sets.
 */
package com.telvivel.homeconnect.app.modal_views.setup;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.ConnectionMethodViewModel;
import com.telvivel.homeconnect.app.widgets.ExplanationItemsView;
import com.telvivel.homeconnect.app.widgets.ScrollView;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SetupConnectionMethodModalViewContentView extends ModalViewContentView<ConnectionMethodViewModel> {

	/**
	 * Constraint layout groups: setting a group's visibility applies it to every view the group
	 * references, so one flag shows or hides a whole section.
	 */
	private Group wpsGroup;
	private Group lanGroup;

	/**
	 * sap section views; unlike the other two sections they have no group and no visibility
	 * binding.
	 */
	private TextView sapTitleLabel;
	private TextView sapSubTitleLabel;
	private TextView sapDescriptionLabel;
	private TextButton sapStartButton;

	private TextView wpsTitleLabel;
	private TextView wpsSubTitleLabel;
	private ImageView wpsImage;
	private TextView wpsDescriptionLabel;
	private ExplanationItemsView wpsExplanationItems;
	/**
	 * Its label and its action both come from the view model.
	 */
	private TextButton wpsShowHideButton;

	private TextView lanTitleLabel;
	private TextButton lanShowHideButton;
	private ImageView lanImage;
	private TextView lanDescriptionLabel;
	private ExplanationItemsView lanExplanationItems;

	public SetupConnectionMethodModalViewContentView(Context context, ResourceHelper resourceHelper, ConnectionMethodViewModel viewModel) {
		super(context, resourceHelper, viewModel);
	}

	@NonNull
	@Override
	protected View getContentView() {
		// The layout root must be this app's ScrollView widget, or the cast fails.
		final ScrollView contentView = (ScrollView) inflate(getContext(), R.layout.setup_connection_method_modal_view_content_view, null);

		sapTitleLabel = contentView.findViewById(R.id.setup_connection_method_sap_title_label);
		sapSubTitleLabel = contentView.findViewById(R.id.setup_connection_method_sap_sub_title_label);
		sapDescriptionLabel = contentView.findViewById(R.id.setup_connection_method_sap_description_label);
		sapStartButton = contentView.findViewById(R.id.setup_connection_method_sap_start_button);

		wpsTitleLabel = contentView.findViewById(R.id.setup_connection_method_wps_title_label);
		wpsShowHideButton = contentView.findViewById(R.id.setup_connection_method_wps_show_hide_button);
		wpsSubTitleLabel = contentView.findViewById(R.id.setup_connection_method_wps_sub_title_label);
		wpsImage = contentView.findViewById(R.id.setup_connection_method_wps_image);
		wpsDescriptionLabel = contentView.findViewById(R.id.setup_connection_method_wps_description_label);
		wpsExplanationItems = contentView.findViewById(R.id.setup_connection_method_wps_explanation_item_list);
		wpsGroup = contentView.findViewById(R.id.setup_connection_method_wps_group);

		lanTitleLabel = contentView.findViewById(R.id.setup_connection_method_lan_title_label);
		lanShowHideButton = contentView.findViewById(R.id.setup_connection_method_lan_show_hide_button);
		lanImage = contentView.findViewById(R.id.setup_connection_method_lan_image);
		lanDescriptionLabel = contentView.findViewById(R.id.setup_connection_method_lan_description_label);
		lanExplanationItems = contentView.findViewById(R.id.setup_connection_method_lan_explanation_item_list);
		lanGroup = contentView.findViewById(R.id.setup_connection_method_lan_group);

		// A default LayoutTransition animates children appearing, disappearing and shifting in
		// this layout, so toggling a section's group animates rather than jumping.
		final ViewGroup layout = contentView.findViewById(R.id.setup_connection_method_layout);
		final LayoutTransition transition = new LayoutTransition();
		layout.setLayoutTransition(transition);

		return contentView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// sap
		subscriptions.trackOn(viewModel.getTitle(), sapTitleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		// The sap title above uses the view model's general getTitle stream; the remaining sap
		// texts use sap-prefixed getters.
		subscriptions.trackOn(viewModel.getSapSubTitle(), sapSubTitleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getSapDescription(), sapDescriptionLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getSapStartButtonText(), sapStartButton::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		// Ties the start button to the sap start command; its text is bound separately just above.
		subscriptions.bindCommand(viewModel.getSapStartCommand(), sapStartButton);

		// wps
		subscriptions.trackOn(viewModel.getWpsTitle(), wpsTitleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getWpsShowHideButtonText(), wpsShowHideButton::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.bindCommand(viewModel.getWpsShowHideCommand(), wpsShowHideButton);
		subscriptions.trackOn(viewModel.getWpsSubTitle(), wpsSubTitleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getWpsImage(), wpsImage::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getWpsDescription(), wpsDescriptionLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		// Explanation items are bound with track, which takes no schedulers, unlike the
		// surrounding trackOn calls.
		subscriptions.track(viewModel.getWpsExplanationItems(), wpsExplanationItems::setItems);
		// Shows or hides the whole wps section through its group. True maps to VISIBLE and false
		// to GONE, so a hidden section takes no space and the layout transition animates the
		// change.
		subscriptions.trackOn(viewModel.getWpsGroupVisible(), (Action1<Boolean>) isVisible -> wpsGroup.setVisibility(isVisible ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());

		// lan
		subscriptions.trackOn(viewModel.getLanTitle(), lanTitleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getLanShowHideButtonText(), lanShowHideButton::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.bindCommand(viewModel.getLanShowHideCommand(), lanShowHideButton);
		subscriptions.trackOn(viewModel.getLanImage(), lanImage::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getLanDescription(), lanDescriptionLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.track(viewModel.getLanExplanationItems(), lanExplanationItems::setItems);
		// Same mapping for the lan section. The two groups follow separate streams, so both can be
		// visible at once unless the view model rules it out.
		subscriptions.trackOn(viewModel.getLanGroupVisible(), (Action1<Boolean>) isVisible -> lanGroup.setVisibility(isVisible ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());
	}
}
