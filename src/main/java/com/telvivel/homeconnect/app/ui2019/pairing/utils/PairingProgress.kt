/*
 * Pairs a pairing step group with a progress value and makes the pair Parcelable. The group is
 * written as its enum name and restored with valueOf. Renaming a PairingStepsGroup constant
 * therefore breaks reading parcels written under the old name.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils

import android.os.Parcel
import android.os.Parcelable
import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class PairingProgress(val progressGroup: PairingStepsGroup, val progress: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(progressGroup.name)
        parcel.writeInt(progress)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PairingProgress> = PairingProgressCreator()
    }

    class PairingProgressCreator : Parcelable.Creator<PairingProgress> {
        /**
         * Reads in write order: the group name first, then the progress.
         */
        override fun createFromParcel(parcel: Parcel): PairingProgress =
                PairingProgress(progressGroup = PairingStepsGroup.valueOf(parcel.readString()!!), progress = parcel.readInt())

        override fun newArray(size: Int): Array<PairingProgress?> = arrayOfNulls(size)

    }
}
