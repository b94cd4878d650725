/*
 * Backs the final registration step. Its title, info text and image are chosen from the parent
 * flow's phone-number flag, and it offers a command that opens an email app through a chooser.
 * initialize must run before the getters: it fetches the parent flow from the controller and
 * builds the mail intent, and both are read later. Each tap and screen event is tracked with the
 * Registration/Result section parameters.
 */
package com.telvivel.homeconnect.app.modal_views.registration.phoneverification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewTracking;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.TrackingHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

public class RegistrationFinishViewModel extends AbstractModalView implements RegistrationFinishBindings, ModalViewTracking
{
    private final EventBus eventBus;
    private final TrackingManager tracker;
    /**
     * Parent sequence, taken from the controller in initialize; it is cast to
     * RegistrationFlowViewModel wherever the phone-number flag is read.
     */
    private RegistrationViewModel registrationViewModel;
    /**
     * After initialize this holds the chooser that wraps the email-app intent; the same object is
     * used for the resolution check and for the launch.
     */
    private Intent mailIntent;

    public RegistrationFinishViewModel( Context context, ResourceHelper resources, EventBus eventBus, TrackingManager tracker )
    {
        super( context, resources );
        this.eventBus = eventBus;
        this.tracker = tracker;
    }

    /**
     * Section parameters shared by all events of this step; because the map is unmodifiable, each
     * event copies it into a new map.
     */
    private static final Map<String, Object> trackingParams = Collections.unmodifiableMap( MapUtils.mapOf(
            "APP_SECTION1", "Registration",
            "APP_SECTION2", "Result" ) );

    /**
     * Queries the package manager once, at call time, and emits a single value: true when at least
     * one activity matches the intent.
     */
    private Observable<Boolean> canHandleMailIntent()
    {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities( mailIntent, PackageManager.MATCH_DEFAULT_ONLY );
        return Observable.just( !activities.isEmpty() );
    }

    /**
     * This helper and the two below map the phone flag to resources: true picks the phone success
     * texts and the finish graphic, false the email activation texts and the mail graphic.
     */
    private String getInfoTextFor( Boolean isPhoneNumberFlow )
    {
        return isPhoneNumberFlow ? resources.getString( R.string.register_finalstep_phone_success_description ) : resources.getString( R.string.register_finalstep_userdata_success_label );
    }

    private String getTitleFor( Boolean isPhoneNumberFlow )
    {
        return isPhoneNumberFlow ? resources.getString( R.string.register_finalstep_phonenumber_success_title ) : resources.getString( R.string.register_finalstep_title_success_label );
    }

    private Drawable getImageFor( Boolean isPhoneNumberFlow )
    {
        return isPhoneNumberFlow ? resources.getDrawableById( R.drawable.registration_finish_grafic ) : resources.getDrawableById( R.drawable.registration_mail_activation_grafic );
    }

    /**
     * The command argument is ignored. The method tracks the tap, then asks whoever handles
     * StartActivityEvent to launch the chooser, and returns an observable that completes without
     * emitting.
     */
    private Observable openEmailApp( Object ignore )
    {
        // REG_TYPE is added first, then the section keys, giving for example REG_TYPE=email,
        // APP_SECTION1=Registration, APP_SECTION2=Result.
        Map<String, Object> trackingParams2 = MapUtils.mapOf( "REG_TYPE", "email" );
        trackingParams2.putAll( trackingParams );
        tracker.trackActionWithData( "Tap.Button.MailClient", trackingParams2 );
        eventBus.post( new StartActivityEvent( mailIntent ) );
        return Observable.empty();
    }

    /**
     * The step cannot be dismissed, and its right button stays disabled while the left one is
     * enabled.
     */
    @NonNull
    public Observable<Boolean> isDismissible()
    {
        return Observable.just( false );
    }

    @Override
    public Observable<Boolean> isLeftEnabled()
    {
        return Observable.just( true );
    }

    @Override
    public Observable<Boolean> isRightEnabled()
    {
        return Observable.just( false );
    }

    @NonNull
    public Observable<Boolean> isBackVisible()
    {
        return Observable.just( true );
    }

    @NonNull
    public Observable<String> getNextButtonTitle()
    {
        // The same done label is also returned as the subtitle below.
        return Observable.just( resources.getString( R.string.register_finalstep_done_button_title ) );
    }

    @Override
    public Observable<Boolean> observeHeaderVisible()
    {
        return Observable.just( false );
    }

    @Override
    public Observable<String> getLeftText()
    {
        return Observable.just( resources.getString( R.string.register_headline_label ) );
    }

    @NonNull
    @Override
    public Observable<String> getTitleText()
    {
        // No header title: the observable completes without a value.
        return Observable.empty();
    }

    @Override
    public Observable<String> getSubtitleText()
    {
        return Observable.just( resources.getString( R.string.register_finalstep_done_button_title ) );
    }

    @Override
    public Observable<String> getInfoText()
    {
        // Mapped from the flag, so the text changes whenever the flag emits again.
        return isPhoneNumberFlow().map( this::getInfoTextFor );
    }

    @Override
    protected Observable<Boolean> closeEnabledSource()
    {
        return Observable.just( true );
    }

    @Override
    protected Observable<Boolean> backEnabledSource()
    {
        return Observable.just( true );
    }

    @Override
    public void initialize()
    {
        super.initialize();
        // Without a controller the parent flow stays null.
        if( controller != null )
        {
            registrationViewModel = ( RegistrationViewModel ) controller.get();
        }
        // An ACTION_MAIN intent in the email-app category, with NEW_TASK so it can be started from
        // a non-activity context.
        mailIntent = new Intent( Intent.ACTION_MAIN );
        mailIntent.addCategory( Intent.CATEGORY_APP_EMAIL );
        mailIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        // The plain intent is replaced by a chooser, so the user picks the mail app and the
        // availability check runs against the chooser.
        mailIntent = Intent.createChooser( mailIntent, resources.getString( R.string.registartion_open_email_app_chooser_text ) );
    }

    @Override
    public Observable<String> getTitle()
    {
        return isPhoneNumberFlow().map( this::getTitleFor );
    }

    @Override
    public Command getOpenEmailAction()
    {
        // Builds a new command on each call, pairing the action with the availability observed at
        // that moment.
        return new FunctionCommand( this::openEmailApp, canHandleMailIntent() );
    }

    @Override
    public @NonNull
    Command getRightCommand()
    {
        // Both done buttons log the same event; POSITION tells them apart (bottom here, top for
        // the left icon).
        return TrackingHelper.INSTANCE.wrapCommandWithTracking( super.getRightCommand(), tracker, "Tap.Button.Done", trackingParams, "POSITION", "bottom" );
    }

    @Override
    public Command getLeftIcon()
    {
        return TrackingHelper.INSTANCE.wrapCommandWithTracking( super.getLeftIcon(), tracker, "Tap.Button.Done", trackingParams, "POSITION", "top" );
    }

    public Observable<String> getWelcomeCancelTitle()
    {
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> isPhoneNumberFlow()
    {
        // The phone-number flow is taken from whether the user data step was sent with a phone
        // number. A true value selects the phone-number texts and image.
        return ( ( RegistrationFlowViewModel ) registrationViewModel ).getPhoneNumberEntered().observe();
    }

    @Override
    @Nullable
    public Map<String, Object> getExtras()
    {
        // Reads the flag's current value synchronously; Boolean.TRUE.equals treats null as false,
        // so the type falls back to email.
        Map<String, Object> params = MapUtils.mapOf( "REG_TYPE", Boolean.TRUE.equals( ( ( RegistrationFlowViewModel ) registrationViewModel ).getPhoneNumberEntered().get() ) ? "phonenumber" : "email" );
        params.putAll( trackingParams );
        return params;
    }

    @NotNull
    @Override
    public String getScreenName()
    {
        // Screen name joined from the same two sections as trackingParams.
        return TrackingHelper.INSTANCE.joinAppSections( "Registration", "Result" );
    }

    @Override
    public Observable<Drawable> getFinalImage()
    {
        return isPhoneNumberFlow().map( this::getImageFor );
    }

    @NotNull
    @Override
    public TrackingManager getTrackingData()
    {
        return tracker;
    }
}
