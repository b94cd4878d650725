/*
 * Builds selector functions over a state value: each one runs one to seven selectors on the state
 * and hands their outputs to a compute function. The memoizeSelector forms keep, inside each
 * returned function object, the last selection (or list of selections) and the last result. They
 * rerun compute only when the new selections differ from the stored ones by equals, so only one
 * earlier input is remembered. argsMatch and listsEqual do that comparison. The composeSelector
 * forms hold no state and call compute every time, and the receiver forms at the end let the first
 * selector come before the call and forward to the plain forms.
 */
package com.quatato.android.infrastructure.state.selector

// A null on either side never matches, so the result is computed again.
private fun argsMatch(last: Any?, arg: Any?): Boolean {
    // Wrapping each value in a one-element list and comparing the lists reduces to last == arg.
    // For the multi-selector forms, which pass lists, that means element-wise equals: listOf(1,
    // "a") against listOf(1, "a") matches, while listOf(1, "a") against listOf(1, "b") does not.
    return if (last != null && arg != null) listsEqual(listOf(last), listOf(arg)) else false;
}

/**
 * True only when both lists have the same size and each pair at the same index is equal by ==.
 * Null elements match each other, and two empty lists match.
 */
private fun listsEqual(lastArgs: List<Any?>, args: List<Any?>): Boolean {
    return lastArgs.size == args.size &&
            lastArgs.indices.all { i ->
                lastArgs[i] == args[i]
            };
}

/**
 * The selector runs on every call; only compute is skipped, and only when the new selection equals
 * the stored one. A selector that returns null therefore makes compute run on every call. The
 * return type is Result? because the cached result starts out null.
 */
fun <State, Selection, Result> memoizeSelector(
    selector: (State) -> Selection,
    compute: (Selection) -> Result
): (State) -> Result? {
    return object : (State) -> Result? {
        /**
         * Starts null, so the first call always computes. Each returned function object has its
         * own pair of fields, so separate memoizeSelector calls never share a cache.
         */
        private var lastSelection: Selection? = null;
        private var lastResult: Result? = null;

        override fun invoke(inputState: State): Result? {
            val selection: Selection = selector(inputState)
            // Comparison is by equals, not identity: a new object that is equal to the stored one
            // counts as unchanged, and the previous result is returned.
            if (!argsMatch(lastSelection, selection)) {
                // If compute throws, neither field changes, because the selection is stored only
                // after this line. The next call then compares against the older selection again.
                lastResult = compute(selection);
            }
            // Stored even on a match, so later calls compare against the newest equal value. Only
            // one selection is kept: inputs A, B, A compute three times.
            lastSelection = selection

            // If compute returned null, that null is cached and returned for matching selections
            // like any other result.
            return lastResult
        }

    }
}

/**
 * Same scheme as memoizeSelector, with seven selectors. All seven run on every call, in order from
 * one to seven, before any comparison is made.
 */
fun <State,
        Selection1,
        Selection2,
        Selection3,
        Selection4,
        Selection5,
        Selection6,
        Selection7,
        Result> memoizeSelector7(
    selector1: (State) -> Selection1,
    selector2: (State) -> Selection2,
    selector3: (State) -> Selection3,
    selector4: (State) -> Selection4,
    selector5: (State) -> Selection5,
    selector6: (State) -> Selection6,
    selector7: (State) -> Selection7,
    compute: (Selection1,
              Selection2,
              Selection3,
              Selection4,
              Selection5,
              Selection6,
              Selection7) -> Result
): ((State) -> Result?) {
    return object : (State) -> Result? {
        /**
         * Held as a List<Any?> so the seven differently typed selections fit into one value that
         * argsMatch can compare; it is null until the first call.
         */
        private var lastSelections: List<Any?>? = null
        private var lastResult: Result? = null

        override fun invoke(state: State): Result? {
            val selection1 = selector1(state)
            val selection2 = selector2(state)
            val selection3 = selector3(state)
            val selection4 = selector4(state)
            val selection5 = selector5(state)
            val selection6 = selector6(state)
            val selection7 = selector7(state)
            // This list is never null, so argsMatch always compares it element-wise. A null
            // element matches a null in the same position.
            val selections = listOf(
                selection1,
                selection2,
                selection3,
                selection4,
                selection5,
                selection6,
                selection7
            )
            // Example: if only selection4 changes, the lists differ at index 3, and compute runs
            // with all seven new values.
            if (!argsMatch(lastSelections, selections)) {
                lastResult = compute(
                    selection1,
                    selection2,
                    selection3,
                    selection4,
                    selection5,
                    selection6,
                    selection7
                )
            }
            // Replaced after each call, whether or not compute ran.
            lastSelections = selections

            return lastResult
        }
    }
}

/**
 * Six-selector version of memoizeSelector7, with the same per-object cache and the same equality
 * rule.
 */
fun <State,
        Selection1,
        Selection2,
        Selection3,
        Selection4,
        Selection5,
        Selection6,
        Result> memoizeSelector6(
    selector1: (State) -> Selection1,
    selector2: (State) -> Selection2,
    selector3: (State) -> Selection3,
    selector4: (State) -> Selection4,
    selector5: (State) -> Selection5,
    selector6: (State) -> Selection6,
    compute: (Selection1,
              Selection2,
              Selection3,
              Selection4,
              Selection5,
              Selection6) -> Result
): (State) -> Result? {
    return object : (State) -> Result? {
        private var lastSelections: List<Any?>? = null
        private var lastResult: Result? = null

        override fun invoke(state: State): Result? {
            val selection1 = selector1(state)
            val selection2 = selector2(state)
            val selection3 = selector3(state)
            val selection4 = selector4(state)
            val selection5 = selector5(state)
            val selection6 = selector6(state)
            val selections = listOf(
                selection1,
                selection2,
                selection3,
                selection4,
                selection5,
                selection6
            )
            if (!argsMatch(lastSelections, selections)) {
                lastResult = compute(
                    selection1,
                    selection2,
                    selection3,
                    selection4,
                    selection5,
                    selection6
                )
            }
            lastSelections = selections

            return lastResult
        }
    }
}

/**
 * Five-selector version of the same scheme: all selectors run every call, and compute runs on the
 * first call or on any change.
 */
fun <State,
        Selection1,
        Selection2,
        Selection3,
        Selection4,
        Selection5,
        Result> memoizeSelector5(
    selector1: (State) -> Selection1,
    selector2: (State) -> Selection2,
    selector3: (State) -> Selection3,
    selector4: (State) -> Selection4,
    selector5: (State) -> Selection5,
    compute: (Selection1,
              Selection2,
              Selection3,
              Selection4,
              Selection5) -> Result
): (State) -> Result? {
    return object : (State) -> Result? {
        private var lastSelections: List<Any?>? = null
        private var lastResult: Result? = null

        override fun invoke(state: State): Result? {
            val selection1 = selector1(state)
            val selection2 = selector2(state)
            val selection3 = selector3(state)
            val selection4 = selector4(state)
            val selection5 = selector5(state)
            val selections = listOf(
                selection1,
                selection2,
                selection3,
                selection4,
                selection5
            )
            if (!argsMatch(lastSelections, selections)) {
                lastResult = compute(
                    selection1,
                    selection2,
                    selection3,
                    selection4,
                    selection5
                )
            }
            lastSelections = selections

            return lastResult
        }
    }
}

/**
 * Four-selector version; one differing selection out of the four is enough to rerun compute.
 */
fun <State, Selection1, Selection2, Selection3, Selection4, Result> memoizeSelector4(
    selector1: (State) -> Selection1,
    selector2: (State) -> Selection2,
    selector3: (State) -> Selection3,
    selector4: (State) -> Selection4,
    compute: (Selection1,
              Selection2,
              Selection3,
              Selection4) -> Result
): (State) -> Result? {
    return object : (State) -> Result? {
        private var lastSelections: List<Any?>? = null
        private var lastResult: Result? = null

        override fun invoke(state: State): Result? {
            val selection1 = selector1(state)
            val selection2 = selector2(state)
            val selection3 = selector3(state)
            val selection4 = selector4(state)
            val selections = listOf(
                selection1,
                selection2,
                selection3,
                selection4
            )
            if (!argsMatch(lastSelections, selections)) {
                lastResult = compute(
                    selection1,
                    selection2,
                    selection3,
                    selection4
                )
            }
            lastSelections = selections

            return lastResult
        }
    }
}

/**
 * Three-selector version with the same one-entry cache.
 */
fun <State, Selection1, Selection2, Selection3, Result> memoizeSelector3(
    selector1: (State) -> Selection1,
    selector2: (State) -> Selection2,
    selector3: (State) -> Selection3,
    compute: (Selection1,
              Selection2,
              Selection3) -> Result
): (State) -> Result? {
    return object : (State) -> Result? {
        private var lastSelections: List<Any?>? = null
        private var lastResult: Result? = null

        override fun invoke(state: State): Result? {
            val selection1 = selector1(state)
            val selection2 = selector2(state)
            val selection3 = selector3(state)
            val selections = listOf(
                selection1,
                selection2,
                selection3
            )
            if (!argsMatch(lastSelections, selections)) {
                lastResult = compute(
                    selection1,
                    selection2,
                    selection3
                )
            }
            lastSelections = selections

            return lastResult
        }
    }
}

/**
 * Two-selector version. Example: selections (3, 4) and then (3, 4) call compute once; a later (3,
 * 5) calls it again, and (3, 5) becomes the stored pair.
 */
fun <State, Selection1, Selection2, Result> memoizeSelector2(
    selector1: (State) -> Selection1,
    selector2: (State) -> Selection2,
    compute: (Selection1,
              Selection2) -> Result
): (State) -> Result? {
    return object : (State) -> Result? {
        private var lastSelections: List<Any?>? = null
        private var lastResult: Result? = null

        override fun invoke(state: State): Result? {
            val selection1 = selector1(state)
            val selection2 = selector2(state)
            val selections = listOf(selection1, selection2)
            if (!argsMatch(lastSelections, selections)) {
                lastResult = compute(selection1, selection2)
            }
            lastSelections = selections

            return lastResult
        }
    }
}

/**
 * No cache: the selector and compute both run on every call, so equal states still produce a
 * freshly computed result. Unlike the memoize forms, the return type stays non-null Result.
 */
fun <State, Selection, Result> composeSelector(
    selector: (State) -> Selection,
    compute: (Selection) -> Result
): (State) -> Result {
    return object : (State) -> Result {
        override fun invoke(state: State): Result {
            val selection = selector(state)
            return compute(selection);
        }
    }
}

/**
 * Stateless like composeSelector. The declared return type widens to Result?, while the function
 * object itself returns Result.
 */
fun <State, Selection1, Selection2, Selection3, Result> composeSelector3(
    selector1: (State) -> Selection1,
    selector2: (State) -> Selection2,
    selector3: (State) -> Selection3,
    compute: (Selection1,
              Selection2,
              Selection3) -> Result
): (State) -> Result? {
    return object : (State) -> Result {
        override fun invoke(state: State): Result {
            val selection1 = selector1(state)
            val selection2 = selector2(state)
            val selection3 = selector3(state)
            return compute(selection1, selection2, selection3);
        }
    }
}

/**
 * The first parameter feeds the first compute argument and selector1 feeds the second. Both
 * selectors and compute run on every call.
 */
fun <State, Selection, Selection1, Result> composeSelector2(
    selector: (State) -> Selection,
    selector1: (State) -> Selection1,
    compute: (Selection,
              Selection1) -> Result
): (State) -> Result? {
    return object : (State) -> Result {
        override fun invoke(state: State): Result {
            val selection1 = selector(state)
            val selection2 = selector1(state)
            return compute(selection1, selection2);
        }
    }
}

/**
 * Receiver forms of the memoized selectors: `a.memoizeSelector { }` is `memoizeSelector(a) { }`, and
 * `a.memoizeSelectorN(b, ...) { }` is `memoizeSelectorN(a, b, ...) { }`.
 */
@JvmName("memoizeSelectorOn")
fun <State, Selection, Result> ((State) -> Selection).memoizeSelector(compute: (Selection) -> Result): (State) -> Result? =
    memoizeSelector(this, compute)

/**
 * The JvmName is needed because an extension compiles to a static method that takes its receiver
 * as the first parameter. That would give it the same JVM signature as the plain memoizeSelector2
 * it forwards to.
 */
@JvmName("memoizeSelector2On")
fun <State, S1, S2, Result> ((State) -> S1).memoizeSelector2(selector2: (State) -> S2, compute: (S1, S2) -> Result): (State) -> Result? =
    memoizeSelector2(this, selector2, compute)

/**
 * Forwards with the receiver as selector1, so the caching and equality rules of memoizeSelector3
 * apply unchanged.
 */
@JvmName("memoizeSelector3On")
fun <State, S1, S2, S3, Result> ((State) -> S1).memoizeSelector3(
    selector2: (State) -> S2, selector3: (State) -> S3, compute: (S1, S2, S3) -> Result
): (State) -> Result? = memoizeSelector3(this, selector2, selector3, compute)

/**
 * Receiver form of memoizeSelector4; the receiver is compared as the first element of the stored
 * list.
 */
@JvmName("memoizeSelector4On")
fun <State, S1, S2, S3, S4, Result> ((State) -> S1).memoizeSelector4(
    selector2: (State) -> S2, selector3: (State) -> S3, selector4: (State) -> S4, compute: (S1, S2, S3, S4) -> Result
): (State) -> Result? = memoizeSelector4(this, selector2, selector3, selector4, compute)

/**
 * Receiver form of memoizeSelector5, renamed on the JVM for the same signature clash.
 */
@JvmName("memoizeSelector5On")
fun <State, S1, S2, S3, S4, S5, Result> ((State) -> S1).memoizeSelector5(
    selector2: (State) -> S2, selector3: (State) -> S3, selector4: (State) -> S4, selector5: (State) -> S5,
    compute: (S1, S2, S3, S4, S5) -> Result
): (State) -> Result? = memoizeSelector5(this, selector2, selector3, selector4, selector5, compute)

/**
 * Receiver form of the stateless composeSelector; it keeps the non-null Result type.
 */
@JvmName("composeSelectorOn")
fun <State, Selection, Result> ((State) -> Selection).composeSelector(compute: (Selection) -> Result): (State) -> Result =
    composeSelector(this, compute)

/**
 * Receiver form of composeSelector3; nothing is cached, and the Result? return type carries over.
 */
@JvmName("composeSelector3On")
fun <State, S1, S2, S3, Result> ((State) -> S1).composeSelector3(
    selector2: (State) -> S2, selector3: (State) -> S3, compute: (S1, S2, S3) -> Result
): (State) -> Result? = composeSelector3(this, selector2, selector3, compute)

/**
 * Receiver form of memoizeSelector6; the receiver runs first among the six selectors.
 */
@JvmName("memoizeSelector6On")
fun <State, S1, S2, S3, S4, S5, S6, Result> ((State) -> S1).memoizeSelector6(
    selector2: (State) -> S2, selector3: (State) -> S3, selector4: (State) -> S4, selector5: (State) -> S5,
    selector6: (State) -> S6, compute: (S1, S2, S3, S4, S5, S6) -> Result
): (State) -> Result? = memoizeSelector6(this, selector2, selector3, selector4, selector5, selector6, compute)

/**
 * Receiver form of memoizeSelector7; the receiver becomes selector1 and is evaluated before the
 * other six.
 */
@JvmName("memoizeSelector7On")
fun <State, S1, S2, S3, S4, S5, S6, S7, Result> ((State) -> S1).memoizeSelector7(
    selector2: (State) -> S2, selector3: (State) -> S3, selector4: (State) -> S4, selector5: (State) -> S5,
    selector6: (State) -> S6, selector7: (State) -> S7, compute: (S1, S2, S3, S4, S5, S6, S7) -> Result
): (State) -> Result? = memoizeSelector7(this, selector2, selector3, selector4, selector5, selector6, selector7, compute)
