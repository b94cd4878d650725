package com.telvivel.homeconnect.app.widgets.viewmodels

import ma.bindings.command.Command
import rx.Observable

/**
 * Holds the labels and commands of a support contact screen; title, hotline description, phone
 * button label and phone command are required, every other member may be null.
 */
class SupportContactViewModel(
        /**
         * The title to be shown.
         */
    private val title: Observable<String>,

        /**
         * The website description to be shown if present. Optional.
         */
    private val websiteDescription: Observable<String>? = null,

        /**
         * The website link's label. Optional.
         */
    private val websiteLinkLabel: Observable<String>? = null,

        /**
         * The website link's button label. Optional.
         */
    private val websiteLinkButtonLabel: Observable<String>? = null,

        /**
         * The hotline description to be shown.
         */
    private val hotlineDescription: Observable<CharSequence>,

        /**
         * The phone number label. Optional.
         */
    private val hotlinePhoneNumberLabel: Observable<String>? = null,

        /**
         * The label of the hotline phone number button.
         */
    private val hotlinePhoneNumberButtonLabel: Observable<String>,

        /**
         * The e-mail address to be shown if present. Optional.
         */
    private val hotlineEmailAddressButtonLabel: Observable<String>? = null,

        /**
         * The label of the e-mail link button. Optional.
         */
    private val hotlineEmailLinkAddressButtonLabel: Observable<String>? = null,

        /**
         * The command executed for the hotline phone number.
         */
    private val hotlinePhoneNumberCommand: Command,

        /**
         * The command executed for the hotline e-mail. Optional.
         */
    private val hotlineEmailCommand: Command? = null,

        /**
         * The command executed for the hotline e-mail link. Optional.
         */
    private val hotlineEmailLinkCommand: Command? = null,

        /**
         * The command executed for the website link. Optional.
         */
    private val websiteLinkCommand: Command? = null

) {

    /**
     * Getters return the stored observables and commands as given; null optional members are
     * passed through for the caller to check.
     */
    fun getHotlineDescription() = hotlineDescription

    fun getHotlineEmailAddressButtonLabel() = hotlineEmailAddressButtonLabel

    fun getHotlineEmailCommand() = hotlineEmailCommand

    fun getHotlineEmailLinkAddressButtonLabel() = hotlineEmailLinkAddressButtonLabel

    fun getHotlineEmailLinkCommand() = hotlineEmailLinkCommand

    fun getHotlinePhoneNumberButtonLabel() = hotlinePhoneNumberButtonLabel

    fun getHotlinePhoneNumberCommand() = hotlinePhoneNumberCommand

    fun getHotlinePhoneNumberLabel() = hotlinePhoneNumberLabel

    fun getTitle() = title

    fun getWebsiteDescription() = websiteDescription

    fun getWebsiteLinkButtonLabel() = websiteLinkButtonLabel

    fun getWebsiteLinkCommand() = websiteLinkCommand

    fun getWebsiteLinkLabel() = websiteLinkLabel
}
