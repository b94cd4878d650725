/*
 * Turns the optimizations of a server response into actions. processResponse first reports the
 * optimization count to every count listener, then validates each optimization with extractAsset
 * and acts on the resulting asset by its type. Type 1 builds a Notification, gives it the delegate
 * and tracking flag, and hands it to the ResultHandler; type 2 sends the asset's web tag URL
 * through an IdentityTransferQueue. Any other type, or an optimization that fails validation, is
 * skipped without stopping the rest.
 */
package com.quatato;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.app.auth.callback.ParamCallback;
import com.quatato.android.domain.systemcodes.NetworkCode;
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors;
import com.quatato.android.infrastructure.server.entitys.Content;
import com.quatato.android.infrastructure.server.entitys.OptimizationActions;
import com.quatato.android.infrastructure.server.entitys.Optimizations;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.customtabs.IdentityTransferQueue;
import com.quatato.utils.OptimizationActionsParser;

import java.util.ArrayList;

/**
 * NotificationDispatcher processes optimizations from the server and
 * passes notifications to its ResultHandler.
 */
public class NotificationDispatcher implements ErrorListener {
    NotificationListener delegate;
    ResultHandler controller;
    private ArrayList<ParamCallback<Integer>> countListeners = new ArrayList<>();
    /**
     * Last reported count. It stays at 0 until a response with a non-null optimizations array
     * arrives, and it is handed to each new count listener.
     */
    private int optimizationCount = 0;

    /**
     * Configure Notification Dispatcher
     *
     * @param delegate   The notification delegate event
     * @param controller ResultHandler to dispatch events when presenting an Optimization asset
     */
    public NotificationDispatcher(NotificationListener delegate,
                                  @NonNull ResultHandler controller) {
        this.delegate = delegate;
        this.controller = controller;
    }

    /**
     * Returns the asset of the first action in the optimization's data, or null after logging in
     * these cases: the tracking ID, the optimization, its path, MIME type or data is missing or
     * blank; the parsed data has no actions; or the first action's asset, content or content
     * object is missing. Later actions in the data are never looked at.
     */
    static OptimizationActions.Action.Asset extractAsset(@Nullable String trackingID, @Nullable Optimizations opt) {
        if (trackingID == null || opt == null) {
            ServiceLocator.getLogger().error(null, () -> "Failed to create notification: null input");
            return null;
        }

        String path = opt.getPath();
        if (path == null || path.trim().isEmpty()) {
            ServiceLocator.getLogger().error(null, () -> "Failed to create notification: mandatory field path is empty");
            return null;
        }

        String dataMimeType = opt.getDataMimeType();
        if (dataMimeType == null || dataMimeType.trim().isEmpty()) {
            ServiceLocator.getLogger().error(null, () -> "Failed to create notification: mandatory field dataMimeType is empty");
            return null;
        }

        String data = opt.getData();
        if (data == null || data.trim().isEmpty()) {
            ServiceLocator.getLogger().error(null, () -> "Failed to create notification: mandatory field data is empty");
            return null;
        }

        OptimizationActions actions = OptimizationActionsParser.parseOptimizationActions(data);
        // Data that parses to no actions is logged as malformed JSON rather than as an empty
        // field.
        if (actions.getActions() == null || actions.getActions().length == 0) {
            ServiceLocator.getLogger().log(NetworkCode.GENERIC, null, "Malformed optimization JSON.");
            return null;
        }

        OptimizationActions.Action interaction = actions.getActions()[0];
        if (interaction == null) {
            ServiceLocator.getLogger().error(null, () -> "Failed to create notification: interaction and action should not be null");
            return null;
        }

        OptimizationActions.Action.Asset asset = interaction.getAsset();

        if (asset == null) {
            ServiceLocator.getLogger().log(NetworkCode.GENERIC, null, "Malformed optimization JSON.");
            return null;
        }

        String content = asset.getContent();

        if (content == null || content.trim().isEmpty()) {
            ServiceLocator.getLogger().error(null, () -> "Failed to create notification: content field should not be empty");
            return null;
        }

        if (asset.getContentObject() == null) {
            ServiceLocator.getLogger().log(NetworkCode.GENERIC, null, "Malformed optimization JSON.");
            return null;
        }
        return asset;
    }

    /**
     * If the given optimization can be handled, it is, otherwise it is ignored
     *
     * @param trackingResponse true if additional tracking should be sent
     */
    private void handleOptimization(String trackingID, Optimizations optimization, boolean trackingResponse) {
        OptimizationActions.Action.Asset asset = extractAsset(trackingID, optimization);

        if (asset == null) {
            return;
        }

        if (asset.getContentObject() == null) {
            return;
        }

        // Types other than 1 and 2 fall through below and are ignored.
        int assetType = asset.type();

        // type 2 opens the web one tag url, type 1 shows a notification
        if (assetType == 2)
            openWebOneTag(asset.getContentObject());
        else if (assetType == 1)
            showNotification(trackingID, asset, trackingResponse);
    }

    private void openWebOneTag(@NonNull Content asset) {
        String url = asset.getWebOneTagUrl();
        IdentityTransferQueue queue = new IdentityTransferQueue();
        queue.transferNow(ServiceLocator.getContext(), url);
    }

    /**
     * Processes the optimization responses and decides what,
     * if anything, to do with them
     *
     * @param trackingResponse true if additional tracking should be sent
     */
    public void processResponse(
            String trackingId,
            BaseResponse baseResponse,
            boolean trackingResponse) {

        // Without a controller nothing is processed, not even the count update.
        if(controller == null){
            return;
        }

        if (baseResponse == null) {
            return;
        }

        Optimizations[] optimizations = baseResponse.getOptimizations();
        // A null array leaves the previous count and notifies no one, while an empty array sets
        // the count to 0 and notifies every listener before returning. Example: a response with 3
        // optimizations makes each listener receive 3, then all three are handled in order.
        if(optimizations != null){
            optimizationCount = optimizations.length;
            for (ParamCallback<Integer> listener : countListeners) {
                listener.apply(optimizationCount);
            }
        }

        if (optimizations == null || optimizations.length == 0)
            return;

        for (Optimizations opt : optimizations) {
            handleOptimization(trackingId, opt, trackingResponse);
        }
    }

    public void removeCountListener(ParamCallback<Integer> listener) {
        countListeners.remove(listener);
    }

    void setController(ResultHandler controller) {
        // Null is ignored, so the current controller stays in place.
        if (controller != null)
            this.controller = controller;
    }

    /**
     * Listen for changes in the number of optimizations
     */
    public void addCountListener(ParamCallback<Integer> listener){
        // The listener receives the current count right away. Adding the same listener twice makes
        // it fire twice per change, and removeCountListener removes only one copy.
        listener.apply(optimizationCount);
        countListeners.add(listener);
    }

    /**
     * Show the notification to the user
     *
     * @param trackingResponse true if additional tracking should be sent
     */
    private void showNotification(
            String trackingId,
            OptimizationActions.Action.Asset asset,
            boolean trackingResponse) {
        QuatatoState state = ServiceLocator.getStateStore().getState();
        final Notification notification = Notification.create(trackingId, asset, ConfigurationSelectors.thinstanceUrl(state));

        // Notification.create may return null, in which case nothing reaches the controller.
        if (notification != null) {
            notification.setDelegate(delegate);
            notification.setTrackingResponse(trackingResponse);
            controller.handle(notification);
        }
    }

    @Override
    public void onError(ErrorDetails error) {

    }
}
