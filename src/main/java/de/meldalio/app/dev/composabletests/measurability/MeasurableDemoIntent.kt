/*
 * Stateless router target; its parcel representation is one int, which ParcelCreator consumes
 * before constructing a new instance.
 */
package de.meldalio.app.dev.composabletests.measurability

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class MeasurableDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Reading must match this layout exactly: one int and nothing else.
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<MeasurableDemoIntent> {
        override fun createFromParcel(parcel: Parcel): MeasurableDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return MeasurableDemoIntent()
        }

        override fun newArray(size: Int): Array<MeasurableDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Built once with the companion object and reused for every unparcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MeasurableDemoIntent> = ParcelCreator()
    }
}
