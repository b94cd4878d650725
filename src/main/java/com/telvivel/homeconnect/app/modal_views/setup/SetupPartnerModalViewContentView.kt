/*
 * Shows the partner content of a setup modal. getContentView inflates a layout and keeps its text
 * view and three buttons; onAttachedToWindow then binds them to streams and commands of
 * SetupPartnerModalViewContentVMImpl. Data flows one way, from the view model's observables into
 * view text and visibility, while taps go back as bound commands. The expand button is the
 * exception: a tap only calls togglePartners and never changes the button itself, so the expanded
 * look follows whatever showPartnerInformationsText then emits. getContentView must run before
 * onAttachedToWindow, because the lateinit fields it assigns are read there.
 */
package com.telvivel.homeconnect.app.modal_views.setup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.SetupPartnerModalViewContentVMImpl
import com.telvivel.homeconnect.app.widgets.buttons.ExpandButton
import com.telvivel.homeconnect.app.widgets.buttons.InternalLinkButton
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class SetupPartnerModalViewContentView constructor(context: Context, resourceHelper: ResourceHelper, modalViewContentViewModel: SetupPartnerModalViewContentVMImpl) : ModalViewContentView<SetupPartnerModalViewContentVMImpl>(context, resourceHelper, modalViewContentViewModel) {

    /**
     * Each of these is assigned only in getContentView, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var partnersTextView: TextView
    private lateinit var partnersExpandButton: ExpandButton
    private lateinit var shoppingServicesLinkButton: InternalLinkButton
    private lateinit var integratedServicesLinkButton: InternalLinkButton

    override fun getContentView(): View {
        val view = View.inflate(context, R.layout.setup_partner_modal_view_content_view, null)
        shoppingServicesLinkButton = view.findViewById(R.id.setup_partner_modal_view_shopping_services_link_button)
        integratedServicesLinkButton = view.findViewById(R.id.setup_partner_modal_view_internal_link_button)
        // Only this button's title is set once here, while the shopping services button gets its
        // title from the shoppingServicesLinkTitle stream.
        integratedServicesLinkButton.setText(resourceHelper.getString(R.string.integratedservices_promotion_link_button_title))
        partnersExpandButton = view.findViewById(R.id.setup_partner_modal_view_show_partners_button)
        partnersTextView = view.findViewById(R.id.setup_partner_modal_view_partners_view)
        return view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each binding is given the computation scheduler and the main-thread scheduler, and the
        // view setters in these actions belong on the main thread.
        bindings.bindObservable(viewModel.partnersText(), Action1<String?> {
            partnersTextView.setText(it)
    }, Schedulers.computation(), AndroidSchedulers.mainThread())

        bindings.bindCommand(viewModel.integratedServicesCommand(), integratedServicesLinkButton)

        partnersExpandButton.setOnClickListener { viewModel.togglePartners() }

        bindings.bindObservable(viewModel.showPartnerInformationsButton(), Action1<Boolean> { showPartnerInformationsButton ->
            if (showPartnerInformationsButton) {
                partnersExpandButton.setVisibility(View.VISIBLE)
            } else {
                // GONE, unlike INVISIBLE, also takes the button out of the layout, so it leaves no
                // empty space.
                partnersExpandButton.setVisibility(View.GONE)
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        bindings.bindObservable(viewModel.showPartnerInformationsText(), Action1<Boolean> { showPartnerInformationsText ->
            run {
                // On true the text is shown, the button is marked expanded and gets the "hide
                // partners" title; on false all three are reversed and it gets the "show partners"
                // title.
                when (showPartnerInformationsText) {
            true -> {
                partnersTextView.setVisibility(View.VISIBLE)
                partnersExpandButton.setExpanded(true)
                partnersExpandButton.setText(resourceHelper.getString(R.string.integratedservices_promotion_hidepartners_button_title))
            }
            else -> {
                partnersTextView.setVisibility(View.GONE)
                partnersExpandButton.setExpanded(false)
                partnersExpandButton.setText(resourceHelper.getString(R.string.integratedservices_promotion_showpartners_button_title))
            }
        }
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        bindings.bindObservable(viewModel.shoppingServicesAvailable(), Action1<Boolean> { showShoppingServicesLogin ->
            if (showShoppingServicesLogin) {
                shoppingServicesLinkButton.setVisibility(View.VISIBLE)
            } else {
                shoppingServicesLinkButton.setVisibility(View.GONE)
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        bindings.bindObservable(viewModel.shoppingServicesLinkTitle(), Action1<String?> {
            shoppingServicesLinkButton.setText(it)
    }, Schedulers.computation(), AndroidSchedulers.mainThread())

        bindings.bindCommand(viewModel.shoppingServicesCommand(), shoppingServicesLinkButton)

        // Same visible-or-gone rule as the bindings above, written as one expression.
        bindings.bindObservable(viewModel.integratedServicesAvailable(), Action1<Boolean> { show -> integratedServicesLinkButton.setVisibility(if(show) View.VISIBLE else View.GONE) }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

}
