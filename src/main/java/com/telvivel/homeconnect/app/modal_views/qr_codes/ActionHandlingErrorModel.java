/*
 * Base view model for action-handling error modals. Title, icon, headline and description streams
 * come in through the constructor and are returned unchanged by their getters, while subclasses
 * decide whether the link button shows, what it says and what it runs. The footer is hidden; the
 * left, dismiss, close and back controls are enabled and the right one is disabled; the next and
 * primary buttons both use the OK string.
 */
package com.telvivel.homeconnect.app.modal_views.qr_codes;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.command.Command;

import rx.Observable;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static rx.Observable.empty;
import static rx.Observable.just;

public abstract class ActionHandlingErrorModel extends AbstractModalView {

    /**
     * Kept as passed in and never transformed; a null argument comes back as null from its getter.
     */
    private final Observable<String> title;
    private final Observable<Drawable> icon;
    private final Observable<String> headline;
    private final Observable<String> description;
   
    public ActionHandlingErrorModel(Context context, ResourceHelper resourceHelper, 
                                    Observable<String> title, 
                                    Observable<Drawable> icon, 
                                    Observable<String> headline, 
                                    Observable<String> description) {
        super(context, resourceHelper);
        
        this.title = title;
        this.icon= icon;
        this.headline= headline;
        this.description = description;

    }

    @NonNull
    public Observable<Boolean> observeFooterVisible() {
        return Observable.just(FALSE);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return just(TRUE);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        // The right control is always disabled for these error modals.
        return just(FALSE);
    }

    @NonNull
    public Observable<Boolean> observeDismissVisible() {
        return just(TRUE);
    }

    @NonNull
    public Observable<String> observeBackButtonTitle() {
        // Empty completes without a value, so subscribers never receive a back-button title.
        return empty();
    }

    @Override
    protected Observable<Boolean> closeEnabledSource() {
        return just(TRUE);
    }

    @Override
    protected Observable<Boolean> backEnabledSource() {
        return just(TRUE);
    }

    public Observable<String> getTitle() {
        return title;
    }

    @NonNull
    public Observable<String> getNextButtonTitle() {
        return just(resources.getString(R.string.settings_app_settings_ok_button));
    }

    public Observable<Drawable> getIcon() {
        return icon;
    }

    public Observable<String> getDescription() {
        return description;
    }

    public Observable<String> getHeadline() {
        return headline;
    }

    /**
     * Its emissions switch the content view's link button between VISIBLE and GONE.
     */
    @NonNull
    public abstract Observable<Boolean> getButtonVisibility();

    @NonNull
    public abstract Observable<String> getButtonText();

    /**
     * May return null; the content view then leaves the link button without a command.
     */
    @Nullable
    public abstract Command getButtonAction();

    @Override
    public Observable<String> getTitleText() {
        // Empty, so the title-text slot gets no value; the modal title comes from getTitle
        // instead.
        return empty();
    }

    public Observable<String> getPrimaryButtonTitle() {
        return just(resources.getString(R.string.settings_app_settings_ok_button));
    }
}
