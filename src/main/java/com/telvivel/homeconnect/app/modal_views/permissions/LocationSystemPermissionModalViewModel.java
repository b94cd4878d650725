/*
 * Drives the modal that asks for fine-location permission. The constructor sets permissionDenied:
 * when it is true, the footer shows the close label instead of cancel, and the dismiss control and
 * left button are hidden or disabled. The request command asks the PermissionManager. Its done
 * handler stores the grant flag in permissionRequestResult and calls resultCallback with null, and
 * its fail handler passes the error on. A true grant flag disables the request command and enables
 * the next command, so the user cannot go on until a request reports the permission granted.
 */
package com.telvivel.homeconnect.app.modal_views.permissions;

import android.Manifest.permission;
import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION_CODES;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionIdentifier;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;
import rx.functions.Action1;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static rx.Observable.empty;
import static rx.Observable.just;

public class LocationSystemPermissionModalViewModel extends AbstractModalView implements LocationSystemPermissionModalViewContract {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(LocationSystemPermissionModalViewModel.class);
    private final PermissionManager permissionService;
    /**
     * Set once in the constructor from permissionIsDenied; nothing else in this class changes it.
     */
    private final BaseProperty<Boolean> permissionDenied = new Value2<>(FALSE);
    /**
     * Starts false and takes the granted flag of the finished request; the next command can run
     * only while it is true, the request command only while it is false.
     */
    private final BaseProperty<Boolean> permissionRequestResult = new Value2<>(FALSE);
    /**
     * Receives null when a request completes, whatever the grant value, and the Error when it
     * fails.
     */
    private final Action1<Error> resultCallback;

    public LocationSystemPermissionModalViewModel(Context context, ResourceHelper resourceHelper, PermissionManager permissionService,
        boolean permissionIsDenied, @NonNull Action1<Error> resultCallback) {
        super(context, resourceHelper);
        this.permissionDenied.set(permissionIsDenied);
        this.resultCallback = resultCallback;
        this.permissionService = permissionService;
    }

    private void onPermissionError(Error error) {
        logger.info("ACCESS_FINE_LOCATION permission check or request fail with error {} ", error);
        resultCallback.call(error);
    }

    private void onPermissionResult(Boolean granted) {
        logger.info("ACCESS_FINE_LOCATION permission check or request granted with result : {}", granted);
        permissionRequestResult.set(granted);
        resultCallback.call(null);
    }

    /**
     * The request is started as a side effect and the returned empty observable completes at once,
     * so the command finishes before the permission answer arrives; the answer reaches the UI only
     * through permissionRequestResult and resultCallback.
     */
    private Observable requestLocationPermission() {
        permissionService
            .request(permission.ACCESS_FINE_LOCATION, PermissionIdentifier.ACCESS_FINE_LOCATION, true)
            .fail(this::onPermissionError)
            .done(this::onPermissionResult);

        return empty();
    }

    /**
     * Denied selects the close title, otherwise the cancel title; getDismissButtonTitle below
     * makes the same choice for the title text.
     */
    private String getCloseButtonTitle(Boolean permissionDenied) {
        return (resources
            .getString(permissionDenied ? R.string.location_system_permission_modal_view_close_button_title : R.string.location_system_permission_modal_view_cancel_button_title));
    }

    private String getDismissButtonTitle(Boolean permissionDenied) {
        return (resources
            .getString(permissionDenied ? R.string.location_system_permission_modal_view_close_button_title : R.string.location_system_permission_modal_view_cancel_button_title));
    }

    @NonNull
    public Observable<Boolean> observeFooterVisible() {
        return just(TRUE);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        // Example: built with permissionIsDenied true, this emits false and the left button is
        // disabled.
        return permissionDenied.observe().map(permissionDenied -> !permissionDenied);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return just(TRUE);
    }

    @NonNull
    public Observable<Boolean> observeDismissVisible() {
        return permissionDenied.observe().map(permissionDenied -> !permissionDenied);
    }

    @NonNull
    public Observable<String> getLeftText() {
        return permissionDenied.observe().map(this::getCloseButtonTitle);
    }

    @NonNull
    @Override
    public Command getNextCommand() {
        // Wraps the inherited next command, forwarding execution unchanged but replacing its
        // canExecute with the grant flag, so Next stays disabled until a request reports granted
        // true.
        return new Command() {
            @Override
            public Observable<?> executeWith(Object o) {
                // The qualified super call reaches the inherited command from inside the anonymous
                // class; a plain getNextCommand() call would build another wrapper and recurse
                // without end.
                return LocationSystemPermissionModalViewModel.super.getNextCommand().executeWith(o);
            }

            @Override
            public Observable<Boolean> canExecute() {
                return permissionRequestResult.observe();
            }


            @Override
            public Observable<?> execute() {
                return LocationSystemPermissionModalViewModel.super.getNextCommand().execute();
            }
        };
    }

    @Override
    public Observable<String> getRequestButtonTitle() {
        return just(resources.getString(R.string.location_system_permission_modal_view_request_permission_button_title));
    }

    @Override
    public Observable<String> getHeadline() {
        return just(resources.getString(R.string.location_system_permission_modal_view_headline));
    }

    /**
     * On SDK levels below M the permission is treated as held without asking the
     * permission service.
     */
    @Override
    public boolean hasLocationPermission() {
        // From M upward the answer comes from the PermissionManager each time this is called;
        // nothing is cached here.
        return Build.VERSION.SDK_INT >= VERSION_CODES.M
            ? permissionService.isGranted(permission.ACCESS_FINE_LOCATION)
            : true;
    }

    @Override
    public Observable<String> getDescription() {
        return just(resources.getString(R.string.location_system_permission_modal_view_description));
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return just(TRUE);
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return just(TRUE);
    }

    public Observable<String> getTitle() {
        return just(resources.getString(R.string.location_system_permission_modal_view_title));
    }

    @NonNull
    public Observable<String> getSubtitleText() {
        return just(resources.getString(R.string.location_system_permission_modal_view_next_button_title));
    }

    @Override
    public Command getRequestButtonAction() {
        // A new command on each call; its executable state is the inverse of
        // permissionRequestResult, so a granted result disables the button while a false result
        // leaves it usable for another attempt.
        return new FunctionCommand(this::requestLocationPermission, RxUtils.not(permissionRequestResult.observe()));
    }

    @Override
    public Observable<String> getTitleText() {
        // Emits the same close/cancel label as the left button, chosen by permissionDenied; the
        // modal title itself comes from getTitle.
        return permissionDenied.observe().map(this::getDismissButtonTitle);
    }

    public Observable<String> getPrimaryButtonTitle() {
        return just(resources.getString(R.string.location_system_permission_modal_view_next_button_title));
    }
}
