/*
 * Wraps CookingProgramsViewModel.sortProgramList as an RxJava Func1, so that a stream of filter
 * lists can be mapped through it; each input is cast to List and returned after the dish-section
 * sort.
 */
package com.telvivel.homeconnect.app.cooking.controls;

import java.util.List;

import rx.functions.Func1;

public final class DishListSorter implements Func1 {
    public final CookingProgramsViewModel viewModel;

    public DishListSorter(final CookingProgramsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object call(Object filters) {
        return this.viewModel.sortProgramList((List) filters);
    }
}
