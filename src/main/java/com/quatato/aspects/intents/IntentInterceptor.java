package com.quatato.aspects.intents;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quatato.ServiceLocator;
import com.quatato.android.infrastructure.features.identitytransfer.UrlRewriter;

/**
 * Carries the visitor's tid on an intent that leaves the app: its data URI is rewritten by the
 * identity transfer. Intents for the app's own components, or without data, pass unchanged.
 */
public final class IntentInterceptor {

    private final Context context;
    private final Intent intent;

    private IntentInterceptor(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public static IntentInterceptor from(Context context, Intent intent) {
        return new IntentInterceptor(context, intent);
    }

    /**
     * Returns a copy of the intent with the rewritten data URI, or the intent itself when nothing
     * changes.
     */
    public Intent intercept() {
        Uri data = intent.getData();
        ComponentName component = intent.getComponent();
        // Explicit intents to this app stay inside it, so they get no tid. An intent without data
        // has no URI to rewrite.
        if (data == null || (component != null && component.getPackageName().equals(context.getPackageName()))) {
            return intent;
        }
        UrlRewriter identityTransfer = ServiceLocator.getIdentityTransfer();
        Uri rewritten = identityTransfer != null ? identityTransfer.rewriteUri(data) : null;
        if (rewritten == null || rewritten.equals(data)) {
            return intent;
        }
        // A copy leaves the caller's intent untouched. setDataAndType keeps the type, because
        // setData alone would clear it.
        Intent intercepted = new Intent(intent);
        intercepted.setDataAndType(rewritten, intent.getType());
        return intercepted;
    }
}
