/*
 * Shows how pairing with an ordering partner turned out, inside a modal. Each text, graphic and
 * button state is worked out on demand from the owning ConsumableOrderingFlow, which is read
 * through controller. isActive decides success, getOrderingPartner supplies the partner name, and
 * getError supplies the failure error. Each getter wraps one snapshot in Observable.just, so a
 * value does not follow later changes in the flow. After a success, proceedAfterDelay moves the
 * flow on by itself; after a failure, the next and right-hand controls are shown so the user moves
 * on by hand.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewController;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import rx.Observable;

/**
 * This is the MVVM ViewModel implementation of the product ordering pairing result view.
 */
public class PairingResultViewModel extends AbstractModalView implements PairingResultView {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(PairingResultViewModel.class);

    public PairingResultViewModel(final Context context, final ResourceHelper resources) {
        super(context, resources);
    }

    /**
     * The title bar text uses the same string resource that getCancelButtonText returns.
     */
    @Override
    public Observable<String> getTitleText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_cancel_button));
    }

    /**
     * If the controller is a ConsumableOrderingFlow, this fires the controller's results with this
     * view; otherwise it does nothing. It always returns null.
     */
    private Observable goBackAction() {
        if (controller != null) {
            final ModalViewController modalViewController = controller.get();
            if (modalViewController instanceof ConsumableOrderingFlow) {
                modalViewController.observeResults().fire(this);
            }
        }
        return null;
    }

    @Override
    @NonNull
    public Command getBackCommand() {
        // Each call builds a new command bound to goBackAction, so the controller is looked up
        // when the command runs, not when it is created.
        return new FunctionCommand(this::goBackAction);
    }

    @Override
    protected Observable<Boolean> closeEnabledSource() {
        // Whether close is enabled comes from a device-level default, not from the pairing
        // outcome.
        return Observable.just(DeviceUtils.isDisabledByDefault(context));
    }

    /**
     * Returns null when controller is unset, when its get() yields null, or when the result is not
     * a ConsumableOrderingFlow. An instanceof test on null is false, so an empty reference falls
     * through to null.
     */
    private @Nullable
    Error getPairingError() {
        if (controller != null) {
            final ModalViewController modalViewController = controller.get();
            if (modalViewController instanceof ConsumableOrderingFlow) {
                return ((ConsumableOrderingFlow) modalViewController).getError();
            }
        }
        return null;
    }

    private @Nullable
    OrderingPartner getSelectedPartner() {
        if (controller != null) {
            final ModalViewController modalViewController = controller.get();
            if (modalViewController instanceof ConsumableOrderingFlow) {
                return ((ConsumableOrderingFlow) modalViewController).getOrderingPartner();
            }
        }
        return null;
    }

    /**
     * Success means the flow reports itself active. Any missing or non-flow controller counts as
     * failure, which shows the next control and the failure graphic.
     */
    private boolean isPairingSuccessful() {
        if (controller != null) {
            final ModalViewController modalViewController = controller.get();
            if (modalViewController instanceof ConsumableOrderingFlow) {
                return ((ConsumableOrderingFlow) modalViewController).isActive();
            }
        }
        return false;
    }

    /**
     * Requires controller to be set when this runs; only a null ModalViewController from get() is
     * skipped.
     */
    private void proceedToNext() {
        final ModalViewController modalViewController = controller.get();
        if (modalViewController != null) {
            modalViewController.next().execute();
        }
    }

    @NonNull
    public Observable<Boolean> isNextVisible() {
        // Next is shown only after a failure, because a success moves on by itself through
        // proceedAfterDelay.
        return Observable.just(!isPairingSuccessful());
    }

    @Override
    public void proceedAfterDelay() {
        if (isPairingSuccessful()) {
            // Posts to the main looper, so next() runs on the UI thread 2000 ms later. Success is
            // checked now, not when the callback fires, and the posted callback is not kept
            // anywhere that could cancel it.
            new Handler(Looper.getMainLooper()).postDelayed(this::proceedToNext, 2000);
        }
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(!isPairingSuccessful());
    }

    @NonNull
    public Observable<Boolean> isBackVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<String> getHeaderTitle() {
        String headline = null;
        final OrderingPartner partner = getSelectedPartner();
        if (partner != null) {
            // With a partner, the headline is the setup-partner headline with the partner's name
            // formatted in. Without a partner, headline stays null.
            headline = resources.formatResString(R.string.easy_reordering_service_modal_setup_partner_headline,
                    partner.getName());
        } else {
            logger.debug("Partner registration was finished but no selected partner is found in the view model. " +
                    "Could not create a header title.");
        }
        // May emit null when no selected partner was found.
        return Observable.just(headline);
    }

    @NonNull
    public Observable<String> getCancelButtonText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_cancel_button));
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_title));
    }

    @Override
    public Observable<String> getDescription() {
        String descriptionText = null;
        final OrderingPartner partner = getSelectedPartner();
        final boolean pairingSuccessful = isPairingSuccessful();
        // With no partner, the description stays null whether or not pairing succeeded.
        if (partner != null) {
            if (pairingSuccessful) {
                descriptionText = resources.formatResString(R.string.easy_reordering_service_modal_setup_partner_successful_description,
                        partner.getName());
            } else {
                // On failure, the formatted text is written into the flow's Error and read back.
                // The shared Error then carries this description, and its getMessage decides the
                // text shown.
                final Error error = getPairingError();
                descriptionText = resources.formatResString(R.string.easy_reordering_service_modal_setup_partner_failed_description,
                        partner.getName());
                if (error != null) {
                    error.setMessage(descriptionText);
                    descriptionText = error.getMessage();
                }
            }
        } else {
            logger.debug("Partner registration was finished but no selected partner is found in the view model. " +
                    "Could not create a description.");
        }
        return Observable.just(descriptionText);
    }

    @Override
    public Observable<Drawable> getGraphic() {
        // Chosen on each call: the success graphic when the flow is active, the failed graphic
        // otherwise, including when no flow is attached.
        return Observable.just(resources.getDrawableById(isPairingSuccessful() ? R.drawable.integrated_service_pairing_successful_graphic : R.drawable.integrated_service_pairing_failed_graphic));
    }

    @NonNull
    public Observable<String> getHelpText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Boolean> observeHeaderVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(null);
    }
}
