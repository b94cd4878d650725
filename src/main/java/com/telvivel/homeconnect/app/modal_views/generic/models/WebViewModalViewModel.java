/*
 * What a web view modal needs from its model: streams for title, header and footer visibility, a
 * promise of the page request with Error failure and Float progress types, and link handling.
 */
package com.telvivel.homeconnect.app.modal_views.generic.models;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.services.error.Error;

import org.jdeferred.Promise;

import rx.Observable;

public interface WebViewModalViewModel extends ModalView {
    Observable<String> observeTitle();

    Observable<Boolean> observeHeaderVisible();

    Observable<Boolean> observeFooterVisible();

    Promise<PageRequest, Error, Float> loadPage();

    boolean handleUri(@NonNull Uri uri);
}
