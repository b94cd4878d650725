/*
 * Holds a document URL with its DocumentType and ContentType, and can be passed through an Android
 * Parcel. The two enums are stored by constant name.
 */
package com.telvivel.homeconnect.app.services.rest.data

import android.os.Parcel
import android.os.Parcelable
import com.telvivel.homeconnect.app.services.rest.mapping.documents.ContentType
import com.telvivel.homeconnect.app.services.rest.mapping.documents.DocumentType

/**
 * The Parcel code writes these three constructor properties, so all must stay parcelable.
 */
data class ApplianceDocumentRestData(val url: String, val documentType: DocumentType, val contentType: ContentType) : Parcelable {

    /**
     * The enums go in as their name strings, so createFromParcel must read the three values in
     * this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(documentType.name)
        parcel.writeString(contentType.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ApplianceDocumentRestData> {
        /**
         * Reads in write order. The !! throws on a null string, and valueOf throws
         * IllegalArgumentException for a name the enum no longer has.
         */
        override fun createFromParcel(parcel: Parcel) = ApplianceDocumentRestData(parcel.readString()!!,
                DocumentType.valueOf(parcel.readString()!!), ContentType.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<ApplianceDocumentRestData>(size)
    }
}
