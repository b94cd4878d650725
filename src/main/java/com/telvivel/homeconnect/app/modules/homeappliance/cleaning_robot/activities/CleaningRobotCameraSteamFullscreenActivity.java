/*
 * Shows a cleaning robot's camera stream full screen. createIntent packs the appliance id into the
 * intent, and onCreate uses it to find that appliance's module in the registry and take its view
 * model, closing at once when no module matches. configureSteaming then tracks two view-model
 * values. Each new video URL restarts the viewer, while a null URL or streaming turning inactive
 * closes the screen.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.widgets.VideoViewer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CleaningRobotCameraSteamFullscreenActivity extends BaseActivity {

    private final static Logger log = LoggerFactory.getLogger(CleaningRobotCameraSteamFullscreenActivity.class);
    private final ApplianceModuleRegistry moduleManager;
    private TextView title;
    private TextView closeText;
    private VideoViewer videoViewer;
    private CleaningRobotViewModel viewModel;
    private static final String HA_ID = "HA_ID";

    public CleaningRobotCameraSteamFullscreenActivity() {
        super();
        // The registry is taken from the Bootstrapper singleton at construction, so it is already
        // set when onCreate looks up the module.
        moduleManager = Bootstrapper.getInstance().getDataService();
    }

    /**
     * The id goes under the same HA_ID extra that onCreate reads back.
     */
    public static Intent createIntent(Context context, String HaId) {
        Intent intent = new Intent(context, CleaningRobotCameraSteamFullscreenActivity.class);
        intent.putExtra(HA_ID, HaId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_robot_camera_steam_fullscreen);
        title = findViewById(R.id.cleaningrobot_camera_fullscreen_view_header_title);
        closeText = findViewById(R.id.cleaningrobot_camera_fullscreen_view_header_close_text);
        videoViewer = findViewById(R.id.cleaningrobot_camera_fullscreen_view_videoviewer);

        Intent intent = getIntent();
        // The result is cast to CleaningRobotModule, so a module of another type registered under
        // this id would throw ClassCastException.
        CleaningRobotModule module = (CleaningRobotModule) moduleManager.getModuleByHaIdentifier(intent.getStringExtra(HA_ID));
        if (module != null) {
            viewModel = module.getViewModel();
        } else {
            log.error("Could not find a module for the ha id {}", intent.getStringExtra(HA_ID));
            finish();
            // Returning here keeps the close listener and tracking from being set up while
            // viewModel is still null.
            return;
        }
        closeText.setOnClickListener(v -> finish());

        configureSteaming();
    }

    private void configureSteaming() {
        binder.track(viewModel.getKeyVisualVideo(), videoUrl -> {
            if (videoUrl != null) {
                // Stopping first ends the previous video before the new URL is loaded and started.
                videoViewer.stop();
                videoViewer.setVideo(videoUrl);
                videoViewer.start();
            } else {
                finish();
            }
        });

        // This also closes the screen when streaming is switched off from outside it, for example
        // through the fragment's stream button.
        binder.track(viewModel.isStreamingActive(), isActive -> {
            if (!isActive) {
                finish();
            }
        });
    }
}
