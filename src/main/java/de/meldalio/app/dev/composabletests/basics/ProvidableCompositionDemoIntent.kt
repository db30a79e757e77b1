/*
 * Supports putting this property-less route intent in a Parcel, where it appears as one int.
 * Reading it back ignores the int's value and always yields a newly constructed instance.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ProvidableCompositionDemoIntent() : MainRouterIntent {
    /**
     * Zero reports no special contents such as file descriptors in what this object writes.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<ProvidableCompositionDemoIntent> {
        override fun createFromParcel(parcel: Parcel): ProvidableCompositionDemoIntent {
            parcel.readInt()
            return ProvidableCompositionDemoIntent()
        }
        override fun newArray(size: Int): Array<ProvidableCompositionDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProvidableCompositionDemoIntent> = Creator()
    }
}
