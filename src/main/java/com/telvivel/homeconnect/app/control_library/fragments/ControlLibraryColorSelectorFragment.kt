/*
 * Builds a demo screen for the color selector widget: it fills a ColorSelectorViewModelImpl with a
 * fixed palette, attaches it to the ColorSelectorView and mirrors each distinct selection onto a
 * plain swatch view. After creation, three callbacks posted on the main looper drive the view
 * model through a scripted sequence. It selects the initial color at 3 s, clears the selection at
 * 6 s and replaces the palette with a shorter list at 12 s. The view model is the only state the
 * widget, the swatch subscription and the timed steps share.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.widgets.colorselector.ColorSelectorItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.colorselector.ColorSelectorView
import com.telvivel.homeconnect.app.ui2019.widgets.colorselector.ColorSelectorViewModelImpl
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.UUID

class ControlLibraryColorSelectorFragment : BaseFragment() {

    /**
     * Bound to the main looper so the delayed steps below run on the UI thread, where the view
     * model and views are touched.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.control_library_color_selector_fragment, container, false)

        val lightColorSelectorView = root.findViewById<ColorSelectorView>(R.id.controlLibraryColorsSelectorView)
        val selectedColorSelectedView = root.findViewById<View>(R.id.controlLibraryColorsSelectedView)

        // Define initial color
        val initialSelectedItemColor = ColorSelectorItemModel(UUID.randomUUID().toString(), "#FF1E49")

        // The second argument is a one-shot observable that emits false once and completes.
        val pickerViewModel = ColorSelectorViewModelImpl(resourceHelper, Observable.just(false))

        // Fifteen entries, each with a fresh random id; #FF1E49, #2C3846 and #C1C182 each appear
        // twice, so entries differ only by id, and the ninth is the same instance later passed to
        // selectColor.
        val colors = listOf(
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#ffb196"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#af6875"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#7d7ed8"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#46698c"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#5dc6ff"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#87d6b5"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#ffcc66"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#798899"),
            initialSelectedItemColor,
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#2C3846"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#C1C182"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#FF1E49"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#2C3846"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#F36A20"),
            ColorSelectorItemModel(UUID.randomUUID().toString(), "#C1C182"),
        )

        pickerViewModel.setItems(colors)

        // The ?. skips attaching when findViewById finds no selector, in which case the palette is
        // still built but nothing shows it.
        lightColorSelectorView?.setViewModel(pickerViewModel)

        // Selections are observed on the computation scheduler and delivered on the main thread,
        // where the swatch is updated; distinctUntilChanged drops an emission equal to the one
        // before it.
        binder.trackOn(pickerViewModel.observeSelectedColor()
            .distinctUntilChanged(),
                Action1 { selectedColorModel ->
                    var parsedColorValue = 0
                    // A null selection leaves parsedColorValue at 0, which setBackgroundColor
                    // treats as fully transparent, so the clear at 6 s blanks the swatch; for
                    // #FF1E49 parseColor gives the opaque value 0xFFFF1E49.
                    selectedColorModel?.let {
                        parsedColorValue = Color.parseColor(it.hexColor)
                    }

                    selectedColorSelectedView.setBackgroundColor(parsedColorValue)
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )

        // At 3 s the ninth palette entry is selected, so the swatch turns #FF1E49.
        handler.postDelayed({
            pickerViewModel.selectColor(initialSelectedItemColor)
        }, 3000)

        handler.postDelayed({
            pickerViewModel.selectColor(null)
        }, 6000)

        // At 12 s the palette shrinks to its first eight hex values, each under a new random id,
        // so none matches an earlier entry by id.
        handler.postDelayed({
            val differentColors = listOf(
                ColorSelectorItemModel(UUID.randomUUID().toString(), "#ffb196"),
                ColorSelectorItemModel(UUID.randomUUID().toString(), "#af6875"),
                ColorSelectorItemModel(UUID.randomUUID().toString(), "#7d7ed8"),
                ColorSelectorItemModel(UUID.randomUUID().toString(), "#46698c"),
                ColorSelectorItemModel(UUID.randomUUID().toString(), "#5dc6ff"),
                ColorSelectorItemModel(UUID.randomUUID().toString(), "#87d6b5"),
                ColorSelectorItemModel(UUID.randomUUID().toString(), "#ffcc66"),
                ColorSelectorItemModel(UUID.randomUUID().toString(), "#798899")
            )

            pickerViewModel.setItems(differentColors)
        }, 12000)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
