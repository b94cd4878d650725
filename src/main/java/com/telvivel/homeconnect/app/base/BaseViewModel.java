/*
 * View model base that holds shared services, an observable cache and a logging command binder,
 * and implements every lifecycle hook. Most hooks do nothing. handleOnCreate restores state from a
 * nested Bundle and handleOnSaveInstanceState writes one, and both use a key made from the class's
 * simple name. shutdown releases all cached subscriptions and command bindings.
 */
package com.telvivel.homeconnect.app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.property.BaseProperty;
import ma.bindings.widget.BindingWidget;
import ma.bindings.widget.CommandBinder;

/**
 * Base view model class that contain common for all view models stuff.
 */
public class BaseViewModel extends BindingWidget implements ViewModelLifecycle {

	protected final DatabaseManager dao;
	protected final ResourceHelper resourceHelper;
	protected final ObservableCache observableCache = new ObservableCache();
	protected final CommandBinder binder = new LoggingBinder();

	protected final Context context;

	@NonNull
	protected final AppSettings userSettings;

	public BaseViewModel(DatabaseManager db, ResourceHelper resourceHelper, @NonNull AppSettings appSettings, Context context) {
		// Gives the constructing thread a Looper only if it has none, because Looper.prepare
		// throws on a thread that already has one.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		this.dao = db;
		this.resourceHelper = resourceHelper;
		this.userSettings = appSettings;
		this.context = context;
	}

	/**
	 * For a subclass named Foo the key is "viewModel_Foo". Two view models with the same simple
	 * class name would share a key in the same Bundle.
	 */
	private String getBundleName() {
		return "viewModel_" + getClass().getSimpleName();
	}

	/**
	 * A null saved state, or one without this view model's entry, leaves every property as it was.
	 * This is the case on a first launch.
	 */
	private void load(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			Bundle viewModelBundle = savedInstanceState.getBundle(getBundleName());

			if (viewModelBundle != null) {
				loadBundle(viewModelBundle);
			}
		}
	}

	/**
	 * The returned Bundle is nested under the class key, so several view models can save into one
	 * instance-state Bundle.
	 */
	private void save(Bundle savedInstanceState) {
		Bundle bundle = createBundle();
		savedInstanceState.putBundle(getBundleName(), bundle);
	}

	@Override
	public void shutdown() {
		// Cached subscriptions are cancelled before command bindings are removed, and the view
		// model should not be used after this.
		observableCache.unsubscribeAll();
		binder.unbindAll();
	}

	@Override
	public void initialize() {
	}

	@Override
	public void handleOnCreate(Bundle savedInstanceState) {
		load(savedInstanceState);
	}

	@Override
	public void handleOnSaveInstanceState(Bundle savedInstanceState) {
		save(savedInstanceState);
	}

	@Override
	public void handleOnViewCreated() {
	}

	@Override
	public void handleOnResume() {
	}

	@Override
	public void handleOnPause() {
	}

	@Override
	public void handleOnStop() {
	}

	@Override
	public void handleOnDestroy() {
	}

	protected void loadBooleanProperty(Bundle bundle, String key, BaseProperty<Boolean> property) {
		// Bundle.getBoolean returns false for a missing key, so an absent entry sets the property
		// to false instead of leaving it unchanged.
		property.set(bundle.getBoolean(key));
	}

	protected void loadIntegerProperty(Bundle bundle, String key, BaseProperty<Integer> property) {
		// Bundle.getInt returns 0 for a missing key, which then becomes the property's value.
		property.set(bundle.getInt(key));
	}
}
