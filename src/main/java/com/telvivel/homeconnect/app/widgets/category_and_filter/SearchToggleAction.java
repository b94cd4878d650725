/*
 * Forwards a tap to onSearchToggled, which flips the search flag; returns null.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import rx.functions.Func1;

public final class SearchToggleAction implements Func1 {

	public final CategoryAndFilterBarViewModelImpl viewModel;

	public SearchToggleAction(CategoryAndFilterBarViewModelImpl viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final Object call(Object event) {
		viewModel.onSearchToggled(event);
		return null;
	}
}
