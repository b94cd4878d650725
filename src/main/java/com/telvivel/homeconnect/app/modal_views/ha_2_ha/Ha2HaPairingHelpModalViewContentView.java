/*
 * Builds the content of a pairing help modal: it inflates a layout with a title, an image, a list
 * of explanation items and an information line, and once attached to a window binds each of them
 * to the matching view-model stream. getContentView must run before onAttachedToWindow, because
 * the bindings use the fields it fills. Values are produced on the computation scheduler and
 * applied on the main thread.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ExplanationItemsView;
import com.telvivel.homeconnect.app.widgets.IconTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Suppressed because the constructor takes a resource helper and a view model besides the context,
 * so it does not match the standard view constructors that inflation expects.
 */
@SuppressLint("ViewConstructor")
public class Ha2HaPairingHelpModalViewContentView extends ModalViewContentView<Ha2HaPairingHelpViewModel> {

    private ExplanationItemsView explanationItemsView;
    private TextView titleView;
    private ImageView imageView;
    private IconTextView informationIconTextView;

    public Ha2HaPairingHelpModalViewContentView(Context context,
                                                ResourceHelper resourceHelper,
                                                Ha2HaPairingHelpViewModel modalViewModel) {
        super(context, resourceHelper, modalViewModel);
    }

    @Override
    @NonNull
    protected View getContentView() {
        View view = inflate(getContext(), R.layout.ha_2_ha_pairing_help_modal_view_content_view, null);
        explanationItemsView = view.findViewById(R.id.ha_2_ha_pairing_help_explanation_list);
        titleView = view.findViewById(R.id.ha_2_ha_pairing_help_title);
        imageView = view.findViewById(R.id.ha_2_ha_pairing_help_image_view);
        informationIconTextView = view.findViewById(R.id.ha_2_ha_pairing_help_information_icon_text);

        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each stream is subscribed on the computation scheduler and observed on the Android main
        // thread, because the view setters must run on the UI thread.
        binder.trackOn(viewModel.getTitle(), titleView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getInstructionGraphic(), imageView::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getExplanationItems(), explanationItemsView::setItemViewModels, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getHelpInfo(), informationIconTextView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
    }
}
