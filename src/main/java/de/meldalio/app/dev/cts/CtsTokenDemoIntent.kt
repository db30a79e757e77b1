/*
 * Parcelable intent without payload, routed by its type alone; CREATOR pairs with writeToParcel by
 * consuming the one int it writes before returning a new object.
 */
package de.meldalio.app.dev.cts

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CtsTokenDemoIntent : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CtsTokenDemoIntent> = object : Parcelable.Creator<CtsTokenDemoIntent> {
            override fun createFromParcel(parcel: Parcel): CtsTokenDemoIntent {
                // Skipping this read would leave the int in place for whatever is read next from
                // the same parcel.
                parcel.readInt() // unused dummy
                return CtsTokenDemoIntent()
            }

            override fun newArray(size: Int): Array<CtsTokenDemoIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
