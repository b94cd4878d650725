/*
 * Builds a dishwasher option item with a one-line title view and an expandable panel holding a
 * flex-spray view, an optional description and three type buttons. Both views read the data source
 * from model and bind to its observables through tracked subscriptions. Each subscription hands
 * values to a small Action1 binder or a lambda that updates one piece of UI. Button clicks go back
 * to the data source as setSelectedType calls with a type string, and the observed type then
 * recolours the buttons through highlightSelectedType.
 */
package com.telvivel.homeconnect.app.widgets.mcp

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.FlexSprayMcpOptionDataSource
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayPosition
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayTileData
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayType
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.IconTextView
import com.telvivel.homeconnect.app.widgets.ScrollView
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The type argument is the data source kind that model holds and that every observeNonNullFlat
 * selector below receives.
 */
class FlexSprayMcpOptionItem(context: Context, resourceHelper: ResourceHelper) : BaseItem<FlexSprayMcpOptionDataSource>(context, resourceHelper)
{
    init
    {
        position = 980
    }

    /**
     * These three fields are null until createExtensionView looks them up; the safe calls in
     * resetButtonColors and highlightSelectedType skip any button that is still null.
     */
    private var frontTypeButton: AppCompatButton? = null
    private var backTypeButton: AppCompatButton? = null
    private var customTypeButton: AppCompatButton? = null

    /**
     * Builds the title row as an IconTextView with the item title, the onBackgroundColor1 theme
     * colour and the body font.
     */
    override fun createContentView(): View
    {
        val view = IconTextView(context)
        view.gravity = Gravity.CENTER_VERTICAL
        view.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1))
        view.setTextFont(R.style.font_body)
        view.text = title

        // The simple view's enabled state follows isUiEnabled for as long as the tracked
        // subscription lives. The value is computed on the computation scheduler and delivered
        // through AndroidSchedulers.mainThread().
        subscriptions.trackOn(
                observeNonNullFlat(Func1<FlexSprayMcpOptionDataSource, Observable<Boolean>> { it.isUiEnabled() }),
                EnabledViewBinder(view),
                Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        return view
    }

    override fun createExtensionView(): View
    {
        // The layout is inflated with a null parent, so the root's own layout attributes from the
        // XML are not applied here.
        val view = LayoutInflater.from(context).inflate(R.layout.mcp_flex_spray_item_complex, null)

        val descriptionView : AppCompatTextView = view.findViewById(R.id.mcp_flex_spray_item_complex_description)
        val descriptionScrollView : ScrollView = view.findViewById(R.id.mcp_flex_spray_item_complex_description_view)
        val separatorView: View = view.findViewById(R.id.mcp_flex_spray_item_complex_separator)

        descriptionView.text = this.model.get().description

        val flexSprayView : FlexSprayView = view.findViewById(R.id.mcp_flex_spray_item_complex_flex_spray_view)

        val flexSprayMcpOptionDataSource = this.model.get()
        if (flexSprayMcpOptionDataSource != null)
        {
            // Without a description, the scroll view and separator are both GONE and the
            // flex-spray view's top margin is 0; with one, both are VISIBLE and the margin is the
            // space_m dimension in pixels.
            val hasDescription : Boolean = flexSprayMcpOptionDataSource.hasDescription()
            descriptionScrollView.visibility = if (hasDescription) View.VISIBLE else View.GONE
            separatorView.visibility = if (hasDescription) View.VISIBLE else View.GONE

            // The cast needs the flex-spray view's parent in the layout to give it margin-capable
            // params; otherwise it throws ClassCastException.
            val params = flexSprayView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = if (hasDescription) themeResources.getDimensionPixels(R.dimen.space_m) else 0
        }

        // One subscription per corner: each tile observable feeds a binder that is fixed to one
        // FlexSprayPosition, so a null tile is passed on for that corner only.
        subscriptions.trackOn(
                observeNonNullFlat(Func1<FlexSprayMcpOptionDataSource, Observable<FlexSprayTileData?>> { it.topLeftTile() }),
                TopLeftTileBinder(flexSprayView),
                Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
                observeNonNullFlat(Func1<FlexSprayMcpOptionDataSource, Observable<FlexSprayTileData?>> { it.topRightTile() }),
                TopRightTileBinder(flexSprayView),
                Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
                observeNonNullFlat(Func1<FlexSprayMcpOptionDataSource, Observable<FlexSprayTileData?>> { it.bottomLeftTile() }),
                BottomLeftTileBinder(flexSprayView),
                Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
                observeNonNullFlat(Func1<FlexSprayMcpOptionDataSource, Observable<FlexSprayTileData?>> { it.bottomRightTile() }),
                BottomRightTileBinder(flexSprayView),
                Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        // flexSprayType() drives the flex-spray view, while the separate observeType() stream
        // below only drives the button highlighting.
        subscriptions.trackOn(
                observeNonNullFlat(Func1<FlexSprayMcpOptionDataSource, Observable<FlexSprayType?>> { it.flexSprayType() }),
                FlexSprayTypeViewBinder(flexSprayView),
                Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
                observeNonNullFlat(Func1<FlexSprayMcpOptionDataSource, Observable<FlexSprayType>> { it.observeType() }),
                Action1<FlexSprayType> { type -> highlightSelectedType(type) },
                Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        // Each button takes its title from getTypeTitle for one FlexSprayType and sends the
        // matching type string on click; the enum and the string on the same button must stay
        // paired.
        frontTypeButton = view.findViewById(R.id.mcp_flex_spray_item_complex_type_front)
        frontTypeButton?.setText(this.model.get().getTypeTitle(FlexSprayType.FRONT))
        frontTypeButton?.setOnClickListener{this.model.get().setSelectedType("Dishcare.Dishwasher.EnumType.FlexSpray.Type.Front")}
        backTypeButton = view.findViewById(R.id.mcp_flex_spray_item_complex_type_back)
        backTypeButton?.setText(this.model.get().getTypeTitle(FlexSprayType.BACK))
        backTypeButton?.setOnClickListener{this.model.get().setSelectedType("Dishcare.Dishwasher.EnumType.FlexSpray.Type.Back")}
        customTypeButton = view.findViewById(R.id.mcp_flex_spray_item_complex_type_custom)
        customTypeButton?.setText(this.model.get().getTypeTitle(FlexSprayType.CUSTOM))
        customTypeButton?.setOnClickListener{this.model.get().setSelectedType("Dishcare.Dishwasher.EnumType.FlexSpray.Type.Custom")}

        return view
    }

    /**
     * Puts all three buttons back to onBackgroundColor1, the same colour the title view uses.
     */
    private fun resetButtonColors() {
        val colorPrimary = themeResources.getColorInt(R.attr.onBackgroundColor1)
        frontTypeButton?.setTextColor(colorPrimary)
        backTypeButton?.setTextColor(colorPrimary)
        customTypeButton?.setTextColor(colorPrimary)
    }

    /**
     * Resets first, so only one button is ever accented. For example, with BACK, front and custom
     * end up onBackgroundColor1 and back ends up primaryColor. With null or any other value, all
     * three stay reset.
     */
    private fun highlightSelectedType(type: FlexSprayType?) {
        resetButtonColors() // Clears previous selections

        val colorAccent = themeResources.getColorInt(R.attr.primaryColor)
        when (type) {
            FlexSprayType.FRONT -> frontTypeButton?.setTextColor(colorAccent)
            FlexSprayType.BACK -> backTypeButton?.setTextColor(colorAccent)
            FlexSprayType.CUSTOM -> customTypeButton?.setTextColor(colorAccent)
            else -> {}
        }
    }

    /**
     * Copies each emitted Boolean onto isEnabled of the title view.
     */
    private class EnabledViewBinder internal constructor(private val view: IconTextView) : Action1<Boolean>
    {
        override fun call(b: Boolean?)
        {
            view.isEnabled = b!!
        }
    }

    /**
     * The four tile binders differ only in the FlexSprayPosition constant they pass to
     * setTileForPosition.
     */
    private class TopLeftTileBinder internal constructor(private val view: FlexSprayView) : Action1<FlexSprayTileData?>
    {
        override fun call(dat: FlexSprayTileData?)
        {
            view.setTileForPosition(FlexSprayPosition.TOP_LEFT, dat)
        }
    }

    private class TopRightTileBinder internal constructor(private val view: FlexSprayView) : Action1<FlexSprayTileData?>
    {
        override fun call(dat: FlexSprayTileData?)
        {
            view.setTileForPosition(FlexSprayPosition.TOP_RIGHT, dat)
        }
    }

    private class BottomLeftTileBinder internal constructor(private val view: FlexSprayView) : Action1<FlexSprayTileData?>
    {
        override fun call(dat: FlexSprayTileData?)
        {
            view.setTileForPosition(FlexSprayPosition.BOTTOM_LEFT, dat)
        }
    }

    /**
     * Same as the other tile binders, for the BOTTOM_RIGHT corner.
     */
    private class BottomRightTileBinder internal constructor(private val view: FlexSprayView) : Action1<FlexSprayTileData?>
    {
        override fun call(dat: FlexSprayTileData?)
        {
            view.setTileForPosition(FlexSprayPosition.BOTTOM_RIGHT, dat)
        }
    }

    /**
     * Passes each emitted type, null included, straight to setType on the flex-spray view.
     */
    private class FlexSprayTypeViewBinder internal constructor(private val view: FlexSprayView) : Action1<FlexSprayType?>
    {
        override fun call(dat: FlexSprayType?)
        {
            view.setType(dat)
        }
    }
}
