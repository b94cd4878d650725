/*
 * Shows the content of a setup modal that starts from a QR code. getContentView inflates a layout
 * with a scan button and a link for users without a code. onAttachedToWindow then binds each
 * control to a command of SetupStartWithQrCodeModalViewContentVMImpl. getContentView assigns the
 * two lateinit fields, so it has to run before onAttachedToWindow reads them.
 */
package com.telvivel.homeconnect.app.modal_views.setup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.SetupStartWithQrCodeModalViewContentVMImpl
import com.telvivel.homeconnect.app.widgets.buttons.TextButton
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton

@SuppressLint("ViewConstructor")
class SetupStartWithQrCodeModalViewContentView constructor(context: Context, resourceHelper: ResourceHelper, modalViewContentViewModel: SetupStartWithQrCodeModalViewContentVMImpl) : ModalViewContentView<SetupStartWithQrCodeModalViewContentVMImpl>(context, resourceHelper, modalViewContentViewModel) {

    private lateinit var scanButton: TextButton<*>
    private lateinit var noQrCodeLink: TransparentButton

    override fun getContentView(): View {
        val view = View.inflate(context, R.layout.setup_start_with_qr_code_modal_view_content_view, null)
        scanButton = view.findViewById(R.id.setup_start_with_qr_scan_button)
        // Both controls take the same color selector resource, so their text color changes with
        // their state instead of staying fixed.
        scanButton.setTextColorStateList(R.color.hcblue_text_selector)
        noQrCodeLink = view.findViewById(R.id.setup_start_with_qr_scan_link_no_qr_code)
        noQrCodeLink.setTextColorStateList(R.color.hcblue_text_selector)
        return view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindings.bindCommand(viewModel.noQrCodeCommand(), noQrCodeLink)
        bindings.bindCommand(viewModel.scanCommand(), scanButton)
    }

}
