package com.telvivel.homeconnect.app.utils.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

/**
 * Show the given text and icon of the given FeedbackType inside a custom toast
 *
 * @param toastString the string to show
 * @param feedbackType the given FeedbackType to decide the corresponding icon, null to hide the icon
 * @param showLong whether the toast is shown for a long duration
 */
fun Activity?.showFeedbackToast(
    toastString: String?,
    feedbackType: FeedbackType? = null,
    showLong: Boolean = false
) {
    // A null activity only logs; nothing is shown.
    this ?: run {
        Activity::class.java.getLoggerFor().info("Will not show FeedbackView as current Activity is null")
        return
    }

    val layoutInflater: LayoutInflater =
        getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val customView = layoutInflater.inflate(
        R.layout.widgets_feedback_view,
        findViewById<ViewGroup>(R.id.feedbackViewLayout)
    )
    val feedbackViewText = customView.findViewById<AppCompatTextView>(
        R.id.feedbackViewText
    )!!
    val feedbackViewImageView =
        customView.findViewById<AppCompatImageView>(R.id.feedbackViewImageView)!!
    // A null string shows an empty label.
    feedbackViewText.text = toastString

    //display icon
    val isIconVisible: Boolean = feedbackType != null
    feedbackViewImageView.visibility = if (isIconVisible) View.VISIBLE else View.GONE
    // Resource id 0 clears the image, which is what a null feedbackType gets.
    var id = 0
    if (feedbackType != null) {
        when (feedbackType) {
            FeedbackType.INFO -> id = R.drawable.feedbackview_hint_icon
            FeedbackType.ERROR -> id = R.drawable.feedbackview_advice_icon
            FeedbackType.SUCCESS_ADDED -> id = R.drawable.feedbackview_succeed_icon
            FeedbackType.SUCCESS_REMOVED -> id = R.drawable.feedbackview_failed_icon
        }
    }
    feedbackViewImageView.setImageResource(id)
    val toast = Toast(this)
    //show toast at the bottom, lifted by half the screen height
    val p = Point()
    this.windowManager.defaultDisplay.getSize(p)
    // The y offset is measured up from the bottom edge. On a screen 1920 px tall the toast sits
    // 960 px above the bottom, near the vertical centre.
    toast.setGravity(Gravity.BOTTOM, 0, p.y / 2)
    toast.duration = if (showLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    toast.view = customView
    toast.show()
}
