/*
 * Stateless router target that survives parcelling: writeToParcel emits one int, and the creator
 * reads it back and then builds a new instance.
 */
package de.meldalio.app.dev.composabletests.indication

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class IndicationDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeInt(1)
    }

    /**
     * Reached through the static CREATOR field below, which Android looks up when unparcelling.
     */
    class ParcelCreator : Parcelable.Creator<IndicationDemoIntent> {
        override fun createFromParcel(parcel: Parcel): IndicationDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return IndicationDemoIntent()
        }

        override fun newArray(size: Int): Array<IndicationDemoIntent?> {
            // Array slots start null for the caller to fill.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IndicationDemoIntent> = ParcelCreator()
    }
}
