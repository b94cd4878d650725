/*
 * Temperature setting item built on ComplexSliderItem with an OptionsSourceContract model. The
 * base view is a Picker whose items and selected index come from the model, with user selections
 * written back through selectIndex; the content view shows the title and icon. The extension view
 * keeps the parent's layout but replaces its checkbox container with one enum button that requests
 * an EnumPickerDialog over the event bus. The last requested dialog is remembered so that
 * disabling the UI closes it.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EnumPickerDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.SelectorOptionViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.Picker;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentEnumButton;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TemperatureItemView extends ComplexSliderItem<Double, OptionsSourceContract>
{
    /**
     * Application singleton; its event bus carries the ControlDialogEvent posts that ask for a
     * dialog to be shown.
     */
    private Bootstrapper app = Bootstrapper.getInstance();

    private EventBus eventBus = app.getEventBus();

    /**
     * Last picker requested by showDialog; it is closed and cleared when the UI becomes disabled.
     */
    private ControlDialogModel dialog = null;
    
    public TemperatureItemView(Context context, ResourceHelper resourceHelper)
    {
        super(context, resourceHelper);
    }

    /**
     * The dialog is not shown here: a ControlDialogEvent is posted, and whoever handles it
     * displays the picker.
     */
    private void showDialog(SelectorOptionViewModel item)
    {
        EnumPickerDialog pickerDialog = new EnumPickerDialog(themeResources, eventBus, item);
        dialog = pickerDialog;
        eventBus.post(new ControlDialogEvent(pickerDialog));
    }

    /**
     * Called for each model emission in createContentView, binding that model's icon stream to the
     * image view.
     */
    private void loadIcon(ImageView imageView, OptionsSourceContract viewModel)
    {
        subscriptions.trackOn(
                viewModel.getIcon(),
                imageView::setImageDrawable,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
    }

    private void bindClickListener(TransparentEnumButton button, SelectorOptionViewModel viewModel)
    {
        button.setOnClickListener(v -> onItemClick(viewModel, v));
    }

    /**
     * Disabling the button also closes a dialog opened from it, so a picker does not stay open for
     * a disabled setting.
     */
    private void setButtonEnabled(TransparentEnumButton button, Boolean isEnabled)
    {
        if (dialog != null && !isEnabled)
        {
            dialog.close();
            dialog = null;
        }
        
        button.setEnabled(isEnabled);
    }

    private void selectIndex(int index)
    {
        model.get().selectIndex(index);
    }

    private void onItemClick(final SelectorOptionViewModel viewModel, View v)
    {
        showDialog(viewModel);
    }

    @Override
    protected View createContentView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_property_temperature_item_active, null);
        TextView settingTextView = view.findViewById(R.id.mcp_property_temperature_item_active_text_view);
        ImageView imageView = view.findViewById(R.id.mcp_property_temperature_item_active_image_view);

        // Boolean.TRUE.equals treats a null flag as disabled, dimming both views to half opacity.
        subscriptions.trackOn(
                observeNonNullFlat(McpItemModel::isUiEnabled),
                isEnabled -> {
                    settingTextView.setAlpha(Boolean.TRUE.equals(isEnabled) ? 1f : 0.5f);
                    imageView.setAlpha(Boolean.TRUE.equals(isEnabled) ? 1f : 0.5f);
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNull(NumericSettingModel::getTitle),
                settingTextView::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                model.observe(),
                model -> loadIcon(imageView, model),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        return view;
    }

    @Override
    protected View createExtensionView()
    {
        // Only the checkbox container is emptied and refilled; inflating with attachToRoot true
        // returns the container itself, so the lookups below search the whole container.
        View view = super.createExtensionView();

        LinearLayout selectionContainer = view.findViewById(R.id.mcp_temperature_item_complex_checkbox_container);
        selectionContainer.removeAllViews();
        View item = LayoutInflater.from(context).inflate(R.layout.mcp_enum_simple_item, selectionContainer, true);
        TextView itemTextView = item.findViewById(R.id.mcp_enum_simple_item_label);
        TransparentEnumButton itemButton = item.findViewById(R.id.mcp_enum_simple_item_button);

        // A missing selector option maps to false and hides the container; otherwise visibility
        // follows that option's availability stream.
        subscriptions.trackOn(
                observeNonNull(OptionsSourceContract::getSelectorOptions).flatMap(viewModel -> viewModel == null ? Observable.just(Boolean.FALSE) : viewModel.isAvailable()),
                isAvailable -> selectionContainer.setVisibility(Boolean.TRUE.equals(isAvailable) ? View.VISIBLE : View.GONE),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // The null filter skips label updates when there is no selector option, leaving the last
        // title in place.
        subscriptions.trackOn(
                observeNonNull(OptionsSourceContract::getSelectorOptions)
                        .filter(viewModel -> viewModel != null),
                viewModel -> itemTextView.setText(viewModel.getTitle()),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // The click listener is rebound for every emitted option, so a tap opens the dialog for
        // the latest one.
        subscriptions.trackOn(
                observeNonNull(OptionsSourceContract::getSelectorOptions),
                selectedViewModel -> bindClickListener(itemButton, selectedViewModel),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(McpItemModel::isUiEnabled),
                isEnabled -> setButtonEnabled(itemButton, isEnabled),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(OptionsSourceContract::getOptionsTitle),
                itemButton::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        return view;
    }

    /**
     * Simple view
     */
    @Override
    protected View createBaseView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_property_temperature_item_simple, null);
        Picker picker = view.findViewById(R.id.mcp_property_temperature_item_simple_picker);
        ImageView imageView = view.findViewById(R.id.mcp_property_temperature_item_simple_image_view);

        // Taps are forwarded to the parent only when its class is exactly RelativeLayout;
        // subclasses of RelativeLayout fail this comparison.
        view.setOnClickListener(v ->
        {
            if (v.getParent() != null && v.getParent().getClass() == RelativeLayout.class)
            {
                ((RelativeLayout) v.getParent()).callOnClick();
            }
        });

        subscriptions.trackOn(
                model.observe(),
                model -> picker.setShowOnlyCurrentValue(model.isShowOnlyCurrentValue()),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(McpItemModel::isUiEnabled),
                picker::setEnabled,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(NumericSettingModel::getItems),
                items -> picker.setItems(items),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(NumericSettingModel::getSelectedIndex),
                selectedIndex -> picker.setSelectedIndex(selectedIndex),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // User selections go back to the model as an index, while the binding above carries
        // model-side index changes to the picker.
        picker.setOnSelectedIndexListener(this::selectIndex);

        // With no model, a null drawable clears the image.
        subscriptions.trackOn(
                model.observe().flatMap(model -> model != null ? model.getIcon() : Observable.<Drawable>just(null)),
                imageView::setImageDrawable,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        
        picker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                picker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return view;
    }
}
