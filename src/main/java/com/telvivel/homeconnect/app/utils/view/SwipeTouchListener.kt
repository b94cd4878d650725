package com.telvivel.homeconnect.app.utils.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty

/**
 * The SwipeTouchListener detects single-finger events and performs certain actions. Currently those are
 * - swipe to the left
 * - swipe to the right
 * - single finger tap
 */
class SwipeTouchListener @JvmOverloads constructor(
    context: Context,
    /**
     * action which is run when a swipe to the left has been detected
     */
    private val swipeLeftAction: () -> Unit,
    /**
     * action which is run when a swipe to the right has been detected
     */
    private val swipeRightAction: () -> Unit,
    /**
     * optional action which is run when a single tap has been detected
     */
    private val singleTapAction: (() -> Unit)? = null,
    /**
     * Provides the velocity tracker which is used during a gesture and recycled when the gesture ends.
     */
    private val velocityTrackerProvider: () -> VelocityTracker = { VelocityTracker.obtain() }
) : View.OnTouchListener {

    private val velocityTrackers = arrayOfNulls<VelocityTracker>(1)

    /**
     * Swipe speed threshold in pixels per second
     */
    private val swipeThreshold = 400F

    private val viewConfiguration: ViewConfiguration = ViewConfiguration.get(context)
    private val touchSlop = viewConfiguration.scaledTouchSlop // tolerance for the deltas of a single tap

    private val actionDownRegistered: BaseProperty<Boolean> = Value2.create(false)
    private val panningActive: BaseProperty<Boolean> = Value2.create(false)
    private val xPos: BaseProperty<Float> = Value2.create(0f)
    private val yPos: BaseProperty<Float> = Value2.create(0f)
    private val xDelta: BaseProperty<Float> = Value2.create(0f)
    private val yDelta: BaseProperty<Float> = Value2.create(0f)

    /**
     * Constructs a [VelocityTracker], ready for tracking the current swipe gesture.
     */
    @SuppressLint("Recycle") // recycling must happen later
    private fun obtainVelocityTracker(): VelocityTracker {

        // Reuses the tracker from ACTION_DOWN, so all samples of one gesture go into one tracker.
        // A new one is obtained only after recycling has cleared the slot.
        if (velocityTrackers[0] == null) {
            velocityTrackers[0] = velocityTrackerProvider()
        }

        // non-null value gets returned
        return velocityTrackers[0]!!

    }

    /**
     * Clears and recycles the velocity trackers.
     */
    private fun recycleVelocityTracker() {
        // The slot is nulled after recycling so the next obtain creates a fresh tracker instead of
        // handing out a recycled one.
        velocityTrackers.forEach { it?.recycle() }

        velocityTrackers[0] = null
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // the listener won't track > 1 pointer since also 1 tracker is initialized
        if (event.pointerCount != 1) {
            // Dropping the panning flag means a later ACTION_MOVE in this gesture fires no swipe
            // action, even after returning to one pointer, until the next ACTION_DOWN sets it
            // again.
            panningActive.set(false)
            return false
        }

        return when (event.actionMasked) {
            // Resets the start point and deltas so tap detection on ACTION_UP measures only this
            // gesture.
            MotionEvent.ACTION_DOWN -> {
                actionDownRegistered.set(true)

                val velocityTracker = obtainVelocityTracker()
                panningActive.set(true)
                xPos.set(event.rawX)
                yPos.set(event.rawY)
                xDelta.set(0f)
                yDelta.set(0f)
                velocityTracker.addMovement(event)
                true
            }

            MotionEvent.ACTION_MOVE -> {
                // Retrieve a VelocityTracker object to watch the velocity of a motion.
                val velocityTracker = obtainVelocityTracker()
                xDelta.set(event.rawX - xPos.get())
                yDelta.set(event.rawY - yPos.get())

                // Add a user's movement to the tracker.
                velocityTracker.addMovement(event)
                // Units of 1000 give pixels per second, matching swipeThreshold. Float.MAX_VALUE
                // leaves the speed uncapped so fast flings are not clipped below the threshold.
                velocityTracker.computeCurrentVelocity(1000, Float.MAX_VALUE) // compute velocity in pixels per second

                when {
                    // A swipe fires on every ACTION_MOVE while the horizontal speed stays above
                    // 400 px/s, so one fling can run the action several times. Example: a 600 px/s
                    // drag reported over three moves calls swipeRightAction three times.
                    velocityTracker.xVelocity > swipeThreshold -> { // swipe right
                        if (panningActive.get()) {
                            swipeRightAction()
                            true
                        } else {
                            false
                        }
                    }
                    velocityTracker.xVelocity < -swipeThreshold -> { // swipe left
                        if (panningActive.get()) {
                            swipeLeftAction()
                            true
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            }

            MotionEvent.ACTION_UP -> {
                panningActive.set(false)

                // Without a preceding ACTION_DOWN, the deltas may belong to an earlier gesture, so
                // no tap is reported.
                if (actionDownRegistered.get()) {
                    actionDownRegistered.set(false)

                    // A tap needs total travel from the down position within touchSlop on both
                    // axes. Example: with a slop of 16 px, a release 10 px right and 20 px down is
                    // not a tap.
                    if (singleTapAction != null && (Math.abs(xDelta.get()) <= touchSlop) && (Math.abs(yDelta.get()) <= touchSlop)) {
                        singleTapAction.invoke() // single touch handling
                        view.performClick()
                    }
                }

                // Return a VelocityTracker object back to be re-used by others.
                recycleVelocityTracker()

                // ACTION_UP is always consumed, and the tracker is recycled whether or not a tap
                // was detected.
                true
            }

            else -> true
        }

    }

}
