/*
 * Field-free router target; writeToParcel and createFromParcel form a matched pair over a single
 * int, and the creator always returns a newly built instance.
 */
package de.meldalio.app.dev.composabletests.legacycomponents

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class SpeedtestDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value 1 is written but never compared when it is read back.
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<SpeedtestDemoIntent> {
        override fun createFromParcel(parcel: Parcel): SpeedtestDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return SpeedtestDemoIntent()
        }

        override fun newArray(size: Int): Array<SpeedtestDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * This must stay a static field named CREATOR for Android to find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SpeedtestDemoIntent> = ParcelCreator()
    }
}
