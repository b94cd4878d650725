/*
 * Demonstrates DashApplianceSelectorRecyclerView by feeding it appliance tile models and echoing
 * each tapped tile into a label. Views are looked up once in onCreateView into lateinit fields,
 * which onResume needs already set. On every resume the tap callback is reassigned, and four tiles
 * are shown with the one identified by "3" preselected. A main-looper callback four seconds later
 * replaces the list with five tiles by inserting the tile with identifier "5" at position 2.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector.DashApplianceSelectorItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector.DashApplianceSelectorRecyclerView

class ControlLibraryDashApplianceSelectionControlFragment : BaseFragment() {

    /**
     * Both lateinit fields are assigned in onCreateView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hcControl: DashApplianceSelectorRecyclerView
    private lateinit var selectedLabel2: TextView
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView = inflater.inflate(
            R.layout.control_library_dash_appliance_selector_control_fragment,
            container,
            false
        )

        hcControl = fragmentView.findViewById(R.id.hc_control)
        selectedLabel2 = fragmentView.findViewById(R.id.hc_control_2_selected_label)

        return fragmentView
    }

    override fun onResume() {
        super.onResume()

        // Shows whatever value the view passes when a tile is selected, prefixed with "Selected
        // item ".
        hcControl.onTileSelected = {
            selectedLabel2.text = "Selected item $it"
        }

        // The same color int from the theme attribute is reused for both icon arguments of every
        // model.
        val fakeIconResId = resourceHelper.getColorInt(R.attr.onBackgroundColor1)
        // Arguments besides id, titles and icons are fixed at null, -1 and a brand logo lookup by
        // name; the final flag is false here and true only for the models with identifiers "2" and
        // "5".
        val itemModel1 = DashApplianceSelectorItemModel(
            "1",
            "Title1",
            fakeIconResId,
            "SubTitle1",
            fakeIconResId,
            null,
            -1,
            resourceHelper.getBrandLogoRgbId("gaggenau"),
            false)

        val itemModel2 = DashApplianceSelectorItemModel(
            "2",
            "Title2",
            fakeIconResId,
            "SubTitle2",
            fakeIconResId,
            null,
            -1,
            resourceHelper.getBrandLogoRgbId("neff"),
            true)

        val itemModelThatIsRemovedAfterWhile = DashApplianceSelectorItemModel(
            "5",
            "Title5",
            fakeIconResId,
            "SubTitle5",
            fakeIconResId,
            null,
            -1,
            resourceHelper.getBrandLogoRgbId("thermador"),
            true)

        val itemModel3 = DashApplianceSelectorItemModel(
            "3",
            "Title3",
            fakeIconResId,
            "SubTitle3",
            fakeIconResId,
            null,
            -1,
            resourceHelper.getBrandLogoRgbId("siemens"),
            false)

        val itemModel4 = DashApplianceSelectorItemModel(
            "4",
            "Title4",
            fakeIconResId,
            "SubTitle4",
            fakeIconResId,
            null,
            -1,
            resourceHelper.getBrandLogoRgbId("bosch"),
            false)

        val itemsFirst = listOf(
            itemModel1, itemModel2, itemModel3, itemModel4
        )

        // Put some items demo it
        hcControl.setElements(itemsFirst.toList())
        // Preselection by identifier runs after setElements, so the id "3" is in the list just
        // set.
        hcControl.setSelectedApplianceId(itemModel3.identifier)

        // Because this is posted from onResume, each resume schedules another replacement 4 s
        // later.
        handler.postDelayed({
            val itemsSecond = listOf(
                itemModel1, itemModel2,
                itemModelThatIsRemovedAfterWhile,
                itemModel3, itemModel4
            )

            hcControl.setElements(itemsSecond.toList())
        }, 4000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
