/*
 * Exposes a list's rows as an Observable list, plus one consumer that receives whichever row was
 * clicked.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public interface ListControlViewModel {
    Observable<List<ListControlItemViewModel>> getItems();

    Action1<ListControlItemViewModel> getItemClickConsumer();
}
