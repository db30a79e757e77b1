/*
 * Parcelable router target without fields; the write side puts one int and the read side skips it,
 * so both must change together.
 */
package de.meldalio.app.dev.composabletests.layout

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class Clipping2DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<Clipping2DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Clipping2DemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            // Identity is the only thing that distinguishes instances.
            return Clipping2DemoIntent()
        }

        override fun newArray(size: Int): Array<Clipping2DemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Clipping2DemoIntent> = ParcelCreator()
    }
}
