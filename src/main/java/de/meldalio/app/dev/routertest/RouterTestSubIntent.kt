/*
 * Defines the open base of RouterTestSub01Intent, RouterTestSub02Intent and RouterTestSub03Intent.
 * On its own it parcels as one int and is rebuilt as a plain base instance.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Subclasses inherit describeContents returning 0, but override writeToParcel with their own
 * payload.
 */
open class RouterTestSubIntent : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTestSubIntent> = object : Parcelable.Creator<RouterTestSubIntent> {
            override fun createFromParcel(src: Parcel): RouterTestSubIntent {
                src.readInt()
                return RouterTestSubIntent()
            }

            override fun newArray(size: Int): Array<RouterTestSubIntent?> = arrayOfNulls(size)
        }
    }
}
