/*
 * Parcels a router intent that carries nothing. writeToParcel writes a single int, and the creator
 * consumes it unused before building a fresh object, keeping both sides symmetric.
 */
package de.meldalio.app.dev.android.tvprovider

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class TvInputManagerAccessDemoIntent3 : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TvInputManagerAccessDemoIntent3> = TvInputManagerAccessDemoIntent3Creator()
    }

    class TvInputManagerAccessDemoIntent3Creator : Parcelable.Creator<TvInputManagerAccessDemoIntent3> {
        override fun createFromParcel(parcel: Parcel): TvInputManagerAccessDemoIntent3 {
            // This read exists only to consume the int written by writeToParcel.
            parcel.readInt()
            return TvInputManagerAccessDemoIntent3()
        }

        override fun newArray(size: Int): Array<TvInputManagerAccessDemoIntent3?> {
            // The returned array holds only nulls, of length size, for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
