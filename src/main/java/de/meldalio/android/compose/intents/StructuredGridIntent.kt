/*
 * A router intent for a grid identified by a url, with an optional background image and title. It
 * is parceled as three strings in declaration order and read back in that order.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

data class StructuredGridIntent(
    val url: String,
    val backgroundImage: String?,
    val title: String?,
) : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(backgroundImage)
        parcel.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StructuredGridIntent> {
            override fun createFromParcel(parcel: Parcel): StructuredGridIntent {
                return StructuredGridIntent(
                    url = parcel.readString()!!,
                    backgroundImage = parcel.readString(),
                    title = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<StructuredGridIntent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
