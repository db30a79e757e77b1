/*
 * Carries the options for an apps grid screen as a router intent and lets it cross a Parcel.
 * writeToParcel stores the four fields in declaration order, and the creator reads them back in
 * that same order, so the two must change together.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

data class AppsGridIntent(
        val apps: Boolean = true,
        val games: Boolean = true,
        val backgroundImage: String? = null,
        val title: String? = null
): MainRouterIntent {
        @Suppress("DEPRECATION")
        class AppsGridIntentCreator: Parcelable.Creator<AppsGridIntent> {
                override fun createFromParcel(parcel: Parcel): AppsGridIntent {
                        // Each Boolean travels as an Int, 1 for true and 0 for false, and any
                        // nonzero value reads back as true.
                        return AppsGridIntent(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.readString())
                }

                override fun newArray(size: Int): Array<AppsGridIntent?> {
                        return arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (apps) 1 else 0)
                parcel.writeInt(if (games) 1 else 0)
                parcel.writeString(backgroundImage)
                parcel.writeString(title)
        }

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<AppsGridIntent> = AppsGridIntentCreator()
        }
}
