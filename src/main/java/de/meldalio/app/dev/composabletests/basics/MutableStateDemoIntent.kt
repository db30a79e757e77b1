/*
 * Serialises a route intent with no properties: writeToParcel emits a single int, and the nested
 * Creator, published through CREATOR, skips that int and constructs a new instance.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class MutableStateDemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<MutableStateDemoIntent> {
        override fun createFromParcel(parcel: Parcel): MutableStateDemoIntent {
            // The int is consumed only so that the reader leaves the parcel positioned where the
            // writer stopped.
            parcel.readInt()
            return MutableStateDemoIntent()
        }
        override fun newArray(size: Int): Array<MutableStateDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MutableStateDemoIntent> = Creator()
    }
}
