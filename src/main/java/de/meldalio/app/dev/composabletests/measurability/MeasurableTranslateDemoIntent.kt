/*
 * Represents a router target with no state, encoded in a parcel as a single int that the nested
 * creator skips before building a new object, so serialising and restoring keep only the class.
 */
package de.meldalio.app.dev.composabletests.measurability

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class MeasurableTranslateDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Changing what is written here requires the same change in createFromParcel.
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<MeasurableTranslateDemoIntent> {
        override fun createFromParcel(parcel: Parcel): MeasurableTranslateDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return MeasurableTranslateDemoIntent()
        }

        override fun newArray(size: Int): Array<MeasurableTranslateDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeasurableTranslateDemoIntent> = ParcelCreator()
    }
}
