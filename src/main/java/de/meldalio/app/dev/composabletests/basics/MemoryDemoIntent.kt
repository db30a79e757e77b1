/*
 * Gives a stateless route intent a Parcel round trip: one int goes out in writeToParcel, and
 * createFromParcel reads it past before returning a new object.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class MemoryDemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<MemoryDemoIntent> {
        override fun createFromParcel(parcel: Parcel): MemoryDemoIntent {
            parcel.readInt()
            return MemoryDemoIntent()
        }
        /**
         * Returns an array of the requested length with every slot null, for the parcel framework
         * to fill.
         */
        override fun newArray(size: Int): Array<MemoryDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemoryDemoIntent> = Creator()
    }
}
