/*
 * Router target that holds nothing; parcelling writes one int marker, and reading consumes that
 * marker before constructing a new object.
 */
package de.meldalio.app.dev.composabletests.layout

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class ConstraintLayoutDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any fields added later have to be written after this int and read in the same order in
        // createFromParcel.
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<ConstraintLayoutDemoIntent> {
        override fun createFromParcel(parcel: Parcel): ConstraintLayoutDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return ConstraintLayoutDemoIntent()
        }

        override fun newArray(size: Int): Array<ConstraintLayoutDemoIntent?> {
            // Returns a null-filled array of the requested size.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConstraintLayoutDemoIntent> = ParcelCreator()
    }
}
