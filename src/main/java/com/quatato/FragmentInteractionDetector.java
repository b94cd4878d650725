/*
 * Detects the platform android.app.Fragment instances of an activity, listed by the fragment
 * interaction handler.
 */
package com.quatato;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

class FragmentInteractionDetector extends InteractionDetector<Fragment> {
	FragmentInteractionDetector(Activity activity, ViewEventListener onVisibilityChangeListener) {
		super(activity, onVisibilityChangeListener);
	}

	@Override
	protected List<Fragment> listInteractions(@NonNull Activity activity) {
		return ServiceLocator.getFragmentInteractionHandler().findFragments(activity);
	}

	@Override
	@Nullable
	protected View findView(@NonNull Fragment fragment) {
		// This is null while a fragment has no view, and such fragments are never matched.
		return fragment.getView();
	}


}
