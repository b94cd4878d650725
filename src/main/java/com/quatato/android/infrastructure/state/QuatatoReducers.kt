package com.quatato.android.infrastructure.state

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.features.codeless.getCodelessReducer
import com.quatato.android.infrastructure.features.identitytransfer.identityTransferReducer
import com.quatato.android.infrastructure.configuration.reducer as configurationReducer
import com.quatato.android.infrastructure.features.optout.reducer as optOutReducer

/**
 * The reducers of the state slices, run one after the other on every action.
 */
internal fun sliceReducers(): List<StateReducer<QuatatoState>> = listOf(
    configurationReducer(),
    optOutReducer(),
    getCodelessReducer(),
    identityTransferReducer()
)

/**
 * The root reducer of the [QuatatoState]: each slice reducer gets the state the previous one made.
 */
fun rootReducer(): StateReducer<QuatatoState> {
    val reducers = sliceReducers()
    return StateReducer { state, action -> reducers.fold(state) { current, reducer -> reducer.reduce(current, action) } }
}
