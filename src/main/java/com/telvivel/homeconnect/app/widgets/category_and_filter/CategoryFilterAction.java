/*
 * Adapts the view model's onCategoryClicked to Rx's Func1 shape: each call forwards its argument
 * there and returns null rather than an Observable.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import rx.Observable;
import rx.functions.Func1;

public final class CategoryFilterAction implements Func1<Object, Observable<?>> {
    public final CategoryAndFilterBarViewModelImpl viewModel;

    public CategoryFilterAction(CategoryAndFilterBarViewModelImpl viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public Observable<?> call(final Object categoryAndFilterMenuCellViewModel) {
        viewModel.onCategoryClicked(categoryAndFilterMenuCellViewModel);
        return null;
    }
}
