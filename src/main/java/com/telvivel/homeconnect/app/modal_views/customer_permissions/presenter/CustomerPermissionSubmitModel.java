/*
 * Holds the consent state shared by a sequence of modal pages and submits it when the sequence
 * moves on. The constructor seeds three boolean properties from the user and records those
 * starting values. Pages read and write the properties through CustomerPermissionState. The
 * command returned by next runs submitChanges, which sends only the flags that differ from their
 * starting values and then reports to the sequence.
 */
package com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter;

import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingEvent;
import com.telvivel.homeconnect.app.tracking.TrackingManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public class CustomerPermissionSubmitModel extends ModalViewSequence implements CustomerPermissionState {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(CustomerPermissionSubmitModel.class);

    private final BaseProperty<Boolean> marketingPermission = Value2.create(false);
    private final BaseProperty<Boolean> dataCollection = Value2.create(false);
    private final BaseProperty<Boolean> marketingNewsletter = Value2.create(false);
    private final BaseProperty<String> legalText = Value2.create();
    private final RestClient restClient;
    private final TrackingManager tracker;
    /**
     * Starting values, fixed in the constructor; submitChanges compares against them so that it
     * sends only the flags that changed.
     */
    private final boolean hadMarketingPermission;
    private final boolean hadDataCollection;
    private final boolean hadMarketingNewsletter;

    public CustomerPermissionSubmitModel(List<ModalView> views,
                                         User user,
                                         TrackingManager tracker,
                                         RestClient restClient) {
        super(views);
        this.tracker = tracker;
        this.restClient = restClient;

        // legalText holds the user's country; the view model passes it as the language argument to
        // its asset lookups.
        legalText.set(user.getCountry());

        // A null value from the user leaves the property at its false default and records false as
        // the starting value; the two flags below are handled the same way.
        Boolean newPermission = user.getMarketingOptIn();
        if(newPermission != null) {
            marketingPermission.set(newPermission);
            hadMarketingPermission = newPermission;
        } else {
            hadMarketingPermission = false;
        }

        Boolean newCollection = user.getEmailEnabled();
        if(newCollection != null) {
            dataCollection.set(newCollection);
            hadDataCollection = newCollection;
        } else {
            hadDataCollection = false;
        }

        Boolean newNewsletter = user.getPrivacyAccepted();
        if(newNewsletter != null) {
            marketingNewsletter.set(newNewsletter);
            hadMarketingNewsletter = newNewsletter;
        } else {
            hadMarketingNewsletter = false;
        }
    }

    @Override
    public BaseProperty<String> getLegalText() {
        return legalText;
    }

    @Override
    public BaseProperty<Boolean> getDataCollection() {
        return dataCollection;
    }

    @Override
    public Command next() {
        // Each call builds a new command that runs submitChanges.
        return new FunctionCommand(this::submitChanges, Observable.just(true));
    }

    @Override
    public BaseProperty<Boolean> getMarketingPermission() {
        return marketingPermission;
    }

    @Override
    public BaseProperty<Boolean> getMarketingNewsletter() {
        return marketingNewsletter;
    }

    private Observable submitChanges() {
        Pair<String, Object> marketingParam = null;
        Pair<String, Object> dataParam = null;
        Pair<String, Object> marketingNewsletterParam = null;

        // A flag becomes a name/value pair only when it differs from its starting value: a user
        // who had opted in and now unchecks marketing gives ("marketingPermission", false), and
        // the other two pairs stay null.
        if(marketingPermission.get() != hadMarketingPermission) {
            marketingParam = new Pair<>("marketingPermission", marketingPermission.get());
        }

        if(dataCollection.get() != hadDataCollection) {
            dataParam = new Pair<>("dataCollection", dataCollection.get());
        }

        if(marketingNewsletter.get() != hadMarketingNewsletter) {
            marketingNewsletterParam = new Pair<>("marketingNewsletter", marketingNewsletter.get());
        }

        // Nothing is posted when no flag changed or when there is no REST client; unchanged flags
        // go to postFormData as null.
        if(restClient != null && (marketingParam != null || dataParam != null || marketingNewsletterParam != null)) {
            restClient.postFormData(marketingParam, dataParam, marketingNewsletterParam)
                    .done(this::onSubmitSuccess)
                    .fail(error -> logger.error("Error while processing marketing permission: {}", error.getMessage()));
        }

        // The sequence is notified at once, without waiting for the request's done or fail
        // callback.
        observeResults().fire(this);

        return Observable.empty();
    }

    private void onSubmitSuccess(Object x) {
        logger.info("Successfully changed marketing permission");
        // The tracking event carries only the marketingPermission value, whichever flags were
        // sent.
        sendTrackingEvent(marketingPermission.get());
    }

    private void sendTrackingEvent(boolean newValue) {
        final Map<String, Object> parameters = new HashMap<>();
        // The value is stored as the string "true" or "false".
        parameters.put("CUSTOMER_PERMISSION_VALUE", String.valueOf(newValue));
        TrackingEvent event = new TrackingEvent("Assistant.CustomerPermissions.Send", parameters);
        tracker.trackAction(event);
    }
}
