/*
 * Holds the url of an article page and an optional background image, written to a Parcel url first
 * and read back in that order.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

data class ArticlePageIntent(val url: String, val backgroundImage: String? = null): MainRouterIntent {
        @Suppress("DEPRECATION")
        class ArticlePageIntentCreator: Parcelable.Creator<ArticlePageIntent> {
                override fun createFromParcel(parcel: Parcel): ArticlePageIntent {
                        // The url is written from a non-null field, so the !! fails only if the
                        // parcel holds other data; backgroundImage may come back null.
                        return ArticlePageIntent(parcel.readString()!!, parcel.readString())
                }

                override fun newArray(size: Int): Array<ArticlePageIntent?> {
                        return arrayOfNulls(size)
                }

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(url)
                parcel.writeString(backgroundImage)
        }

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<ArticlePageIntent> = ArticlePageIntentCreator()
        }
}
