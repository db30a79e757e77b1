/*
 * Router intent for a details page keyed by a required contentGuid, with an optional background
 * image, recording id and url. writeToParcel emits all four as strings in declaration order, and
 * the creator reads them back by position, so adding or reordering a field means changing both
 * methods together.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

data class DetailPageLTVIntent(
        val contentGuid: String,
        val backgroundImage: String? = null,
        val recordingId: String? = null,
        val url: String? = null
) : MainRouterIntent {
        @Suppress("DEPRECATION")
        class DetailPageLTVIntentCreator : Parcelable.Creator<DetailPageLTVIntent> {
                override fun createFromParcel(parcel: Parcel): DetailPageLTVIntent {
                        // Only the first string, contentGuid, is asserted non-null; the other
                        // three may come back null.
                        return DetailPageLTVIntent(
                                parcel.readString()!!,
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<DetailPageLTVIntent?> {
                        return arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(contentGuid)
                parcel.writeString(backgroundImage)
                parcel.writeString(recordingId)
                parcel.writeString(url)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DetailPageLTVIntent> = DetailPageLTVIntentCreator()
        }

}
