/*
 * A router intent pairing search context data with an optional query. The context writes itself
 * into the parcel first and the query string follows. The creator therefore restores the context
 * through the parcelize creator before reading the query, and the two steps must keep this order.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SearchIntent(
    override val searchContextData: SearchContextData,
    val query: String? = null
) : SearchBaseIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        searchContextData.writeToParcel(parcel, flags)
        parcel.writeString(query)
    }

    companion object { @JvmField val CREATOR = object : Parcelable.Creator<SearchIntent> {
        override fun createFromParcel(parcel: Parcel): SearchIntent {
            return SearchIntent(
                searchContextData = parcelableCreator<SearchContextData>().createFromParcel(parcel),
                query = parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<SearchIntent?> { return arrayOfNulls(size) }
    }

        /**
         * Builds an intent with the empty search context, so only the query differs; for example,
         * create("news") yields query "news".
         */
        fun create(query: String? = null): SearchIntent {
            return SearchIntent(
                searchContextData = SearchContextData.empty,
                query = query
            )
        }
    }
}
