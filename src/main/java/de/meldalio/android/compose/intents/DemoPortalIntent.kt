/*
 * Router intent with a level, defaulting to 1, and an optional path, parcelled as an Int followed
 * by a nullable String.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

data class DemoPortalIntent(val level: Int = 1, val path: String? = null): MainRouterIntent {
        @Suppress("DEPRECATION")
        class DemoPortalIntentCreator: Parcelable.Creator<DemoPortalIntent> {
                override fun createFromParcel(parcel: Parcel): DemoPortalIntent {
                        // Reads in the order writeToParcel writes, level then path; a null path
                        // round-trips as null, since writeString accepts null.
                        return DemoPortalIntent(parcel.readInt(), parcel.readString())
                }

                override fun newArray(size: Int): Array<DemoPortalIntent?> {
                        return arrayOfNulls(size)
                }

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(level)
                parcel.writeString(path)
        }

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<DemoPortalIntent> = DemoPortalIntentCreator()
        }
}
