/*
 * Carries no state of its own and serialises to a single int of 1, which the nested creator
 * discards before returning a fresh object.
 */
package de.meldalio.app.dev.composabletests.layout

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class Clipping1DemoIntent : MainRouterIntent {
    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<Clipping1DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Clipping1DemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            // The int's value is not checked, so any marker yields a new instance.
            return Clipping1DemoIntent()
        }

        override fun newArray(size: Int): Array<Clipping1DemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Clipping1DemoIntent> = ParcelCreator()
    }
}
