/*
 * Router intent for an EPG page that also carries the optional callId required by CallIntent.
 * Every field may be absent except timeMode and category, which have defaults. The parcel form is
 * channelId, a presence flag plus an optional Long for time, timeMode as its enum name, category,
 * and then callId.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable
import compose.router.CallIntent

data class EpgPageIntent(
        val channelId: String? = null,
        val time: Long? = null,
        val timeMode: EpgPageIntentTimeMode = EpgPageIntentTimeMode.Offset,
        val category: String = "",
        override val callId: String? = null
): MainRouterIntent, CallIntent {
        @Suppress("DEPRECATION")
        class EpgPageIntentCreator: Parcelable.Creator<EpgPageIntent> {
                override fun createFromParcel(parcel: Parcel): EpgPageIntent {
                        return EpgPageIntent(
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else parcel.readLong(),
                                EpgPageIntentTimeMode.valueOf(parcel.readString()!!),
                                parcel.readString()!!,
                                parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<EpgPageIntent?> {
                        return arrayOfNulls(size)
                }

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(channelId)
                if (time == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeLong(time)
                }
                parcel.writeString(timeMode.name)
                parcel.writeString(category)
                parcel.writeString(callId)
        }

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<EpgPageIntent> = EpgPageIntentCreator()
        }
}
