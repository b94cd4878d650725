/*
 * Runs a set of epics beside a state store: handle passes each action down the middleware chain
 * and then queues it, while a coroutine loop started when the middleware is built broadcasts
 * queued actions to every epic. Actions the epics emit come back through an output channel and are
 * applied to the store. The store last seen by handle is shared with the loop, which reads it both
 * for dispatch and for the lazy state getter given to epics.
 */
package com.quatato.android.infrastructure.state.middleware.epics

import com.quatato.ServiceLocator
import com.quatato.android.domain.state.StateStore
import com.quatato.android.domain.state.StateTransform
import com.quatato.android.domain.state.middleware.Middleware
import com.quatato.android.infrastructure.state.middleware.epics.EpicMiddlewareCode.*
import com.quatato.android.infrastructure.util.logClose
import com.quatato.android.infrastructure.util.logStartStop
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.supervisorScope

private const val PROCESS_EPICS_NAME = "ProcessEpics"

/**
 * Creates a new EpicMiddleware using the provided [epics], within a suspendable state loop that lives
 * within this scope.
 */
fun <S> CoroutineScope.createEpicMiddleware(vararg epics: Epic<S>): Middleware<S> =
    object: Middleware<S> {
        private val actionChannel = Channel<Any>(Channel.UNLIMITED).logClose("Action Input")
        // The broadcast buffer holds one input more than there are epics, so with two epics it
        // holds three, and the loop's send suspends once the slowest subscription lags that far
        // behind.
        private val inputChannel = BroadcastChannel<Any>(epics.size + 1).logClose("Epic Input")
        private val outputChannel = Channel<Any>(Channel.UNLIMITED).logClose("Epic Output")

        private val logger by lazy { ServiceLocator.getLogger() }

        // Stays null until the first handle call; epic output arriving before then is dropped by
        // the safe call in the loop.
        private var currentStore: StateStore<S>? = null

        private val epicLoop: Job? = logStartStop("Epic Loop") {
            launch(CoroutineName(PROCESS_EPICS_NAME)) {
                supervisorScope {
                    val epicJobs = try {
                        // Each epic gets its own subscription, opened before the loop starts
                        // receiving, and epics that return no job are left out of epicJobs.
                        epics.mapNotNull { it.run(inputChannel.openSubscription(), outputChannel) }
                    } catch (e: Exception) {
                        logger.log(ERROR_CREATING_EPICS, e)
                        listOf()
                    }
                    while (true) {
                        select<Unit> {
                            actionChannel.onReceive {
                                // With an empty job list this check never trips, so actions are
                                // still broadcast.
                                if (epicJobs.isNotEmpty() && epicJobs.all { it.isCompleted }) {
                                    logger.log(NO_RUNNING_EPICS)
                                } else {
                                    // The state getter is read lazily, so epics see the store's current state
                                    inputChannel.send(EpicInput({ currentStore?.state }, it))
                                }
                            }
                            outputChannel.onReceive {
                                try {
                                    currentStore?.transform(it)
                                } catch (e: Exception) {
                                    logger.log(ERROR_DISPATCHING, e)
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun handle(
            store: StateStore<S>,
            next: StateTransform,
            action: Any
        ): Any {
            if (currentStore != store) {
                currentStore = store
            }
            // The action is queued only after the rest of the chain has transformed it, and the
            // chain's result is returned unchanged.
            return next.transform(action).also {
                offerAction(action)
            }
        }

        private fun offerAction(action: Any) {
            when {
                epicLoop == null -> logger.log(EPICS_COROUTINE_NULL)
                epicLoop.isCompleted -> logger.log(EPICS_COROUTINE_COMPLETE)
                actionChannel.isClosedForSend -> logger.log(EPICS_ACTION_CHANNEL_CLOSED)
                inputChannel.isClosedForSend -> logger.log(EPIC_INPUT_CHANNEL_CLOSED)
                // A refused send is logged rather than thrown, so handle never fails because of
                // the epic side.
                !actionChannel.trySend(action).isSuccess -> logger.log(ACTION_OFFER_FAILED)
                else -> {}
            }
        }

        private fun initialize() {
        }
    }
