package com.quatato;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Detector for AndroidX fragments of a FragmentActivity, taking the fragment's root view as its
 * interaction view.
 */
class SupportFragmentInteractionDetector extends InteractionDetector<Fragment> {
	SupportFragmentInteractionDetector(Activity activity, ViewEventListener onVisibilityChangeListener) {
		super(activity, onVisibilityChangeListener);
	}

	@Override
	protected List<Fragment> listInteractions(@NonNull Activity activity) {
		// The locator's handler decides which of the activity's fragments are listed.
		return ServiceLocator.getSupportFragmentInteractionHandler().findFragments(activity);
	}

	@Override
	@Nullable
	protected View findView(@NonNull Fragment fragment) {
		// This is null before the fragment's view is created or after it is destroyed.
		return fragment.getView();
	}
}
