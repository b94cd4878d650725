/*
 * Shows a model whose value is a Double as a tappable two-line IconCheckBox with its check mark
 * hidden. The title, the formatted value as sub-text, the icon and the enabled state are bound to
 * model streams. Their work runs on the computation pool and the results are applied on the main
 * thread. A tap posts a ControlDialogEvent with a new NumericDialogViewModel over the current
 * model to the app-wide event bus, so showing the dialog is left to whoever handles that event.
 * The view stream and the description each emit a single null.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.NumericDialogViewModel;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconCheckBox;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class McpCheckBoxItem extends BaseItem<McpCheckBoxDataSource> implements DescriptionItem<McpCheckBoxDataSource> {
    private final Bootstrapper app;
    private final EventBus eventBus;

    public McpCheckBoxItem(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);

        app = Bootstrapper.getInstance();
        eventBus = app.getEventBus();
    }

    /**
     * Formats through the model present at call time, with false as the second argument to
     * formatLabel.
     */
    private void updateSubText(IconCheckBox checkBox, Double value) {
        checkBox.setSubText(model.get().formatLabel(value, false));
    }

    /**
     * The clicked view is ignored; the dialog model wraps whatever model is current at tap time.
     */
    private void postOpenDialog(View view) {
        eventBus.post(new ControlDialogEvent(new NumericDialogViewModel(themeResources, eventBus, model.get())));
    }

    @Override
    public Observable<View> getViewStream() {
        return Observable.just(null);
    }

    @Override
    public View getView() {
        return getBaseView();
    }

    @Override
    public Observable<Spanned> getDescription() {
        return Observable.just(null);
    }

    @Override
    public View getBaseView() {
        // Each call builds a new box and adds four more tracked subscriptions, so getView also
        // creates a new box every time it is called.
        IconCheckBox box = new IconCheckBox(context);

        int top = themeResources.getDimensionPixels(R.dimen.space_m);

        // Horizontal padding of space_m is applied only when DeviceUtils.isDisabledByDefault is
        // true; the top and bottom padding stay 0.
        if(DeviceUtils.isDisabledByDefault(context))
            box.setPadding(top, 0, top, 0);

        box.setTwoLine(true);
        box.setEllipsize(true);
        box.setCheckBoxVisible(false);
        box.setId(model.get().getLayoutIdentifier());

        subscriptions.trackOn(model.observe(), dataSource -> { box.setText(dataSource.getTitle()); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        // The value and icon streams come from the model present when the box is built, whereas
        // the title and enabled state follow model.observe().
        subscriptions.trackOn(model.get().getValue(), value -> { updateSubText(box, value); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(model.get().getIcon(), box::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), box::setEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
        box.setOnClickListener(this::postOpenDialog);

        return box;
    }

    @Override
    public boolean isFillingWidth() {
        return false;
    }
}
