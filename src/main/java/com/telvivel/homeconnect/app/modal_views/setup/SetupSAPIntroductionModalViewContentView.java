/*
 * Builds the introduction step of a setup modal: a title, an image and a list of explanation items
 * taken from a SapIntroductionViewModel. getContentView inflates the layout and stores its three
 * widgets, and onAttachedToWindow binds one view-model stream to each of them through the
 * inherited binder, passing it the computation and main-thread schedulers. The bindings use the
 * stored widgets, so inflation must come first.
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
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.SapIntroductionViewModel;
import com.telvivel.homeconnect.app.widgets.ExplanationItemsView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SetupSAPIntroductionModalViewContentView extends ModalViewContentView<SapIntroductionViewModel> {

    private ExplanationItemsView explanationList;
    private TextView titleLabel;
    private ImageView imageView;

    public SetupSAPIntroductionModalViewContentView(Context context, ResourceHelper resourceHelper, SapIntroductionViewModel viewModel) {
        super(context, resourceHelper, viewModel);
    }

    @NonNull
    @Override
    protected View getContentView() {
        // Inflating with a null root returns the layout's root view without attaching it to any
        // parent.
        View _contentView = inflate(getContext(), R.layout.setup_sap_introduction_modal_view_content_view, null);
        explanationList = _contentView.findViewById(R.id.setup_sap_introduction_explanation_list);
        titleLabel = _contentView.findViewById(R.id.setup_sap_introduction_title);
        imageView = _contentView.findViewById(R.id.setup_sap_introduction_image_view);
        return _contentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        binder.trackOn(viewModel.getTitle(), titleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        // The image stream supplies a drawable resource id, which is what setImageResource
        // expects.
        binder.trackOn(viewModel.getImage(), imageView::setImageResource, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getExplanationItems(), explanationList::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
    }
}
