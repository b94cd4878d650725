package com.telvivel.homeconnect.app.services.hints;

import java.util.List;

import rx.Observable;

/**
 * Interface for classes that can provide hints.
 */
public interface HintProvider {

    /**
     * Returns a stream of lists of hints currently active.
     *
     * @return the {@link Observable} with a list of {@link Hint}s.
     */
    Observable<List<Hint>> getHints();
}
