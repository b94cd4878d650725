/*
 * Settings row that shows only a bottom line combining an icon and a description; the title and
 * middle slots are suppressed by returning null. The description, icon, font and colour are each
 * bound from their own view-model stream. A combined stream hides the line when it has nothing to
 * show.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ColoredIconItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingDescriptionItem extends SettingDetailItem<ColoredIconItemViewModel> {
	public SettingDescriptionItem(
		Context context, ColoredIconItemViewModel viewModel, ResourceHelper resourceHelper) {
		super(context, viewModel, resourceHelper);
	}

	@Override
	protected View createTitleView() {
		return null;
	}

	@Override
	protected View createMiddleView() {
		return null;
	}

	@Override
	protected View createBottomView() {
		IconTextView icon = new IconTextView(getContext());
		icon.setGravity(Gravity.CENTER_VERTICAL);
		icon.setFirstLineAligned(true);
		int itemMargin = resourceHelper.getDimensionPixels(R.dimen.setting_item_text_margin);
		// Adds margin above and below the text only, leaving horizontal placement to the row.
		icon.setTextMargins(0, itemMargin, 0, itemMargin);

		bindings.trackOn(itemViewModel.getDescription(), icon::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		// The visibility binding below uses combineLatest, which emits only after both the
		// description and the icon streams have emitted at least once; until then the line keeps
		// its default visibility.
		bindings.trackOn(itemViewModel.icon(), icon::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread());
		// Hidden when there is neither a description nor an icon
		bindings.trackOn(
			Observable.combineLatest(
				itemViewModel.getDescription(), itemViewModel.icon(), (text, drawable) -> TextUtils.isEmpty(text) && (drawable == null)),
			hidden -> icon.setVisibility(hidden ? View.GONE : View.VISIBLE), Schedulers.computation(), AndroidSchedulers.mainThread());

		bindings.trackOn(itemViewModel.backgroundColor(), icon::setTextFont, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.iconColor(), icon::setTextColor, Schedulers.computation(), AndroidSchedulers.mainThread());
		return icon;
	}
}
