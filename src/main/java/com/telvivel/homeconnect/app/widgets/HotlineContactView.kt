/*
 * Inflates a fixed layout and fills its headline, description, phone, email and website rows from
 * a SupportContactViewModel. Each text source is subscribed on the computation scheduler, and its
 * value is applied to the views on the main thread. Assigning viewModel is the single entry point:
 * it runs bindAllViews, which binds the website section first and then the hotline section, and
 * the hotline section in turn binds the email rows and the button commands. All bindings go into
 * one LoggingBinder, which is cleared when a new view model is assigned and when the view is
 * detached. Optional rows are set to GONE when the view model returns null for their source at
 * binding time.
 */
package com.telvivel.homeconnect.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.modules.content.views.ContentSeparatorView
import com.telvivel.homeconnect.app.widgets.viewmodels.SupportContactViewModel
import kotlin.jvm.JvmOverloads
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * [HotlineContactView] presents information about hotline contacts.
 *
 * Those are currently:
 *  1. A hotline telephone number button a label button to email contact
 *  2. A website link button
 */
class HotlineContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Collects every trackOn subscription and bindCommand binding made below, so a single
     * unbindAll call releases all of them together.
     */
    private val subscriptions = LoggingBinder()

    var viewModel: SupportContactViewModel? = null
        set(hotlineContactVM) {
            // Old bindings are released before the new model is stored. Assigning null therefore
            // only unbinds, and the views keep their last text and visibility.
            subscriptions.unbindAll()
            // The field must be written before bindAllViews runs, because every bind method reads
            // viewModel rather than taking the model as a parameter.
            field = hotlineContactVM

            if (hotlineContactVM != null) {
                bindAllViews()
            }
        }

    init {
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is why the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.widgets_hotline_contact_view, this)
    }

    /**
     * Binds the phone button label and the two optional email button labels; each button is shown
     * only while its current text is non-empty.
     */
    private fun bindEmailViews() {
        viewModel?.let { hotlineContactVM ->
            subscriptions.trackOn(

                hotlineContactVM.getHotlinePhoneNumberButtonLabel(),
                {
                    findViewById<AppCompatButton>(R.id.hotlineContactPhoneNumberButtonLabel).apply {
                        text = it

                        visibility = if (!it.isNullOrEmpty()) {
                            VISIBLE
                        } else {
                            GONE
                        }
                    }

                    // The phone number label's visibility is driven by the button label's stream,
                    // not by its own. For example, a non-null number label with an empty button
                    // text "" stays GONE.
                    findViewById<TextView>(R.id.hotlineContactPhoneNumberLabel).apply {
                        visibility = if (!it.isNullOrEmpty() && hotlineContactVM.getHotlinePhoneNumberLabel() != null) {
                            VISIBLE
                        } else {
                            GONE
                        }
                    }


                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )

            // only bind if label has been set
            if (hotlineContactVM.getHotlineEmailAddressButtonLabel() != null) {
                // The null check runs once, at bind time. A source that is null here leaves the
                // button GONE until another view model is assigned, even if the source would emit
                // text later.
                subscriptions.trackOn(
                    hotlineContactVM.getHotlineEmailAddressButtonLabel(),
                    {
                        findViewById<AppCompatButton>(R.id.hotlineContactEmailAddressButtonLabel).apply {
                            text = it
                            visibility = if (!it.isNullOrEmpty()) {
                                VISIBLE
                            } else {
                                GONE
                            }
                        }
                    },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread()
                )
            } else {
                findViewById<AppCompatButton>(R.id.hotlineContactEmailAddressButtonLabel).visibility = View.GONE
            }

            // only bind if label has been set
            if (hotlineContactVM.getHotlineEmailLinkAddressButtonLabel() != null) {
                subscriptions.trackOn(
                    hotlineContactVM.getHotlineEmailLinkAddressButtonLabel(),
                    {
                        findViewById<AppCompatButton>(R.id.hotlineContactEmailLinkAddressButtonLabel).apply {
                            text = it
                            visibility = if (!it.isNullOrEmpty()) {
                                VISIBLE
                            } else {
                                GONE
                            }
                        }
                    },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread()
                )
            } else {
                findViewById<AppCompatButton>(R.id.hotlineContactEmailLinkAddressButtonLabel).visibility = View.GONE
            }

        }
    }

    /**
     * Attaches the commands to the same buttons whose labels are bound in bindEmailViews. The
     * phone command is bound unconditionally, while the two email commands are bound only when the
     * view model provides them.
     */
    private fun bindActionButtons() {
        viewModel?.let { hotlineContactVM ->

            // telephone number button
            subscriptions.bindCommand(
                hotlineContactVM.getHotlinePhoneNumberCommand(),
                findViewById(R.id.hotlineContactPhoneNumberButtonLabel)
            )

            // email contact button
            if (hotlineContactVM.getHotlineEmailCommand() != null) {
                subscriptions.bindCommand(
                    hotlineContactVM.getHotlineEmailCommand(),
                    findViewById(R.id.hotlineContactEmailAddressButtonLabel)
                )
            }

            // email link button
            if (hotlineContactVM.getHotlineEmailLinkCommand() != null) {
                subscriptions.bindCommand(
                    hotlineContactVM.getHotlineEmailLinkCommand(),
                    findViewById(R.id.hotlineContactEmailLinkAddressButtonLabel)
                )
            }


        }
    }

    /**
     * Binds the headline, the description and the phone number label, then calls bindEmailViews
     * and bindActionButtons. Those two calls run even when viewModel is null, but each of them
     * does nothing in that case.
     */
    private fun bindHotlineViews() {
        viewModel?.let { hotlineContactVM ->

            // headline label
            subscriptions.trackOn(
                hotlineContactVM.getTitle(),
                {
                    findViewById<TextView>(R.id.hotlineContactHeadlineLabel).apply {
                        text = it
                        visibility = if (!it.isNullOrEmpty()) {
                            VISIBLE
                        } else {
                            GONE
                        }
                    }

                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )

            // hotline description
            subscriptions.trackOn(
                hotlineContactVM.getHotlineDescription(),
                {
                    findViewById<TextView>(R.id.hotlineContactHotlineDescription).apply {
                        text = it
                        visibility = if (!it.isNullOrEmpty()) {
                            VISIBLE
                        } else {
                            GONE
                        }
                    }

                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )

            // only bind if label has been set
            if (hotlineContactVM.getHotlinePhoneNumberLabel() != null) {
                // Only the text is bound here; the visibility of this label is set by the phone
                // button label subscription in bindEmailViews.
                subscriptions.trackOn(
                    hotlineContactVM.getHotlinePhoneNumberLabel(),
                    findViewById<TextView>(R.id.hotlineContactPhoneNumberLabel)::setText,
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread()
                )
            } else {
                findViewById<TextView>(R.id.hotlineContactPhoneNumberLabel).visibility = View.GONE
            }

        }

        bindEmailViews()
        bindActionButtons()

    }

    /**
     * The whole website section, including the separator, depends on getWebsiteDescription being
     * non-null. For example, a null description hides all four views even if a link label and
     * command exist.
     */
    private fun bindWebsiteViews() {
        viewModel?.let { hotlineContactVM ->
            // bind the website parts if a description has been defined
            if (hotlineContactVM.getWebsiteDescription() != null) {
                subscriptions.trackOn(
                    hotlineContactVM.getWebsiteDescription(),
                    findViewById<TextView>(R.id.hotlineContactWebsiteDescription)::setText,
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread()
                )

                // The visibility is set right away at bind time, before the first description
                // value reaches the main thread.
                findViewById<TextView>(R.id.hotlineContactWebsiteDescription).visibility = View.VISIBLE

                if (hotlineContactVM.getWebsiteLinkLabel() != null) {
                    // only bind if label has been set
                    subscriptions.trackOn(
                        hotlineContactVM.getWebsiteLinkLabel(),
                        findViewById<TextView>(R.id.hotlineContactWebsiteLabel)::setText,
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread()
                    )
                    findViewById<TextView>(R.id.hotlineContactWebsiteLabel).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.hotlineContactWebsiteLabel).visibility = View.GONE
                }

                if (hotlineContactVM.getWebsiteLinkButtonLabel() != null) {
                    subscriptions.trackOn(
                        hotlineContactVM.getWebsiteLinkButtonLabel(),
                        findViewById<AppCompatButton>(R.id.hotlineContactWebsiteButtonLabel)::setText,
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread()
                    )
                    findViewById<AppCompatButton>(R.id.hotlineContactWebsiteButtonLabel).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatButton>(R.id.hotlineContactWebsiteButtonLabel).visibility = View.GONE
                }

                // The command is bound whenever it is non-null, even if a null button label has
                // already made this button GONE.
                if (hotlineContactVM.getWebsiteLinkCommand() != null) {
                    subscriptions.bindCommand(
                        hotlineContactVM.getWebsiteLinkCommand(),
                        findViewById(R.id.hotlineContactWebsiteButtonLabel)
                    )
                }

                findViewById<ContentSeparatorView>(R.id.hotlineContactSeparator).visibility = View.VISIBLE

            } else {
                // Every website view is hidden explicitly, so no view keeps a visibility state
                // left over from an earlier view model that had a website description.
                findViewById<TextView>(R.id.hotlineContactWebsiteDescription).visibility = View.GONE
                findViewById<TextView>(R.id.hotlineContactWebsiteLabel).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.hotlineContactWebsiteButtonLabel).visibility = View.GONE
                findViewById<ContentSeparatorView>(R.id.hotlineContactSeparator).visibility = View.GONE
            }
        }


    }

    /**
     * The website section is bound before the hotline section; both read the same viewModel and
     * add their bindings to the shared subscriptions.
     */
    private fun bindAllViews() {
        bindWebsiteViews()
        bindHotlineViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Bindings are released on detach, and onAttachedToWindow does not restore them. After
        // reattaching, viewModel must be assigned again for the views to update.
        subscriptions.unbindAll()
    }
}
