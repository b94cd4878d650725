/*
 * Fragment base that takes its shared services (tracking, settings, resources, event bus,
 * database) from the Bootstrapper singleton when it is constructed, and gives each instance its
 * own logging command binder. Any binding made through binder is dropped in onPause, so subclasses
 * have to bind again when the fragment resumes.
 */
package com.telvivel.homeconnect.app.base;

import androidx.fragment.app.Fragment;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Base Fragment class containing common dependencies that are used in derived class.
 */
@kotlin.Deprecated(message = "This fragment should not be used in new code anymore. Use {@link com.telvivel.homeconnect.app.ui2019.base} instead")
public class BaseFragment extends Fragment {

	protected TrackingManager tracker;
	protected AppSettings userSettings;
	public ResourceHelper resourceHelper;
	protected EventBus eventBus;
	protected DatabaseManager dao;
	protected CommandBinder binder;

	/**
	 * Bootstrapper must be set up before any fragment is created, even one the system recreates,
	 * because these lookups run in the constructor.
	 */
	public BaseFragment() {
		tracker = Bootstrapper.getInstance().getTrackingManager();
		userSettings = Bootstrapper.getInstance().getAppSettings();
		resourceHelper = Bootstrapper.getInstance().getAssetReader();
		eventBus = Bootstrapper.getInstance().getEventBus();
		dao = Bootstrapper.getInstance().getDataManager();
		binder = new LoggingBinder();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The binder is cleared after super.onPause, so bindings stay active until the fragment
		// has paused.
		binder.unbindAll();
	}
}
