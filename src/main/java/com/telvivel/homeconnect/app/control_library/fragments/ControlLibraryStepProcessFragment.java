/*
 * Demo screen for the StepProcess widget, which runs three steps in sequence. Each step is a
 * StepProcessItemViewModel holding a supplier of a jdeferred Promise, its texts and the fragment's
 * resourceHelper. Each promise comes from a background thread that resolves it after five seconds.
 * onViewCreated wires the items into a StepProcessSequenceViewModel, sets that on the widget,
 * starts it, and hooks two buttons to retry and stop. The view model must be set before start() is
 * called.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.StepProcess;
import com.telvivel.homeconnect.app.widgets.buttons.Button;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessSequenceViewModel;

import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.android.AndroidDeferredObject;
import org.jdeferred.impl.DeferredObject;

public class ControlLibraryStepProcessFragment extends BaseFragment {
    
    /**
     * Handed to the first item as a method reference, so a fresh promise is created, and a new
     * timer thread started, every time the item asks for one.
     */
    private Promise getStep1Promise() {
        return createStep1Promise();
    }
    
    private Promise getStep2Promise() {
        return createStep2Promise();
    }
    
    private Promise getStep3Promise() {
        return createStep3Promise();
    }
    
    private StepProcess stepProcess;
    private List<StepProcessItemViewModel> stepItems;
    private Button processButton;
    private Button secondaryButton;

    /**
     * Builds a promise that resolves with null after a five-second delay on a new plain thread.
     */
    private Promise createStep1Promise() {
        Deferred<Void, Exception, Void> deferred = new DeferredObject<>();
        new Thread(() -> {
            try {
                Thread.sleep(5000);
                deferred.resolve(null);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
        
        // The promise is wrapped in jdeferred's Android adapter, which by default delivers
        // callbacks on the UI thread even though resolve() runs on the worker thread.
        return new AndroidDeferredObject<>(deferred.promise());
    }

    /**
     * Same five-second delayed resolution as step one, supplied to the second item.
     */
    private Promise createStep2Promise() {
        Deferred<Void, Exception, Void> deferred = new DeferredObject<>();
        new Thread(() -> {
            try {
                Thread.sleep(5000);
                deferred.resolve(null);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
        
        return new AndroidDeferredObject<>(deferred.promise());
    }

    /**
     * Same five-second delayed resolution as step one, supplied to the third item.
     */
    private Promise createStep3Promise() {
        Deferred<Void, Exception, Void> deferred = new DeferredObject<>();
        new Thread(() -> {
            try {
                Thread.sleep(5000);
                deferred.resolve(null);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
        
        return new AndroidDeferredObject<>(deferred.promise());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_step_process_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stepProcess = (StepProcess) view.findViewById(R.id.control_library_step_process);
        processButton = (Button) view.findViewById(R.id.control_library_step_process_button);
        secondaryButton = (Button) view.findViewById(R.id.control_library_step_process_button2);
       
        // Three items in run order; each gets its promise supplier, a running text, a shared
        // description string resource, success and failure texts, two null arguments, and the
        // resource helper.
        stepItems = ListUtils.listOf(
                new StepProcessItemViewModel(
                        this::getStep1Promise,
                        "running1with a loooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooong text",
                        this.resourceHelper.getString(R.string.setup_share_credentials_reconnect_to_wifi_wait_description),
                        "success1",
                        "failure1",
                        null,
                        null, 
                        this.resourceHelper),
                new StepProcessItemViewModel(
                        this::getStep2Promise,
                        "running2",
                        this.resourceHelper.getString(R.string.setup_share_credentials_reconnect_to_wifi_wait_description),
                        "success2",
                        "failure2",
                        null,
                        null,
                        this.resourceHelper),
                new StepProcessItemViewModel(
                        this::getStep3Promise,
                        "running3",
                        this.resourceHelper.getString(R.string.setup_share_credentials_reconnect_to_wifi_wait_description),
                        "success3",
                        "failure3",
                        null,
                        null,
                        this.resourceHelper)
        );

        // Combines the item list with the app settings from the Bootstrapper singleton.
        StepProcessSequenceViewModel stepProcessViewModel = new StepProcessSequenceViewModel(
                stepItems,
                Bootstrapper.getInstance().getAppSettings());

        // The view model goes into the widget's property first so that start() below has a
        // sequence to run.
        stepProcess.viewModelProperty.set(stepProcessViewModel);

        stepProcess.start();

        // Retry re-runs the sequence through the view model.
        processButton.setOnClickListener((v) -> {
            stepProcessViewModel.retry();
        });

        // The secondary button stops the running sequence.
        secondaryButton.setOnClickListener((v) -> {
            stepProcessViewModel.stop();
        });
    }
}
