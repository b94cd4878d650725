/*
 * Carries the string resource ids for a hotline contact screen and writes them into a Parcel so
 * the value can pass between Android components. Each nullable id is written as a presence flag,
 * followed by the id only when it is present. The creator reads the fields back in the same order.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class HotlineContactData(@StringRes val title: Int,
                              @StringRes val websiteDescription: Int? = null,
                              @StringRes val websiteLinkLabel: Int? = null,
                              @StringRes val websiteLinkButtonLabel: Int? = null,
                              @StringRes val hotlineDescription: Int,
                              @StringRes val hotlinePhoneNumberLabel: Int? = null,
                              val websiteLinkCommandEnabled: Boolean = false) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The field order here is the wire format. createFromParcel reads in exactly this sequence, so
     * adding or reordering a field needs the same change in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(title)
        // Flag 1 means an id follows, and flag 0 means null with nothing more written. For
        // example, a null websiteDescription takes one int instead of two.
        if (websiteDescription != null) {
            parcel.writeInt(1)
            parcel.writeInt(websiteDescription)
        } else {
            parcel.writeInt(0)
        }
        if (websiteLinkLabel != null) {
            parcel.writeInt(1)
            parcel.writeInt(websiteLinkLabel)
        } else {
            parcel.writeInt(0)
        }
        if (websiteLinkButtonLabel != null) {
            parcel.writeInt(1)
            parcel.writeInt(websiteLinkButtonLabel)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(hotlineDescription)
        if (hotlinePhoneNumberLabel != null) {
            parcel.writeInt(1)
            parcel.writeInt(hotlinePhoneNumberLabel)
        } else {
            parcel.writeInt(0)
        }
        // The boolean is stored as an int: 1 for true and 0 for false.
        parcel.writeInt(if (websiteLinkCommandEnabled) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<HotlineContactData> = HotlineContactDataCreator()
    }

    class HotlineContactDataCreator : Parcelable.Creator<HotlineContactData> {
        /**
         * Each optional field reads its flag before its id. If the reads fall out of step with
         * writeToParcel, every later field gets the wrong value.
         */
        override fun createFromParcel(parcel: Parcel): HotlineContactData =
                HotlineContactData(title = parcel.readInt(),
                        websiteDescription = if (parcel.readInt() != 0) parcel.readInt() else null,
                        websiteLinkLabel = if (parcel.readInt() != 0) parcel.readInt() else null,
                        websiteLinkButtonLabel = if (parcel.readInt() != 0) parcel.readInt() else null,
                        hotlineDescription = parcel.readInt(),
                        hotlinePhoneNumberLabel = if (parcel.readInt() != 0) parcel.readInt() else null,
                        websiteLinkCommandEnabled = parcel.readInt() != 0)

        override fun newArray(size: Int): Array<HotlineContactData?> = arrayOfNulls(size)

    }
}
