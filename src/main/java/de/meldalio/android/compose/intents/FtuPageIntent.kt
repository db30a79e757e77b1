/*
 * A router intent with no data of its own that still round-trips through a Parcel. It writes one
 * placeholder int, and the creator discards that int and builds a fresh instance.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

class FtuPageIntent : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class FtuPageIntentCreator : Parcelable.Creator<FtuPageIntent> {

        override fun createFromParcel(source: Parcel): FtuPageIntent {
            // Reading the placeholder keeps the parcel position in step with the single int that
            // writeToParcel wrote.
            source.readInt()
            return FtuPageIntent()
        }

        override fun newArray(size: Int): Array<FtuPageIntent?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FtuPageIntent> = FtuPageIntentCreator()
    }
}
