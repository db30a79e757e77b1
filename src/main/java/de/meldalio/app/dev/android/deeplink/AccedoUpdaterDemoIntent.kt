/*
 * Marker intent for the router that carries no data; writeToParcel and CREATOR agree on a one-int
 * layout.
 */
package de.meldalio.app.dev.android.deeplink

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Demonstration of the updater deeplink
 */
class AccedoUpdaterDemoIntent(): MainRouterIntent {

    companion object CREATOR : Parcelable.Creator<AccedoUpdaterDemoIntent> {
        override fun createFromParcel(parcel: Parcel): AccedoUpdaterDemoIntent {
            // The value is discarded; only its position in the parcel matters.
            parcel.readInt()
            return AccedoUpdaterDemoIntent()
        }

        override fun newArray(size: Int): Array<AccedoUpdaterDemoIntent?> = arrayOfNulls(size)
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
