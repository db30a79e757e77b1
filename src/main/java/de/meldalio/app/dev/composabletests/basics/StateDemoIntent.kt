/*
 * Parcels a route intent that holds no data by writing one int. Restoring reads and discards that
 * int and returns a brand-new instance from the no-argument constructor.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class StateDemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<StateDemoIntent> {
        override fun createFromParcel(parcel: Parcel): StateDemoIntent {
            // Skipping the int keeps reads and writes balanced for any data that follows in the
            // parcel.
            parcel.readInt()
            return StateDemoIntent()
        }
        override fun newArray(size: Int): Array<StateDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StateDemoIntent> = Creator()
    }
}
