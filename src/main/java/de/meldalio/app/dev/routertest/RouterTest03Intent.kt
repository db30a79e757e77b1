/*
 * Defines a router destination with one defaulted string, so it can be built without arguments.
 * The string alone is written to and read from a Parcel.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

data class RouterTest03Intent(
    val data: String = ""
) : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTest03Intent> = object : Parcelable.Creator<RouterTest03Intent> {
            // A null string in the parcel makes the double-bang throw rather than fall back to the
            // default.
            override fun createFromParcel(src: Parcel): RouterTest03Intent =
                RouterTest03Intent(src.readString()!!)

            override fun newArray(size: Int): Array<RouterTest03Intent?> = arrayOfNulls(size)
        }
    }
}
