/*
 * Defines a router destination with no fields. The parcel holds a single int so that writing and
 * reading consume the same amount of data.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class RouterTestIntent() : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTestIntent> = object : Parcelable.Creator<RouterTestIntent> {
            override fun createFromParcel(src: Parcel): RouterTestIntent {
                // Skips that int, so no value from the parcel reaches the new instance.
                src.readInt()
                return RouterTestIntent()
            }

            override fun newArray(size: Int): Array<RouterTestIntent?> = arrayOfNulls(size)
        }
    }
}
