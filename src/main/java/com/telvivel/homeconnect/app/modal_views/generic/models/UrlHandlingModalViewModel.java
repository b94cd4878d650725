/*
 * Base for web view modal models that turn tel and mailto links into dial and send-to intents,
 * posts them as a StartActivityEvent on the EventBus, and leaves every other scheme to subclasses
 * through handleCustomUri. By default the header is hidden, the title is null and the footer is
 * hidden.
 */
package com.telvivel.homeconnect.app.modal_views.generic.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public abstract class UrlHandlingModalViewModel extends AbstractModalView implements WebViewModalViewModel {

    protected EventBus eventBus;

    protected UrlHandlingModalViewModel(Context context, ResourceHelper resourceHelper, EventBus eventBus) {
        super(context, resourceHelper);
        this.eventBus = eventBus;
    }

    @Override
    public Observable<Boolean> observeHeaderVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<String> observeTitle() {
        return Observable.just((String) null);
    }

    @Override
    public final boolean handleUri(@NonNull Uri uri) {
        if ("tel".equals(uri.getScheme())) {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            eventBus.post(new StartActivityEvent(intent));
            return true;
        } else if ("mailto".equals(uri.getScheme())) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            eventBus.post(new StartActivityEvent(intent));
            return true;
        } else {
            return handleCustomUri(uri);
        }
    }

    protected abstract boolean handleCustomUri(@NonNull Uri uri);

    @Override
    public Observable<Boolean> observeFooterVisible() {
        return Observable.just(false);
    }
}
