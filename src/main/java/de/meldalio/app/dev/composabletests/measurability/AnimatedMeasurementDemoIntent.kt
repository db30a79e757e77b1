/*
 * Parcelable router destination carrying no data: the write path emits a single int and the
 * creator reads past it before returning a fresh instance, so only the type survives the round
 * trip.
 */
package de.meldalio.app.dev.composabletests.measurability

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class AnimatedMeasurementDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This one int is the whole serialised form.
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<AnimatedMeasurementDemoIntent> {
        override fun createFromParcel(parcel: Parcel): AnimatedMeasurementDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return AnimatedMeasurementDemoIntent()
        }

        override fun newArray(size: Int): Array<AnimatedMeasurementDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimatedMeasurementDemoIntent> = ParcelCreator()
    }
}
