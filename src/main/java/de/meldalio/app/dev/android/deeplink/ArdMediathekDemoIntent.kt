/*
 * Parcelable router intent without state; its only payload is a single int, which createFromParcel
 * reads back and ignores.
 */
package de.meldalio.app.dev.android.deeplink

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Demonstration of ArdMediathek deeplink
 */
class ArdMediathekDemoIntent(): MainRouterIntent {

    companion object CREATOR : Parcelable.Creator<ArdMediathekDemoIntent> {
        override fun createFromParcel(parcel: Parcel): ArdMediathekDemoIntent {
            // The read has to happen before the instance is returned, or the int would be left
            // unread for whatever follows in the parcel.
            parcel.readInt()
            return ArdMediathekDemoIntent()
        }

        override fun newArray(size: Int): Array<ArdMediathekDemoIntent?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
