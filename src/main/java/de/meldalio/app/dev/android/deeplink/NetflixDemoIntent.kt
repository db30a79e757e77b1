/*
 * Router intent carrying no fields; CREATOR and writeToParcel exchange one throwaway int.
 */
package de.meldalio.app.dev.android.deeplink

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Demonstration of Netflix deeplink
 */
class NetflixDemoIntent(): MainRouterIntent {

    companion object CREATOR : Parcelable.Creator<NetflixDemoIntent> {
        override fun createFromParcel(parcel: Parcel): NetflixDemoIntent {
            parcel.readInt()
            // A new instance is returned because there is no state to copy from the parcel.
            return NetflixDemoIntent()
        }

        override fun newArray(size: Int): Array<NetflixDemoIntent?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
