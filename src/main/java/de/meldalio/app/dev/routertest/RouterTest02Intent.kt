/*
 * Defines a router destination whose only state, a string, is the whole of its Parcel payload.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

data class RouterTest02Intent(
    val data: String
) : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTest02Intent> = object : Parcelable.Creator<RouterTest02Intent> {
            // Rebuilds the object from the one string, which gives an instance equal to the
            // sender's because equality is generated from data.
            override fun createFromParcel(src: Parcel): RouterTest02Intent =
                RouterTest02Intent(src.readString()!!)

            override fun newArray(size: Int): Array<RouterTest02Intent?> = arrayOfNulls(size)
        }
    }
}
