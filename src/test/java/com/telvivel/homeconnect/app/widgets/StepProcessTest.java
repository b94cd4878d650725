/*
 * Drives a two-step check sequence through its view model and a StepProcess view: the Wi-Fi step
 * succeeds each time, while the server step fails on its first run and succeeds after that. The
 * test advances the main looper's clock so the sequence can proceed, then reads each step's state,
 * the error text in the view and how often each check ran. Together these show that a retry reruns
 * only the failed step.
 */
package com.telvivel.homeconnect.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.InlineSchedulers;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel.ProcessState;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessSequenceViewModel;

import java.time.Duration;
import java.util.Arrays;

import org.jdeferred.impl.DeferredObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class StepProcessTest {

    /**
     * Count how often each step's check is called; the final assertions need Wi-Fi to stay at 1
     * and the server to reach 2.
     */
    private int wifiRuns;
    private int serverRuns;

    @Before
    public void runSchedulersInline() {
        InlineSchedulers.install();
    }

    @After
    public void resetSchedulers() {
        // Restores the default Rx hooks and schedulers so other tests don't inherit the ones
        // installed before this test.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /** A check list as the pairing screens run it: steps one after another, a failed one shown and retried. */
    @Test
    public void stepsRunInTurnAndAFailedStepShowsItsTextAndIsRetriedAlone() {
        ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();
        StepProcessItemViewModel wifi = new StepProcessItemViewModel(() -> {
            wifiRuns++;
            return new DeferredObject<Boolean, Error, Void>().resolve(true).promise();
        }, "Checking Wi-Fi", "Wi-Fi found", "No Wi-Fi", null, "Connect to your Wi-Fi", resources);
        StepProcessItemViewModel server = new StepProcessItemViewModel(() -> {
            serverRuns++;
            DeferredObject<Boolean, Error, Void> check = new DeferredObject<>();
            // The first call returns a rejected promise with a null error, so the step fails;
            // every later call resolves with true.
            return serverRuns == 1 ? check.reject(null).promise() : check.resolve(true).promise();
        }, "Reaching the server", "Server reached", "No server", null, "The server can't be reached", resources);
        StepProcessSequenceViewModel sequence = new StepProcessSequenceViewModel(Arrays.asList(wifi, server), Bootstrapper.getInstance().getAppSettings());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StepProcess view = new StepProcess(activity);
        activity.setContentView(view);
        // The view gets the sequence and is started before the sequence runs; the error text
        // checked below is read from this view.
        view.viewModelProperty.set(sequence);
        view.start();

        sequence.start();
        // Runs the main-looper tasks due within ten simulated seconds; by then the test expects
        // Wi-Fi to have succeeded and the server step to have failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TextView status = view.findViewById(R.id.widgets_step_process_error_text_view);
        assertEquals(ProcessState.SUCCESSFUL, wifi.processState.get());
        assertEquals(ProcessState.FAILURE, server.processState.get());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("The server can't be reached", status.getText().toString());

        // After the retry the server step must run a second time while Wi-Fi is not rerun, as the
        // counters checked at the end confirm.
        sequence.retry();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(ProcessState.SUCCESSFUL, server.processState.get());
        // toBlocking().first() takes the sequence state's first emission, which must already be
        // SUCCESSFUL once both steps have succeeded.
        assertEquals(ProcessState.SUCCESSFUL, sequence.getProcessState().toBlocking().first());
        assertEquals(1, wifiRuns);
        assertEquals(2, serverRuns);
    }
}
