/*
 * Forwards a feature tap from a FunctionCommand to the view model's onFeatureClicked, passing the
 * event through and returning null.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import rx.functions.Func1;

public final class FeatureFilterAction implements Func1 {

	public final CategoryAndFilterBarViewModelImpl viewModel;

	public FeatureFilterAction(CategoryAndFilterBarViewModelImpl viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final Object call(Object event) {
		viewModel.onFeatureClicked(event);
		return null;
	}
}
