/*
 * Detail-row view model that adds a description, a sort order and an enabled stream to the base
 * setting item. Every state query it implements (interactable, selectable, settable, readable,
 * changeable, bottom enabled) delegates to isEnabled. All of them therefore follow the one enabled
 * stream given at construction, while colors and text styles are fixed resource ids.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.extensions.ObjectExtensionsKt;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import rx.Observable;

public class BaseSettingDetailItemViewModel extends BaseSettingItemViewModel implements SettingDetailItemViewModel {
	private final Observable<? extends CharSequence> description;
	private final int order;
	private final Observable<Boolean> enabledObservable;

	public BaseSettingDetailItemViewModel(List<ValueControlViewModel> valueControlViewModels, Observable<String> title, Observable<Drawable> icon, Observable<? extends CharSequence> description, Observable<Boolean> enabled, Observable<Boolean> visibilityObservable, int order) {
		super(valueControlViewModels, title, icon, visibilityObservable);
		this.description = description;
		this.enabledObservable = enabled;
		this.order = order;
	}

	@Override
	public Observable<Integer> getSecondaryBackgroundColor() {
		// Wrapped in an Observable for the interface, yet it never changes. It is the attribute
		// onBackgroundColor2, unlike the plain onBackgroundColor1 id from getBackgroundColorAttr.
		return Observable.just(R.attr.onBackgroundColor2);
	}

	@Override
	public Observable<Boolean> isInteractable() {
		return isEnabled();
	}

	@Override
	public Observable<Boolean> isSelectable() {
		return isEnabled();
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	@NonNull
	public Observable<CharSequence> getDescription() {
		// A null description stream falls back to ObjectExtensionsKt.toObservable(null). Otherwise
		// the wildcard stream is mapped so it fits the Observable<CharSequence> return type.
		return description != null
				? description.map(CharSequenceIdentity.INSTANCE)
				: ObjectExtensionsKt.toObservable(null);
	}

	@Override
	public Observable<Boolean> isSettable() {
		return isEnabled();
	}

	@Override
	public Observable<Boolean> isEnabled() {
		// Boolean.TRUE::equals turns null emissions into false, so subscribers only see true or
		// false. A null stream given to the constructor fails here.
		return enabledObservable.map(Boolean.TRUE::equals);
	}

	@Override
	public Observable<Boolean> isReadable() {
		return isEnabled();
	}

	@Override
	public Observable<Boolean> isChangeable() {
		return isEnabled();
	}

	@Override
	public Observable<Boolean> isBottomEnabled() {
		return isEnabled();
	}

	@Override
	public int getBackgroundColorAttr() {
		return R.attr.onBackgroundColor1;
	}

	@Override
	public int getCaptionStyle() {
		return R.style.font_caption1;
	}

	@Override
	public int getStatusStyle() {
		return R.style.font_status;
	}
}
