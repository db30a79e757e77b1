/*
 * Stateless router intent; its parcel holds one int that writeToParcel puts in and
 * createFromParcel takes back out unused.
 */
package de.meldalio.app.dev.android.deeplink

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Demonstration of RtlTvNow deeplink
 */
class RtlTvNowDemoIntent(): MainRouterIntent {

    companion object CREATOR : Parcelable.Creator<RtlTvNowDemoIntent> {
        override fun createFromParcel(parcel: Parcel): RtlTvNowDemoIntent {
            parcel.readInt()
            return RtlTvNowDemoIntent()
        }

        /**
         * Allocates an array of size elements, all null.
         */
        override fun newArray(size: Int): Array<RtlTvNowDemoIntent?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any change to what is written here must be matched by the read in createFromParcel.
        parcel.writeInt(1)
    }
}
