/*
 * Singleton Func1 that casts each option to FilterOption, used when mapping category option lists
 * for the view.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import rx.functions.Func1;

public final class FilterOptionIdentity implements Func1 {

	public static final FilterOptionIdentity INSTANCE = new FilterOptionIdentity();

	private FilterOptionIdentity() {
	}

	@Override
	public final Object call(Object option) {
		return (FilterOption)option;
	}
}
