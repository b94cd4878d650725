/*
 * Displays a modal's content as a headline label above a settings item list, both fed from a
 * RedLabelModalContract view model. getContentView inflates the layout, keeps the headline label
 * and hands the view model to the list view. When the view is attached to a window, bindViewModel
 * ties the headline's visibility and text to the view model's streams; the values are computed on
 * the computation scheduler and applied on the main thread. That binding uses headlineLabel, so
 * getContentView has to have run first.
 */
package com.telvivel.homeconnect.app.modal_views.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.settings.actions.RedLabelModalContract;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingsItemsModalViewContentView extends ModalViewContentView<RedLabelModalContract> {

    private TextView headlineLabel;

    public SettingsItemsModalViewContentView(Context context, ResourceHelper resources, RedLabelModalContract viewModel) {
        super(context, resources, viewModel);

        // Turning off clipping of children and of padding lets child views draw outside this
        // view's bounds and over its padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void bindViewModel() {
        // When the view model is null nothing is bound, and the headline keeps its state from the
        // layout.
        if (viewModel != null) {
            // A false value sets the headline to GONE, not INVISIBLE, so the label also gives up
            // its space in the layout.
            binder.trackOn(viewModel.isAutomaticVisible(), this::setHeadlineVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            binder.trackOn(viewModel.getHeaderText(), headlineLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }

    private void setHeadlineVisible(Boolean visible) {
        headlineLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    @NonNull
    protected View getContentView() {
        View settingsItemsModalViewContentView = inflate(getContext(), R.layout.settings_items_modal_view_content_view, null);

        headlineLabel = settingsItemsModalViewContentView.findViewById(R.id.settings_items_modal_view_content_view_headline_label);

        SettingsItemsView settingsItemsView = settingsItemsModalViewContentView.findViewById(R.id.settings_items_modal_view_content_view_settings_items_view);
        // The list view receives the same view model object, which acts as both the headline
        // source and the items source.
        settingsItemsView.setSettingsItemsViewViewModel(viewModel);
        return settingsItemsModalViewContentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindViewModel();
    }
}
