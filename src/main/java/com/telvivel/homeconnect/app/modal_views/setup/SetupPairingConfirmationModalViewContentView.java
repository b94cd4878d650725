/*
 * Builds the content of a setup modal that shows a title, an image, a list of explanation items
 * and a progress text under a spinning indicator, all fed from a PairingConfirmationViewModel.
 * getContentView inflates the layout and keeps references to its widgets, and onAttachedToWindow
 * then binds each view-model stream to the matching widget setter through the inherited binder.
 * The bindings read those references, so the content view has to be built before the view is
 * attached.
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
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.PairingConfirmationViewModel;
import com.telvivel.homeconnect.app.widgets.ActivitySpinner;
import com.telvivel.homeconnect.app.widgets.ExplanationItemsView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view takes its collaborators through a custom constructor instead of the (Context,
 * AttributeSet) pair, so it can only be created in code, not from XML; the annotation silences the
 * lint check for that.
 */
@SuppressLint("ViewConstructor")
public class SetupPairingConfirmationModalViewContentView extends ModalViewContentView<PairingConfirmationViewModel> {

    private ExplanationItemsView explanationList;
    private TextView titleLabel;
    private TextView progressText;
    private ImageView imageView;
    private ActivitySpinner progressSpinner;

    public SetupPairingConfirmationModalViewContentView(Context context, ResourceHelper resourceHelper, PairingConfirmationViewModel viewModel) {
        super(context, resourceHelper, viewModel);
    }


    @NonNull
    @Override
    protected View getContentView() {
        View view = inflate(getContext(), R.layout.setup_pairing_confirmation_modal_view_content_view, null);
        explanationList = view.findViewById(R.id.setup_pairing_confirmation_explanation_list);
        titleLabel = view.findViewById(R.id.setup_pairing_confirmation_title);
        imageView = view.findViewById(R.id.setup_pairing_confirmation_image_view);
        progressText = view.findViewById(R.id.setup_pairing_confirmation_progress_text);
        progressSpinner = view.findViewById(R.id.setup_pairing_confirmation_progress_spinner);
        // The spinner is started once here and its visibility is never bound, so it keeps
        // animating for as long as this content is shown.
        progressSpinner.setAnimating(true);
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        binder.trackOn(viewModel.getTitle(), titleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getImage(), imageView::setImageResource, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getExplanationItems(), explanationList::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getProgressText(), progressText::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
    }
}
