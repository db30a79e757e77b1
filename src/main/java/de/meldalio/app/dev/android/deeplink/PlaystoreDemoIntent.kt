/*
 * Empty router intent made Parcelable through a one-int round trip.
 */
package de.meldalio.app.dev.android.deeplink

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Demonstration of Playstore deeplink
 */
class PlaystoreDemoIntent(): MainRouterIntent {

    companion object CREATOR : Parcelable.Creator<PlaystoreDemoIntent> {
        override fun createFromParcel(parcel: Parcel): PlaystoreDemoIntent {
            // Reads the placeholder int and drops it; the value written is always 1, so it carries
            // no information.
            parcel.readInt()
            return PlaystoreDemoIntent()
        }

        override fun newArray(size: Int): Array<PlaystoreDemoIntent?> = arrayOfNulls(size)
    }

    /**
     * The contents hold no file descriptors, hence 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
