/*
 * Router intent for a details page addressed by a required detailsUrl, with an optional background
 * image; both fields go into a Parcel as strings in declaration order.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

/**
 * backgroundImage has no default, so callers must pass null explicitly when there is none.
 */
data class DetailPageCastIntent(
        val detailsUrl: String,
        val backgroundImage: String?
): MainRouterIntent {
        @Suppress("DEPRECATION")
        class DetailPageCastIntentCreator: Parcelable.Creator<DetailPageCastIntent> {
                override fun createFromParcel(parcel: Parcel): DetailPageCastIntent {
                        // Reads detailsUrl first, asserted non-null with !!, then the nullable
                        // backgroundImage, mirroring writeToParcel.
                        return DetailPageCastIntent(parcel.readString()!!, parcel.readString())
                }

                override fun newArray(size: Int): Array<DetailPageCastIntent?> {
                        return arrayOfNulls(size)
                }

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(detailsUrl)
                parcel.writeString(backgroundImage)
        }

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<DetailPageCastIntent> = DetailPageCastIntentCreator()
        }
}
