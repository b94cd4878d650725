/*
 * Shows the pairing modal: getContentView() inflates the layout and attaches a new
 * ApplianceListAdapter to the list, and onAttachedToWindow() subscribes to the view model's
 * subtitle, description, appliance list, empty flag and headline. Each subscription runs its
 * source on the computation scheduler and updates views on the main thread. getContentView() must
 * have run first, or the adapter is still null and list updates are skipped.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.buttons.InternalLinkButton
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class Ha2HaPairingApplianceListModalContentView constructor(
    context: Context?,
    resourceHelper: ResourceHelper?,
    modalViewContentViewModel: Ha2HaPairingViewModel?
) : ModalViewContentView<Ha2HaPairingViewModel>(context, resourceHelper, modalViewContentViewModel) {

    //region private members
    private var adapter: ApplianceListAdapter? = null
    private var recyclerView: RecyclerView? = null


    //endregion
    //region overridden methods
    override fun getContentView(): View {
        val view: View = View.inflate(
            context,
            com.telvivel.homeconnect.android.release.na.R.layout.ha2ha_pairing_modal_content_view,
            null)
        adapter = ApplianceListAdapter()
        recyclerView = view.findViewById<RecyclerView>(R.id.ha2haPairingApplianceList).apply {
            // The qualified this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@Ha2HaPairingApplianceListModalContentView.adapter
            layoutManager = LinearLayoutManager(context)
        }

        return view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        binder.trackOn(viewModel.subtitle, Action1 {
            findViewById<TextView>(R.id.ha2haPairingSubtitle)?.text = it
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        binder.trackOn(viewModel.description, Action1 {
            findViewById<TextView>(R.id.ha2haPairingDescription).text = it
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        binder.trackOn(viewModel.applianceItems, Action1 {
            adapter?.submitList(it)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        binder.trackOn(viewModel.isPairingActive, Action1 {
            val visibility = findViewById<Group>(R.id.ha2ha_pairing_noHA_informationDescribtion)
            // The no-appliance information group is shown while the list is empty, since
            // isPairingActive is true only then, and it is removed from layout otherwise.
            visibility.visibility = if (it) VISIBLE else GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        binder.trackOn(viewModel.headline, Action1 {
            val retry = findViewById<InternalLinkButton>(R.id.ha2haPairingHelpButton)
            retry.text = it
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // The help button that took the headline text above also runs the view model's
        // confirmCommand when tapped.
        binder.bindCommand(viewModel.confirmCommand, findViewById<InternalLinkButton>(R.id.ha2haPairingHelpButton))
    }
    //endregion
}
