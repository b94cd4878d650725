/*
 * Builds the content of a setup modal that asks the user to change networks: a title, a subtitle,
 * a settings image between two explanation lists, a button that opens settings and a warning hint
 * about a permission. getContentView inflates the layout, keeps its widgets and gives the hint a
 * fixed colour and warning icon. onAttachedToWindow then binds each SapChangeNetworkViewModel
 * stream to a widget through the inherited binder. The button is tied both to a text stream and to
 * the view model's action command. The hint's visibility and text come from separate streams, so
 * either can change without the other.
 */
package com.telvivel.homeconnect.app.modal_views.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.helpers.ResourceHelper;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.SapChangeNetworkViewModel;
import com.telvivel.homeconnect.app.widgets.ExplanationItemsView;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.buttons.InternalLinkButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SetupSAPChangeNetworkModalViewContentView extends ModalViewContentView<SapChangeNetworkViewModel> {

    private TextView titleLabel;
    private TextView subtitleLabel;
    private ImageView settingsImage;
    private ExplanationItemsView topExplanationList;
    private ExplanationItemsView bottomExplanationList;
    private InternalLinkButton openSettingsButton;
    private IconTextView permissionHint;

    public SetupSAPChangeNetworkModalViewContentView(Context context, ResourceHelper resourceHelper, SapChangeNetworkViewModel viewModel) {
        super(context, resourceHelper, viewModel);
    }

    @NonNull
    @Override
    protected View getContentView() {
        View view = inflate(getContext(), R.layout.setup_sap_change_network_modal_view_content_view, null);

        titleLabel = view.findViewById(R.id.setup_sap_change_network_modal_view_content_view_title_label);
        subtitleLabel = view.findViewById(R.id.setup_sap_change_network_modal_view_content_view_subtitle_label);
        settingsImage = view.findViewById(R.id.setup_sap_change_network_modal_view_content_view_settings_image);
        topExplanationList = view.findViewById(R.id.setup_sap_change_network_modal_view_content_view_explanation_list_top);
        bottomExplanationList = view.findViewById(R.id.setup_sap_change_network_modal_view_content_view_explanation_list_bottom);
        openSettingsButton = view.findViewById(R.id.setup_sap_change_network_modal_view_content_view_open_settings_button);
        permissionHint = view.findViewById(R.id.setup_sap_change_network_modal_view_content_view_permission_hint);
        // The hint is styled once at inflation because no binding touches its colour or icon; only
        // its text and visibility change later.
        permissionHint.setTextColor(resourceHelper.getColorDeprecated(R.color.blue3));
        permissionHint.setIcon(resourceHelper.getDrawableById(R.drawable.warning_icon));

        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        binder.trackOn(viewModel.getTitle(), titleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getSubtitle(), subtitleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        // The settings image stream must emit drawable resource ids, since setImageResource takes
        // an int id.
        binder.trackOn(viewModel.getSettingsImage(), settingsImage::setImageResource, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getTopExplanationItems(), topExplanationList::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getBottomExplanationItems(), bottomExplanationList::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getOpenSettingsButtonText(), openSettingsButton::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        // Text and command are bound to the same button: the text stream sets its label, while
        // bindCommand hands the button to the binder together with the action command.
        binder.bindCommand(viewModel.getActionCommand(), openSettingsButton);
        // Visibility switches between VISIBLE and GONE rather than INVISIBLE, so a hidden hint
        // takes no space in the layout; this binding is given no schedulers, unlike the others
        // here.
        binder.track(viewModel.getPermissionHintVisible(), (Action1<Boolean>) show -> permissionHint.setVisibility(show ? VISIBLE : GONE));
        binder.trackOn(viewModel.getPermissionHintText(), permissionHint::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
    }

}
