/*
 * Renders a boolean setting as an IconCheckBox whose title, icon, checked and enabled state follow
 * the CheckBoxViewModel, and writes user toggles back through setChecked. It also supplies two
 * extras: a view stream that yields a tinted icon image while the box is checked, and a
 * description stream that combines checked state, description and title. The icon image's drawable
 * subscription is held in a field so that each new model replaces the previous one.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconCheckBox;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckBoxItem extends BaseItem<CheckBoxViewModel> implements DescriptionItem<CheckBoxViewModel> {

    /**
     * Subscription that tints the current icon ImageView; createIconView unbinds it before
     * starting a new one.
     */
    private Subscription iconSubscription;

    public CheckBoxItem(Context context,
                        ResourceHelper resources) {
        super(context, resources);
    }

    private void onCheckedChanged(IconCheckBox checkBox, boolean isChecked) {
        model.get().setChecked(isChecked);
    }

    /**
     * When checked, builds title-with-subtitle text from the title (passed as headline) and the
     * description; when unchecked, yields null.
     */
    private Spanned formatDescription(Boolean isChecked, String description, String headline) {
        if (isChecked) {
            return themeResources.formatTitleWithSubtitle(headline, description);
        }
        return null;
    }

    /**
     * Builds one ImageView per model and feeds it tinted icons from getIcon; the returned stream
     * maps the checked state to that view or to null.
     */
    private Observable createIconView(CheckBoxViewModel checkBoxViewModel) {
        ImageView imageView = new ImageView(context);
        if (iconSubscription != null) {
            subscriptions.unbind(iconSubscription);
        }
        iconSubscription = subscriptions.track(checkBoxViewModel.getIcon(),
                drawable -> applyIconTint(imageView, drawable));

        // The icon is only shown while the box is checked
        return checkBoxViewModel.checkedObservable().map(isChecked -> {
            if (isChecked == null || !isChecked) {
                return null;
            }
            return imageView;
        });
    }

    /**
     * Every icon drawable is tinted with the theme's onBackgroundColor2 before it is shown.
     */
    private void applyIconTint(ImageView ivIcon, Drawable drawable) {
        drawable = DrawableUtils.tintDrawable(drawable, themeResources.getColorInt(R.attr.onBackgroundColor2));
        ivIcon.setImageDrawable(drawable);
    }

    @Override
    public Observable<View> getViewStream() {
        return observeNonNullFlat(this::createIconView);
    }

    @Override
    public View getView() {
        return getBaseView();
    }

    @Override
    public Observable<Spanned> getDescription() {
        // combineLatest emits only after checked state, description and title have each emitted at
        // least once, and then again on any change among the three.
        return Observable.combineLatest(observeNonNullFlat(CheckBoxViewModel::checkedObservable),
                observeNonNull(McpItemModel::getDescription),
                observeNonNull(McpItemModel::getTitle),
                this::formatDescription);
    }

    @Override
    public boolean isFillingWidth() {
        return false;
    }

    @Override
    protected View createBaseView() {
        IconCheckBox checkBox = new IconCheckBox(context);
        // A model is needed at creation time, because the checkbox id comes from its layout
        // identifier.
        checkBox.setId(model.get().getLayoutIdentifier());
        int space = themeResources.getDimensionPixels(R.dimen.space_m);
        // Horizontal padding of space_m is added only when DeviceUtils.isDisabledByDefault returns
        // true.
        if (DeviceUtils.isDisabledByDefault(context)) {
            checkBox.setPadding(space, 0, space, 0);
        }
        checkBox.setTwoLine(true);
        checkBox.setEllipsize(true);

        subscriptions.trackOn(observeNonNull(McpItemModel::getTitle),
                checkBox::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getIcon),
                checkBox::setIcon,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(CheckBoxViewModel::checkedObservable),
                checkBox::setChecked,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                checkBox::setEnabled,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // Toggles from the user go to the model's setChecked, while the checkedObservable binding
        // above pushes model state into the box.
        checkBox.setOnCheckedChangeListener(this::onCheckedChanged);

        return checkBox;
    }
}
