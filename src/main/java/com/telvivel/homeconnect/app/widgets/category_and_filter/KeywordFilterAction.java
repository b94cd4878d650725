/*
 * Forwards a tap to onKeywordClicked, which posts the keyword alert and tracks the tap; returns
 * null.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import rx.functions.Func1;

public final class KeywordFilterAction implements Func1 {

	public final CategoryAndFilterBarViewModelImpl viewModel;

	public KeywordFilterAction(CategoryAndFilterBarViewModelImpl viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final Object call(Object event) {
		viewModel.onKeywordClicked(event);
		return null;
	}
}
