/*
 * Forwards a tap to onResetClicked, which clears the search and every selection; returns null.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import rx.functions.Func1;

public final class ResetAction implements Func1 {

	public final CategoryAndFilterBarViewModelImpl viewModel;

	public ResetAction(CategoryAndFilterBarViewModelImpl viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final Object call(Object event) {
		viewModel.onResetClicked(event);
		return null;
	}
}
