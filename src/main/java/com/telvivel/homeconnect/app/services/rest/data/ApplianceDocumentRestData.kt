package com.telvivel.homeconnect.app.services.rest.data

import android.os.Parcel
import android.os.Parcelable
import com.telvivel.homeconnect.app.services.rest.mapping.documents.ContentType
import com.telvivel.homeconnect.app.services.rest.mapping.documents.DocumentType
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code from these three constructor properties, so all must stay
 * parcelable.
 */
@Parcelize
data class ApplianceDocumentRestData(val url: String, val documentType: DocumentType, val contentType: ContentType) : Parcelable
