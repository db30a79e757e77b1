/*
 * Empty routing intent that survives parcelling by type only: one constant int goes out in
 * writeToParcel and comes back, ignored, in createFromParcel.
 */
package de.meldalio.app.dev.cts

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CtsValidationDemoIntent : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any value works here since the reader discards it, but the number of writes must match
        // the reads.
        parcel.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CtsValidationDemoIntent> = object : Parcelable.Creator<CtsValidationDemoIntent> {
            override fun createFromParcel(parcel: Parcel): CtsValidationDemoIntent {
                parcel.readInt() // unused dummy
                return CtsValidationDemoIntent()
            }

            override fun newArray(size: Int): Array<CtsValidationDemoIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
