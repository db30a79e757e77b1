/*
 * Defines a router destination carrying one string, which is written to and read back from a
 * Parcel as its only field.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

data class RouterTest01Intent(
    val data: String
) : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTest01Intent> = object : Parcelable.Creator<RouterTest01Intent> {
            override fun createFromParcel(src: Parcel): RouterTest01Intent =
                RouterTest01Intent(src.readString()!!)

            override fun newArray(size: Int): Array<RouterTest01Intent?> = arrayOfNulls(size)
        }
    }
}
