/*
 * Shows the pairing result of consumable ordering registration inside a modal. getContentView
 * inflates the layout and keeps its header, icon and description views in fields. When the view is
 * attached, it asks the view model to proceed after a delay. It then binds the model's title,
 * graphic and description streams to those views. The bindings use the fields set in
 * getContentView, so inflation must already have happened.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder.PairingResultView;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConsumableOrderingRegistrationFinishedModalViewContentView extends ModalViewContentView<PairingResultView> {

    private TextView headerView;
    private ImageView statusIconView;
    private TextView descriptionView;

    public ConsumableOrderingRegistrationFinishedModalViewContentView(Context context, ResourceHelper resources, PairingResultView viewModel) {
        super(context, resources, viewModel);
    }

    @Override
    @NonNull
    protected View getContentView() {
        // The layout is inflated without a parent, and the base class decides where the returned
        // view is placed.
        View v = inflate(getContext(), R.layout.consumable_ordering_registration_finished_modal_view_content_view, null);
        headerView = (TextView) v.findViewById(R.id.consumable_ordering_registration_finished_modal_view_content_view_header_view);
        statusIconView = (ImageView) v.findViewById(R.id.consumable_ordering_registration_finished_modal_view_content_view_registration_status_icon);
        descriptionView = (TextView) v.findViewById(R.id.consumable_ordering_registration_finished_modal_view_content_view_description_view);
        return v;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeToResultViewModel();
    }

    /**
     * With no view model, nothing is bound and the three views keep the content the layout gives
     * them.
     */
    private void subscribeToResultViewModel() {
        if (viewModel != null) {
            // The delayed proceed is requested before the bindings are made, so it is started once
            // for each attach.
            viewModel.proceedAfterDelay();
            // Each stream is subscribed on the computation scheduler and delivered on the main
            // thread, because the setters touch views.
            binder.trackOn(viewModel.getHeaderTitle(), headerView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
            binder.trackOn(viewModel.getGraphic(), statusIconView::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
            binder.trackOn(viewModel.getDescription(), descriptionView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }
}
