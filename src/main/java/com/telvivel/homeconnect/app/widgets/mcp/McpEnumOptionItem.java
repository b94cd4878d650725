/*
 * Shows a single-choice enum option as a two-line IconCheckBox. Its title, icon, sub-text, check
 * state and check-mark visibility are derived from the model's selected index, item count and
 * options. Two sentinel cases drive most of the logic. A selected index equal to the item count
 * shows "...", unchecks the box and drops the description and icon view. An item count of -1 hides
 * the check mark and keeps the box checked. A tap opens a list picker or a horizontal-wheel dialog
 * depending on the selector style, and posts it on the event bus. The opened dialog is remembered
 * so that disabling the item closes it.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EnumControlDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EnumPickerDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconCheckBox;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class McpEnumOptionItem extends BaseItem<McpEnumOptionDataSource> implements DescriptionItem<McpEnumOptionDataSource> {
    private final static TagLogger LOG = LoggerKt.getLoggerForClass(McpEnumOptionItem.class);

    private final Bootstrapper app;
    private final EventBus eventBus;
    /**
     * Last dialog opened from this item. Only updateEnabled clears it, so it may still refer to a
     * dialog that was already dismissed elsewhere.
     */
    private ControlDialogModel activeDialog;

    public McpEnumOptionItem(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);

        app = Bootstrapper.getInstance();
        eventBus = app.getEventBus();
    }

    /**
     * The dialog type is chosen from the model's selector style. Any style other than LIST or
     * HORIZONTAL_WHEEL is only logged, and no dialog opens.
     */
    private void openSelectorDialog() {
        final McpEnumOptionDataSource source = model.get();
        final McpEnumOptionDataSource.SelectorStyle style = source.getSelectorStyle();

        switch (style) {
            case LIST:
                activeDialog = new EnumPickerDialog(themeResources, eventBus, source);
                eventBus.post(new ControlDialogEvent(activeDialog));
                break;
            case HORIZONTAL_WHEEL:
                activeDialog = new EnumControlDialog(themeResources, eventBus, source);
                eventBus.post(new ControlDialogEvent(activeDialog));
                break;
            default:
                LOG.debug("No associated ControlDialogViewModel implementation could be found for selector style {}", style.name());
                break;
        }
    }

    private void onItemClicked(View view) {
        openSelectorDialog();
    }

    /**
     * When the UI is disabled, any dialog opened from this item is closed and forgotten before the
     * box itself is disabled.
     */
    private void updateEnabled(IconCheckBox checkBox, Boolean isEnabled) {
        if (activeDialog != null && !isEnabled) {
            activeDialog.close();
            activeDialog = null;
        }

        checkBox.setEnabled(isEnabled);
    }

    /**
     * combineLatest emits only after options, selected index and item count have each emitted
     * once, and then again on every change to any of them.
     */
    private Observable createIconObservable(McpEnumOptionDataSource model) {
        return Observable.combineLatest(model.getOptions().observe(), model.getSelectedIndex(),
            model.getItemCount(), (options, selectedIndex, itemCount)
                -> createIconView(model, options, selectedIndex, itemCount));
    }

    private View createIconView(McpEnumOptionDataSource model, List options, Integer selectedIndex, Integer itemCount) {
        // Returns no icon view in the sentinel case or when the index is past the options. For
        // example, with 3 options, index 3 gives null. Otherwise each call creates a new ImageView
        // with its own tracked icon subscription.
        if (selectedIndex.equals(itemCount) || options.size() <= selectedIndex) return null;

        final ImageView imageView = new ImageView(context);
        subscriptions.trackOn(model.getIcon(), imageView::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());

        return imageView;
    }

    @Override
    public Observable<View> getViewStream() {
        return observeNonNullFlat(model -> createIconObservable(model));
    }

    @Override
    public View getView() {
        return getBaseView();
    }

    @Override
    public Observable<Spanned> getDescription() {
        // The description is suppressed in the sentinel case: item count 4 with selected index 4
        // gives null. Any other pair passes the spanned text through.
        return Observable.combineLatest(observeNonNullFlat(PickerViewModel::getSelectedIndex),
            observeNonNullFlat(PickerViewModel::getItemCount), model.get().getSpannedText(),
                (selectedIndex, itemCount, spannedText)
                    -> selectedIndex.equals(itemCount) ? null : spannedText);
    }

    @Override
    protected View createBaseView() {
        final IconCheckBox view = new IconCheckBox(context);

        view.setId(model.get().getLayoutIdentifier());
        int padding = themeResources.getDimensionPixels(R.dimen.space_m);

        // Horizontal padding of space_m is applied only when DeviceUtils.isDisabledByDefault is
        // true.
        if(DeviceUtils.isDisabledByDefault(context))
            view.setPadding(padding, 0, padding, 0);

        view.setTwoLine(true);
        view.setEllipsize(true);

        subscriptions.trackOn(model.observe(),
                (dataSource) -> { view.setText(dataSource.getTitle()); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getIcon), view::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread());
        view.setOnClickListener(this::onItemClicked);
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                (isEnabled) -> { updateEnabled(view, isEnabled); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        // Sub-text rules. With 5 options and a count of 5, index 5 shows "..." and index 2 shows
        // the option at position 2 if it is non-null. Index -1 shows nothing. With a count of -1
        // the "..." case cannot apply.
        subscriptions.trackOn(Observable.combineLatest(observeNonNullFlat(PickerViewModel::getSelectedIndex),
                observeNonNullFlat(PickerViewModel::getItemCount),
                observeNonNullFlat(m -> m.getOptions().observe()),
                (selectedIndex, itemCount, options) -> {
                    if (itemCount >= 0 && selectedIndex.equals(itemCount)) {
                        return "...";
                    }
                    else if (options.size() > selectedIndex && selectedIndex != -1 && options.get(selectedIndex) != null) {
                        return options.get(selectedIndex);
                    }
                    else {
                        return null;
                    }
                }),
                (subText) -> { view.setSubText(subText); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        // Checked unless the index equals the count. Count 5 with index 5 is unchecked, count 5
        // with index 1 is checked, and count -1 is checked whatever the index.
        subscriptions.trackOn(Observable.combineLatest(observeNonNullFlat(PickerViewModel::getSelectedIndex),
                observeNonNullFlat(PickerViewModel::getItemCount),
                (selectedIndex, itemCount) -> (itemCount == -1 || !selectedIndex.equals(itemCount))),
                (isChecked) -> { view.setChecked(isChecked); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        // A count of -1 hides the check mark; any other count shows it.
        subscriptions.trackOn(
                observeNonNullFlat(PickerViewModel::getItemCount),
                (itemCount) -> { view.setCheckBoxVisible(!itemCount.equals(-1)); }, Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    @Override
    public boolean isFillingWidth() {
        return false;
    }
}
