/*
 * Packs the launch parameters for the gateway service into an Intent and starts it. InitData
 * carries notification settings, backend host and port, token, identifier and trust anchors,
 * parcelled by hand so it fits in an Intent extra. startService puts it under initDataExtra and
 * starts BtmGwForegroundService as a foreground service, which reads it back in onStartCommand.
 */
package com.telvivel.homeconnect.btmgateway.btmService

import android.app.Application
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import sdk.api.marker.PublicApi

class BtmServiceIntent(private val initData: InitData) {

    /**
     * All fields are non-null; equals, hashCode and parcelling are written out so the trustAnchors
     * array is treated by content.
     */
    @PublicApi
    data class InitData(
        val notificationChannelId: String,
        val notificationChannelName: String,
        val notificationChannelIcon: Int,
        val notificationChannelTitle: String,
        val notificationChannelMessage: String,
        val backendHost: String,
        val backendPort: Int,
        val oAuthToken: String,
        val edIdentifier: String,
        val trustAnchors: Array<String>
    ) : Parcelable {

        // trust anchors are compared by content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Also handles null: other?.javaClass is null and never equals this class.
            if (javaClass != other?.javaClass) return false

            other as InitData

            if (notificationChannelId != other.notificationChannelId) return false
            if (notificationChannelName != other.notificationChannelName) return false
            if (notificationChannelIcon != other.notificationChannelIcon) return false
            if (notificationChannelTitle != other.notificationChannelTitle) return false
            if (notificationChannelMessage != other.notificationChannelMessage) return false
            if (backendHost != other.backendHost) return false
            if (backendPort != other.backendPort) return false
            if (oAuthToken != other.oAuthToken) return false
            if (edIdentifier != other.edIdentifier) return false
            // Arrays compare by identity by default, so two InitData with equal anchors in
            // different array instances would otherwise differ.
            if (!trustAnchors.contentEquals(other.trustAnchors)) return false

            return true
        }

        /**
         * Mirrors equals field by field, multiplying by 31 at each step; Int fields are added as
         * they are, and the array uses contentHashCode to match contentEquals.
         */
        override fun hashCode(): Int {
            var result = notificationChannelId.hashCode()
            result = 31 * result + notificationChannelName.hashCode()
            result = 31 * result + notificationChannelIcon
            result = 31 * result + notificationChannelTitle.hashCode()
            result = 31 * result + notificationChannelMessage.hashCode()
            result = 31 * result + backendHost.hashCode()
            result = 31 * result + backendPort
            result = 31 * result + oAuthToken.hashCode()
            result = 31 * result + edIdentifier.hashCode()
            result = 31 * result + trustAnchors.contentHashCode()
            return result
        }

        // Written by hand in place of @Parcelize: the fields in declaration order.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // createFromParcel reads back in exactly this order and with these types; adding or
            // reordering a field means changing both.
            dest.writeString(notificationChannelId)
            dest.writeString(notificationChannelName)
            dest.writeInt(notificationChannelIcon)
            dest.writeString(notificationChannelTitle)
            dest.writeString(notificationChannelMessage)
            dest.writeString(backendHost)
            dest.writeInt(backendPort)
            dest.writeString(oAuthToken)
            dest.writeString(edIdentifier)
            // Writes the length and then each element, which createStringArray reads back.
            dest.writeStringArray(trustAnchors)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<InitData> {
            /**
             * The !! assertions hold for parcels written above, since every String field is
             * non-null; a parcel with a null in those places throws NullPointerException.
             */
            override fun createFromParcel(source: Parcel): InitData = InitData(
                source.readString()!!, source.readString()!!, source.readInt(), source.readString()!!,
                source.readString()!!, source.readString()!!, source.readInt(), source.readString()!!,
                source.readString()!!, source.createStringArray()!!
            )

            override fun newArray(size: Int): Array<InitData?> = arrayOfNulls(size)
        }
    }

    /**
     * ContextCompat.startForegroundService calls startForegroundService on API 26+ and
     * startService below; the service answers with startForeground in startForegroundNotification.
     */
    fun startService(appContext: Application) {
        val serviceIntent = Intent(appContext, BtmGwForegroundService::class.java)
        serviceIntent.putExtra(BtmServiceExtras.initDataExtra, this.initData)
        ContextCompat.startForegroundService(appContext, serviceIntent)
    }
}
