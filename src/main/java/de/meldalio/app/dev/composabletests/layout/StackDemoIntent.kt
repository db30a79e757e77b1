/*
 * Router destination without fields that parcels as a single int and is rebuilt by the nested
 * creator, which reads that int and ignores its value.
 */
package de.meldalio.app.dev.composabletests.layout

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class StackDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<StackDemoIntent> {
        override fun createFromParcel(parcel: Parcel): StackDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            // Each unparcel creates a distinct object even though no data is restored.
            return StackDemoIntent()
        }

        override fun newArray(size: Int): Array<StackDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StackDemoIntent> = ParcelCreator()
    }
}
