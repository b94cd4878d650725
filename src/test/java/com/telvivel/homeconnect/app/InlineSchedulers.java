package com.telvivel.homeconnect.app;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Runs RxJava's computation work and RxAndroid's main-thread work at once on the calling thread, for tests of screens that show Rx values. */
public final class InlineSchedulers {

    private InlineSchedulers() {
    }

    public static void install() {
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
    }
}
