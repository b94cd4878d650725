package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonCommandViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

/** Setting item whose [SettingButtonCommandViewModel] will be displayed as a [View] and will perform actions on tap on it. */
@SuppressLint("ViewConstructor")
class SettingTouchableItem<T : SettingButtonCommandViewModel>
/**
 * Create instance of the [SettingTouchableItem].
 */
constructor(context: Context, settingTouchableItemViewModel: T, resourceHelper: ResourceHelper) : SettingDetailItem<T>(context, settingTouchableItemViewModel, resourceHelper) {

    /**
     * Children and padding are not clipped, so content of the inflated row that reaches past this
     * item's bounds or into its padding stays visible.
     */
    init {
        setClipChildren(false)
        setClipToPadding(false)
    }

    /**
     * No separate title view; the title is shown by the text view inside the touchable row
     * instead.
     */
    override fun createTitleView(): View? {
        return null
    }

    override fun createBottomView(): View {
        // Inflated with this as parent for layout params but not attached, because the caller adds
        // the returned view itself.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.setting_touchable_item, this, false)
        val imageView = view.findViewById<ImageView>(R.id.setting_touchable_item_imageview)
        val textView = view.findViewById<TextView>(R.id.setting_touchable_item_textview)

        // Icon and title are tracked on the computation scheduler and applied through AndroidSchedulers.mainThread(), so
        // view setters run where that scheduler delivers.
        bindings.trackOn(itemViewModel.icon, Action1 { imageView.setImageDrawable(it) }, Schedulers.computation(), AndroidSchedulers.mainThread())

        bindings.trackOn(itemViewModel.title, Action1 { textView.text = it }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Every tap executes the view model's command again; nothing here guards against repeated
        // taps.
        view.setOnClickListener { itemViewModel.command().execute() }

        return view
    }
}
