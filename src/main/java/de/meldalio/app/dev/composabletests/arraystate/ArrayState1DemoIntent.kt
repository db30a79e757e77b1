/*
 * Lets this field-free route intent pass through a Parcel: writing stores one int, and reading
 * takes that int back out and builds a new instance, so no state survives the round trip.
 */
package de.meldalio.app.dev.composabletests.arraystate

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ArrayState1DemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<ArrayState1DemoIntent> {
        override fun createFromParcel(parcel: Parcel): ArrayState1DemoIntent {
            // Reading the int keeps the parcel position in step with writeToParcel. Its value is
            // thrown away.
            parcel.readInt()
            return ArrayState1DemoIntent()
        }
        override fun newArray(size: Int): Array<ArrayState1DemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArrayState1DemoIntent> = Creator()
    }
}
