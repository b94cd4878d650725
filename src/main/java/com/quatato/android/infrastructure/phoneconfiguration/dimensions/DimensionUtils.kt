/*
 * Collects the pixel geometry of an activity's screen areas (status bar, action bar, content view,
 * navigation bar, display and window frame) into one Dimensions value for coroutine callers.
 * getDimensions first suspends on the content view's own message queue to read its position and
 * measured size. It then posts one main-looper task that calls the private measuring helpers and
 * assembles the result. System bar heights come from named framework dimension resources, while
 * the action bar comes from the support action bar on an AppCompatActivity and the platform one
 * otherwise. Each suspending function resumes only while its coroutine is still active and hands
 * thrown errors to the caller.
 */
@file:JvmName("DimensionUtils")

package com.quatato.android.infrastructure.phoneconfiguration.dimensions

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

// Placeholder for a dimension that could not be measured.
const val UNSET_DIMENSION = -9999999

/**
 * A missing status bar resource counts as 0 here, not UNSET_DIMENSION. For example, a status bar
 * of 63 and an action bar of 147 give create(63, 210). With no action bar the second value is 0.
 */
private fun computeTopBarInsets(activity: Activity): Bounds? {
    val systemStatusBar = measureStatusBarHeight(activity) ?: 0
    val top = measureActionBar(activity)?.let { it.height + systemStatusBar } ?: 0
    return create(systemStatusBar, top)
}

private fun measureActionBar(activity: Activity): Rectangle? {
    return activity.actionBar?.height?.let { Rectangle(it) }
}

/**
 * getIdentifier returns 0 when the resource name is not found, so a device without this dimension
 * reports a height of 0 rather than null.
 */
private fun measureNavigationBar(activity: Activity): Rectangle {
    val navigationBarActionIDENT = "navigation_bar_height"
    val defaultType = "dimen"
    val defPackage = "android"
    val res = activity.resources
    val navigationBarHeightId = res.getIdentifier(
        navigationBarActionIDENT,
        defaultType,
        defPackage
    )
    val barHeight = if (navigationBarHeightId > 0) {
        res.getDimensionPixelSize(navigationBarHeightId)
    } else {
        0
    }
    return Rectangle(barHeight)
}

/**
 * Reads the view's left, top, right and bottom inside view.post, so the values are taken on the
 * view's thread when its queue runs the task. If the coroutine is already cancelled, this returns
 * without posting anything.
 */
suspend fun awaitViewInsets(view: View?) : Bounds? = suspendCancellableCoroutine { cont ->
    if (cont.isActive == false) return@suspendCancellableCoroutine
    when(view == null) {
        true -> cont.resume(null)
        else -> {
            view.post {
                try {
                    val bounds = Bounds(
                        top = view.top,
                        bottom = view.bottom,
                        right = view.right,
                        left = view.left
                    )
                    if (cont.isActive) {
                        cont.resume(bounds)
                    }
                } catch (throwable: Throwable) {
                    if (cont.isActive) {
                        cont.resumeWithException(throwable)
                    }
                }
            }
        }
    }
}

/**
 * Looks up the content frame through the decor view. The result is null when the activity or its
 * window is missing.
 */
private fun findContentView(activity: Activity?) : View? {
    return activity?.let { findDecorView(it)?.findViewById(android.R.id.content) }
}

private fun findDecorView(activity: Activity?) : View? {
    return activity?.window?.decorView
}

/**
 * Returns null for a null receiver. Otherwise it suspends three times in order: content insets,
 * content size, then the main-thread measurement pass.
 */
suspend fun Activity?.getDimensions() : Dimensions? {
    val activity = this ?: return null

    // findContentView is called separately for each await, so the two reads come from two distinct
    // posted tasks.
    val frameworkLayoutInsets = findContentView(activity)?.let { awaitViewInsets(it) }
    val frameworkLayoutSize = findContentView(activity)?.let { awaitViewSize(it) }
    val frameworkLayoutData = SideBarDimensionData(
        bounds = frameworkLayoutInsets,
        rectangle = frameworkLayoutSize
    )
    // The outer catch covers a failure to create or post to the Handler. The inner catch covers
    // failures thrown while measuring on the main thread.
    return suspendCancellableCoroutine { cont ->
        try {
            Handler(Looper.getMainLooper()).post {
                try {
                    val displaySize = measureDisplaySize(activity)
                    // When the status bar resource cannot be resolved, both the bounds and the
                    // height carry UNSET_DIMENSION.
                    val statusBar = StatusBar(
                        bounds = create(
                            0,
                            measureStatusBarHeight(activity) ?: UNSET_DIMENSION
                        ),
                        rectangle = Rectangle(height = measureStatusBarHeight(activity) ?: UNSET_DIMENSION)
                    )

                    // Both branches pick the helper by activity type, so an AppCompatActivity is
                    // measured through its supportActionBar, not activity.actionBar.
                    val toolbar = ToolbarDimensionData(
                        bounds = when (activity) {
                            is AppCompatActivity -> computeAppCompatTopBarInsets(activity)
                            else -> computeTopBarInsets(activity)
                        },
                        rectangle = when (activity) {
                            is AppCompatActivity -> measureAppCompatActionBar(activity)
                            else -> measureActionBar(activity)
                        }
                    )

                    // Stable insets rely on rootWindowInsets, which needs API 23. On older
                    // releases this field is null.
                    val stableInsets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        measureStableInsets(activity)
                    } else null

                    val visibleInsets = measureVisibleFrameInsets(activity)

                    val display = Display(
                        bounds = create(
                            top = 0,
                            bottom = displaySize?.height ?: UNSET_DIMENSION,
                            right = displaySize?.width ?: UNSET_DIMENSION,
                            left = 0
                        ),
                        rectangle = displaySize
                    )

                    val windowFlags = activity.window.attributes.flags

                    // Only a height is derived for the navigation bar. Its bounds are always null.
                    val bottomNavigationBar = BottomNavigationBarDimensionData(
                        bounds = null, rectangle = measureNavigationBar(activity)
                    )

                    val dimensions = Dimensions(
                        statusBar = statusBar,
                        content = frameworkLayoutData,
                        actionBar = toolbar,
                        windowInsets = stableInsets,
                        windowVisibleFrameBounds = visibleInsets,
                        display = display,
                        windowFlags = windowFlags,
                        bottomNavigationBar = bottomNavigationBar
                    )

                    if (cont.isActive) {
                        cont.resume(dimensions)
                    }
                } catch (throwable: Throwable) {
                    if (cont.isActive) {
                        cont.resumeWithException(throwable)
                    }
                }
            }
        }
        catch(throwable: Throwable) {
            if (cont.isActive) {
                cont.resumeWithException(throwable)
            }
        }
    }
}

/**
 * getRealSize reports the full display size in pixels, including areas covered by system
 * decorations.
 */
private fun measureDisplaySize(activity: Activity): Rectangle {
    val size = Point()
    activity.windowManager.defaultDisplay.getRealSize(size)
    return Rectangle(width = size.x, height = size.y)
}

/**
 * With measured left at true, it returns measuredWidth and measuredHeight from the last measure
 * pass. Passing false returns the laid-out width and height instead.
 */
suspend fun awaitViewSize(view: View?, measured: Boolean = true) : Rectangle? = suspendCancellableCoroutine { cont ->
    when(view == null) {
        true -> if (cont.isActive) {
            cont.resume(null)
        }
        else -> {
            view.post {
                try {
                    val size = when(measured) {
                        true -> Rectangle(height = view.measuredHeight, width = view.measuredWidth)
                        else -> Rectangle(height = view.height, width = view.width)
                    }

                    if (cont.isActive) {
                        cont.resume(size)
                    }

                } catch(throwable: Throwable) {
                    if (cont.isActive) {
                        cont.resumeWithException(throwable)
                    }
                }
            }
        }
    }
}

/**
 * Returns null rather than 0 when the resource is absent, so callers choose their own fallback,
 * either 0 or UNSET_DIMENSION.
 */
private fun measureStatusBarHeight(activity: Activity): Int? {
    val systemStatusBarIDENT = "status_bar_height"
    val systemStatusBarDefaultType = "dimen"
    val systemStatusBarDefPackage = "android"

    val res = activity.resources
    val statusBarHeightId = res.getIdentifier(
        systemStatusBarIDENT,
        systemStatusBarDefaultType,
        systemStatusBarDefPackage
    )
    return if (statusBarHeightId > 0) {
        res.getDimensionPixelSize(statusBarHeightId)
    } else {
        null
    }
}

/**
 * Same arithmetic as computeTopBarInsets, but it takes the height from the support action bar.
 */
private fun computeAppCompatTopBarInsets(activity: AppCompatActivity): Bounds? {
    val systemStatusBar = measureStatusBarHeight(activity) ?: 0
    val top = measureAppCompatActionBar(activity)?.let { it.height + systemStatusBar } ?: 0
    return create(systemStatusBar, top)
}

private fun measureAppCompatActionBar(activity: AppCompatActivity): Rectangle? {
    return activity.supportActionBar?.height?.let { Rectangle(it) }
}

@RequiresApi(Build.VERSION_CODES.M)
private fun measureStableInsets(activity: Activity): Insets? {
    // Returns null when rootWindowInsets is null, for example before the decor view is attached to
    // a window.
    return findDecorView(activity)?.rootWindowInsets?.let {
        Insets(it.stableInsetTop, it.stableInsetBottom, it.stableInsetLeft, it.stableInsetRight)
    }
}

/**
 * The visible display frame is the part of the window not covered by system windows such as the
 * status bar or the soft keyboard, given in screen coordinates.
 */
private fun measureVisibleFrameInsets(activity: Activity): Bounds? {
    return findDecorView(activity)?.let { view ->
        val visibleFrame = Rect().apply {
            view.getWindowVisibleDisplayFrame(this)
        }
        create(
            top = visibleFrame.top,
            bottom = visibleFrame.bottom,
            right = visibleFrame.right,
            left = visibleFrame.left
        )
    }
}
