/*
 * Defines an open router destination with no fields, whose parcel form is one int that the CREATOR
 * reads and ignores.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * The CREATOR below always builds this exact class, so any subclass that adds state needs its own
 * writeToParcel and CREATOR.
 */
open class RouterTestSubDeepIntent : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTestSubDeepIntent> = object : Parcelable.Creator<RouterTestSubDeepIntent> {
            override fun createFromParcel(src: Parcel): RouterTestSubDeepIntent {
                src.readInt()
                return RouterTestSubDeepIntent()
            }

            override fun newArray(size: Int): Array<RouterTestSubDeepIntent?> = arrayOfNulls(size)
        }
    }
}
