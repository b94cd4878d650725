/*
 * Combines a duration editor and a time option editor in one expandable item, with a segmented
 * control to switch between them. The extension view builds a ComplexDurationItem and an
 * McpOptionItem, feeds both from this item's model, and stacks their extension views in one
 * layout. Only the view that matches the model's selected section is shown. The selected section
 * is bound both ways: the model's stream drives the control, and the control's selection is
 * written back into the model's writable selection. The collapsed view shows start and end texts
 * and icons, and it is dimmed while the model reports the UI as disabled.
 */
package com.telvivel.homeconnect.app.widgets.mcp.durationoptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.SegmentedControl;
import com.telvivel.homeconnect.app.widgets.mcp.FlexStartViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpOptionItem;
import com.telvivel.homeconnect.app.widgets.mcp.NumericPickerItem;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoubleOptionItem extends NumericPickerItem<DoubleOptionModel> {
    public DoubleOptionItem(Context context, ResourceHelper themeResources) {
        super(context, themeResources);
        position = 900;
    }

    @Override
    protected View createContentView() {
        // Each call builds a fresh base view with its own subscriptions, so the content view and
        // the base view are separate copies.
        return createBaseView();
    }

    @Override
    protected View createExtensionView() {
        final View view = LayoutInflater.from(context).inflate(R.layout.mcp_double_option_item_complex, null);

        final ViewGroup layout = view.findViewById(R.id.mcp_double_option_layout);
        // The child items are used only for their extension views. The duration item follows the
        // nested duration value, and the time item gets the whole model, which is itself a
        // FlexStartViewModel.
        final ComplexDurationItem durationItem = new ComplexDurationItem(context, themeResources);
        subscriptions.trackOn(model.observe(), item -> durationItem.setModel(item.getDurationItem()), Schedulers.computation(), AndroidSchedulers.mainThread());

        final McpOptionItem timeItem = new McpOptionItem(context, themeResources);
        subscriptions.trackOn(model.observe(), timeItem::setModel, Schedulers.computation(), AndroidSchedulers.mainThread());

        final View durationExtension = durationItem.createExtensionView();
        final View timeExtension = timeItem.createExtensionView();
        // The time view starts hidden, so the duration view shows until the first selected section
        // arrives; the section subscription below then sets both visibilities.
        timeExtension.setVisibility(View.GONE);

        layout.addView(durationExtension);
        layout.addView(timeExtension);

        final SegmentedControl sectionSelector = view.findViewById(R.id.mcp_double_option_segmented_control);
        // The section list is read once from model.get() when the view is built. A model must
        // already be set, and later changes to the list are not picked up.
        sectionSelector.setItems(
                model.get().getSections(),
                themeResources.getColorInt(R.attr.primaryColor),
                themeResources.getDimensionPixels(R.dimen.space_s)
        );

        // Model to control: each selected section from the model is set on the control.
        subscriptions.trackOn(observeNonNullFlat(DoubleOptionModel::getSelectedSection), sectionSelector.selection::set, Schedulers.computation(), AndroidSchedulers.mainThread());
        // Control to model: the user's choice is written into the model's writable selection.
        subscriptions.trackOn(sectionSelector.selection.observe(), selected -> model.get().getSelection().set(selected), Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(DoubleOptionModel::getSelectedSection), selection -> {
            // For example, "SECTION_ID_TIME" shows the time view and hides the duration view. An
            // id that matches neither constant hides both.
            timeExtension.setVisibility(DoubleOptionModel.TIME_SECTION.equals(selection) ? View.VISIBLE : View.GONE);
            durationExtension.setVisibility(DoubleOptionModel.DURATION_SECTION.equals(selection) ? View.VISIBLE : View.GONE);
        }, Schedulers.computation(), AndroidSchedulers.mainThread());

        // Hiding the selector leaves the extension visibility unchanged; it still follows the
        // selected section.
        subscriptions.trackOn(observeNonNullFlat(DoubleOptionModel::isTimeEnabled), visible -> sectionSelector.setVisibility(visible ? View.VISIBLE : View.GONE), Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    @Override
    protected View createBaseView() {
        final View result = LayoutInflater.from(context).inflate(R.layout.mcp_time_item_simple, null);

        final IconTextView startView = result.findViewById(R.id.mcp_time_item_simple_start_icon_text_view);
        final IconTextView endView = result.findViewById(R.id.mcp_time_item_simple_end_icon_text_view);

        startView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        startView.setTextFont(R.style.font_body);
        endView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        endView.setTextFont(R.style.font_body);

        int contentPadding = themeResources.getDimensionPixels(R.dimen.space_m);
        // Extra padding on all sides is added only when this check is true; otherwise the layout's
        // own padding stays.
        if (DeviceUtils.isDisabledByDefault(context)) {
            result.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        }

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), enabled -> {
            // A disabled item is drawn at half opacity; this binding changes only how it looks,
            // not touch handling.
            result.setAlpha(enabled ? 1f : 0.5f);
        }, Schedulers.computation(), AndroidSchedulers.mainThread());

        // These bindings use track with only a main-thread observeOn, unlike the trackOn calls,
        // which also name a subscribe scheduler.
        subscriptions.track(
                observeNonNullFlat(FlexStartViewModel::getStartTimeText).asObservable()
                        .observeOn(AndroidSchedulers.mainThread()),
                startView::setText
        );

        subscriptions.track(
                observeNonNullFlat(FlexStartViewModel::getStartIcon).asObservable()
                        .observeOn(AndroidSchedulers.mainThread()),
                startView::setIcon
        );

        subscriptions.track(
                observeNonNullFlat(FlexStartViewModel::getEndIcon).asObservable()
                        .observeOn(AndroidSchedulers.mainThread()),
                endView::setIcon
        );

        // the end text, when present, takes precedence over the option's end text
        subscriptions.trackOn(
                Observable.combineLatest(observeNonNullFlat(FlexStartViewModel::getDurationText).distinctUntilChanged(),
                        observeNonNullFlat(FlexStartViewModel::getEndTimeText).distinctUntilChanged(),
                        (endOptionValue, endValue) -> endValue != null ? endValue : endOptionValue)
                        .observeOn(AndroidSchedulers.mainThread()),
                endView::setText
                , Schedulers.computation(), AndroidSchedulers.mainThread());

        // The end text appears only after both the duration text and the end time text have
        // emitted once, because combineLatest waits for every source; distinctUntilChanged drops
        // repeated values from each.
        return result;
    }
}
