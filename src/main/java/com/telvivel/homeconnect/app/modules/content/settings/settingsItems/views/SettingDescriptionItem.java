/*
 * Row that shows only a full-width IconTextView in the detail slot. Its text, icon, color and font
 * are each tracked from the model, and it is hidden when it has neither text nor icon.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settingsItems.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.content.settings.settingsItems.models.DescriptionSettingModel;
import com.telvivel.homeconnect.app.widgets.IconTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingDescriptionItem extends SettingDetailItem<DescriptionSettingModel> {
    public SettingDescriptionItem(Context context, DescriptionSettingModel model, ResourceHelper resourceHelper) {
        super(context, model, resourceHelper);
    }

    /**
     * With no title and no subtitle, topHeight and middleHeight stay 0 and the detail view starts
     * at the top of the row.
     */
    @Override
    protected View createTitleView() {
        return null;
    }

    @Override
    protected View createSubtitleView() {
        return null;
    }

    @Override
    protected View createDetailView() {
        IconTextView view = new IconTextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setFirstLineAligned(true);
        // Uses the same setting_item_text_margin above and below the text as the default title
        // view does.
        int margin = resourceHelper.getDimensionPixels(R.dimen.setting_item_text_margin);
        view.setTextMargins(0, margin, 0, margin);

        bindings.trackOn(model.getSubtitle(), view::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getIcon(), view::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread());

        // hide the view while there is neither text nor icon
        Observable<Boolean> isEmpty = Observable.combineLatest(model.getSubtitle(), model.getIcon(), (String text, Drawable drawable) -> TextUtils.isEmpty(text) && drawable == null);
        // combineLatest emits only after both subtitle and icon have emitted at least once, then
        // on every change of either. For example, null text with a null icon gives GONE, and
        // onMeasure then counts no detail height.
        bindings.trackOn(isEmpty, empty -> view.setVisibility(empty ? View.GONE : View.VISIBLE), Schedulers.computation(), AndroidSchedulers.mainThread());

        bindings.trackOn(model.getTextColor(), view::setTextColor, Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getTextFont(), view::setTextFont, Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }
}
