/*
 * Shows a demo list of three appliance video tiles from an inflated layout: one not yet
 * downloaded, one downloading, and one downloaded that can be shared. All three tiles and the
 * third tile's share action use the same handler, which only shows a toast.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControl
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ApplianceVideoTileItemModel

/**
 * Control-library demo screen for appliance video tiles: one not downloaded, one downloading and
 * one downloaded with sharing.
 */
class ControlLibraryApplianceVideoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.control_library_appliance_video_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val click: (View) -> Unit = { Toast.makeText(context, "Video tile clicked", Toast.LENGTH_SHORT).show() }
        // The list is filled once per created view. The third tile passes null for its second text
        // and is the only one with sharing enabled and a share action.
        view.findViewById<ListControl>(R.id.controlLibraryApplianceVideoList).setItemModels(listOf(
            ApplianceVideoTileItemModel("1", true, click, "Cleaning the filter", "2 min", "1:30",
                isDownloading = false, isDownloaded = false),
            ApplianceVideoTileItemModel("2", true, click, "Descaling", "30 min", "2:10",
                isDownloading = true, isDownloaded = false),
            ApplianceVideoTileItemModel("3", true, click, "First steps", null, "4:05",
                isDownloading = false, isDownloaded = true, isShareEnabled = true, shareAction = click)
        ))
    }
}
