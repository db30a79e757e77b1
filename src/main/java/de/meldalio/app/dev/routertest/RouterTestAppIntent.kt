/*
 * Defines a router destination with no fields. Its parcel round trip writes one int, discards it
 * on read and yields a fresh instance.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class RouterTestAppIntent() : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        /**
         * Android finds a Parcelable's creator through this static field, which JvmField exposes
         * directly.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTestAppIntent> = object : Parcelable.Creator<RouterTestAppIntent> {
            override fun createFromParcel(src: Parcel): RouterTestAppIntent {
                src.readInt()
                return RouterTestAppIntent()
            }

            override fun newArray(size: Int): Array<RouterTestAppIntent?> = arrayOfNulls(size)
        }
    }
}
