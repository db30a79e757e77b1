/*
 * Stateless router target whose parcel form is one int; the creator discards that int and returns
 * a new instance.
 */
package de.meldalio.app.dev.composabletests.layout

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class ConstraintLayoutDemoIntent2 : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Four bytes are written, exactly what the readInt in the creator consumes.
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<ConstraintLayoutDemoIntent2> {
        override fun createFromParcel(parcel: Parcel): ConstraintLayoutDemoIntent2 {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return ConstraintLayoutDemoIntent2()
        }

        override fun newArray(size: Int): Array<ConstraintLayoutDemoIntent2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * The static CREATOR lets the platform rebuild this type from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConstraintLayoutDemoIntent2> = ParcelCreator()
    }
}
