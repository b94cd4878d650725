/*
 * Bundles the settings for showing one alert as an event, and its subclass adds more. Each
 * constructor fills the alert builder or an Error, or both, plus a subset of the message, action
 * listener, view models, text binding with subtitle, item array and dismiss listener. Every field
 * it does not assign stays null, so receivers must check which getters return non-null values to
 * tell which kind of alert was requested. The class has no setters and its fields are private, so
 * the values are fixed once construction ends.
 */
package com.telvivel.homeconnect.app.event_bus;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.widgets.AlertView;
import com.telvivel.homeconnect.app.widgets.alertview.AlertActionListener;
import com.telvivel.homeconnect.app.widgets.viewmodels.CookingZonesViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.SelectionViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.SettingsViewModel;

import ma.bindings.validation.ObservableValue;

/**
 * Parameters for showing an alert.
 */
public class AlertParams implements Event {

    /**
     * Null when the params are built from an Error alone, because the constructors that take an
     * Error first never assign it.
     */
    private AlertView.AlertViewBuilder alertView = null;

    /**
     * Assigned only by the constructor that takes a SettingsViewModel, and null otherwise.
     */
    private SettingsViewModel viewModel = null;

    /**
     * Assigned only by the constructor that takes a SelectionViewModel, and null otherwise.
     */
    private SelectionViewModel listViewModel = null;

    /**
     * Assigned only by the constructor that pairs an action listener with a CookingZonesViewModel.
     */
    private CookingZonesViewModel customViewModel = null;

    private String message = null;

    private Error error = null;

    private AlertActionListener action = null;

    /**
     * Set together with subtitle, and only by the five-argument constructor, so the two are either
     * both supplied or both null.
     */
    private ObservableValue<String> textBinding = null;

    private String subtitle = null;

    /**
     * It has no initializer, but as an object field it still defaults to null. Only the
     * constructor taking an Error, a message, items and an action assigns it.
     */
    private String[] items;

    public AlertActionListener getAction() {
        return action;
    }

    public AlertView.AlertViewBuilder getAlertView() {
        return alertView;
    }

    public String[] getItems() {
        return items;
    }

    /**
     * Assigned only by the two constructors with an OnDismissListener parameter, and it may be
     * null even then.
     */
    @Nullable
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Minimal form, where every field except the builder stays null.
     */
    public AlertParams(AlertView.AlertViewBuilder alertView) {
        this.alertView = alertView;
    }

    public SettingsViewModel getViewModel() {
        return viewModel;
    }

    public Error getError() {
        return error;
    }

    public SelectionViewModel getListViewModel() {
        return listViewModel;
    }

    @Nullable
    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public String getMessage() {
        return message;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ObservableValue<String> getTextBinding() {
        return textBinding;
    }

    public CookingZonesViewModel getCustomViewModel() {
        return customViewModel;
    }

    public AlertParams(AlertView.AlertViewBuilder alertView, final String message) {
        this.alertView = alertView;
        this.message = message;
    }

    public AlertParams(AlertView.AlertViewBuilder alertView, final String message, final Error error) {
        this.alertView = alertView;
        this.message = message;
        this.error = error;
    }

    public AlertParams(AlertView.AlertViewBuilder alertView, final String message, final Error error, final AlertActionListener action) {
        this.alertView = alertView;
        this.message = message;
        this.error = error;
        this.action = action;
    }

    public AlertParams(final AlertView.AlertViewBuilder alertView, final String message, final AlertActionListener action) {
        this.alertView = alertView;
        this.message = message;
        this.action = action;
    }

    public AlertParams(final AlertView.AlertViewBuilder alertView, final String message, final SettingsViewModel viewModel) {
        this.alertView = alertView;
        this.message = message;
        this.viewModel = viewModel;
    }

    public AlertParams(final AlertView.AlertViewBuilder alertView, final String message, final SelectionViewModel listViewModel) {
        this.alertView = alertView;
        this.message = message;
        this.listViewModel = listViewModel;
    }

    public AlertParams(final AlertView.AlertViewBuilder alertView, final String message, final AlertActionListener action,
                       final CookingZonesViewModel customViewModel) {
        this.alertView = alertView;
        this.message = message;
        this.action = action;
        this.customViewModel = customViewModel;
    }

    public AlertParams(final AlertView.AlertViewBuilder alertView, final String message, final AlertActionListener action,
                       final ObservableValue<String> textBinding, final String subtitle) {
        this.alertView = alertView;
        this.message = message;
        this.action = action;
        this.textBinding = textBinding;
        this.subtitle = subtitle;
    }

    public AlertParams(final AlertView.AlertViewBuilder alertView, final AlertActionListener action) {
        this.alertView = alertView;
        this.action = action;
    }

    /**
     * Same as the four-argument dismiss-listener form but without a message, so getMessage returns
     * null.
     */
    public AlertParams(final AlertView.AlertViewBuilder alertView, final AlertActionListener action,
                       @Nullable final DialogInterface.OnDismissListener dismissListener) {
        this.alertView = alertView;
        this.action = action;
        this.dismissListener = dismissListener;
    }

    /**
     * Leaves the builder null, so a receiver has only the Error to work from.
     */
    public AlertParams(final Error error) {
        this.error = error;
    }

    public AlertParams(final Error error, final AlertActionListener action) {
        this.error = error;
        this.action = action;
    }


    /**
     * The only constructor that supplies items, and like the other Error-first forms it sets no
     * builder.
     */
    public AlertParams(final Error error, final String message, final String[] items,
                       final AlertActionListener action) {
        this.error = error;
        this.message = message;
        this.items = items;
        this.action = action;
    }

    /**
     * Adds a message to the builder, action and dismiss-listener combination.
     */
    public AlertParams(final AlertView.AlertViewBuilder alertView, final String message, final AlertActionListener action,
                       @Nullable final DialogInterface.OnDismissListener dismissListener) {
        this.alertView = alertView;
        this.message = message;
        this.action = action;
        this.dismissListener = dismissListener;
    }
}
