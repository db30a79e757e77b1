/*
 * Router intent for a VOD details page in which every field is optional and tryToPlay defaults to
 * false. Four nullable strings and a Boolean encoded as an Int go into a Parcel in declaration
 * order. The creator reads them into locals in that same order before building the instance.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

data class DetailPageVodIntent(
        val url: String? = null,
        val id: String? = null,
        val backgroundImage: String? = null,
        val activePartner: String? = null,
        val tryToPlay: Boolean = false
) : MainRouterIntent {
        @Suppress("DEPRECATION")
        class DetailPageVodIntentCreator : Parcelable.Creator<DetailPageVodIntent> {
                override fun createFromParcel(parcel: Parcel): DetailPageVodIntent {
                        val url = parcel.readString()
                        val id = parcel.readString()
                        val backgroundImage = parcel.readString()
                        val activePartner = parcel.readString()
                        // tryToPlay was written as 1 or 0, so any nonzero Int reads back as true.
                        val tryToPlay = parcel.readInt() != 0
                        return DetailPageVodIntent(
                                url,
                                id,
                                backgroundImage,
                                activePartner,
                                tryToPlay
                        )
                }

                override fun newArray(size: Int): Array<DetailPageVodIntent?> {
                        return arrayOfNulls(size)
                }
        }

        /** The details at [url], opened on the episode [episodeId] (the VOD player's details button). */
        constructor(url: String?, episodeId: String?) : this(url = url, id = episodeId)

        override fun describeContents(): Int = 0

        /**
         * The secondary constructor stores episodeId in id, so that value is parcelled here as the
         * second string.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(url)
                parcel.writeString(id)
                parcel.writeString(backgroundImage)
                parcel.writeString(activePartner)
                parcel.writeInt(if (tryToPlay) 1 else 0);
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DetailPageVodIntent> = DetailPageVodIntentCreator()
        }
}
